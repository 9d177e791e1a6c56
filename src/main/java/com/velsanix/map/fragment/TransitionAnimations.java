/*
 * Marks a fragment transaction with two sentinel animation values and turns them back into fades:
 * createAnimation returns a fade-in for enterAnimation, a fade-out for exitAnimation and null for
 * any other value.
 */
package com.velsanix.map.fragment;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentTransaction;

public class TransitionAnimations {

	/**
	 * Both values are negative, unlike Android resource ids; createAnimation compares nextAnim
	 * against these fields.
	 */
	public static int enterAnimation = -0xFFFF;
	public static int exitAnimation = -0xFFFE;

	private TransitionAnimations() {
	}
	
	public static void applyCustomAnimations( FragmentTransaction transaction ) {
		transaction.setCustomAnimations( enterAnimation, exitAnimation );
	}
	
	public static Animation createAnimation( int transit, boolean enter, int nextAnim ) {
		if( nextAnim == enterAnimation )
		{
			AlphaAnimation animation = new AlphaAnimation( 0.0f, 1.0f );
			animation.setDuration(600);
			// The 300 ms offset lets the 600 ms fade-in start as the 300 ms fade-out ends, so the
			// transition finishes at 900 ms.
			animation.setStartOffset(300);
			animation.setFillAfter(false);
			
			animation.setInterpolator(new DecelerateInterpolator());
			
			return animation;
		}
		else if( nextAnim == exitAnimation )
		{
			AlphaAnimation animation = new AlphaAnimation( 1.0f, 0.0f );
			animation.setDuration(300);
			animation.setFillAfter(false);
			
			animation.setInterpolator(new AccelerateInterpolator());
			
			return animation;
		}
		else
			return null;
	}
}
