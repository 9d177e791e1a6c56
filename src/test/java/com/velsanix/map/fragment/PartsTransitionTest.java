/*
 * Samples the alpha of the animations TransitionAnimations builds to check that the enter fade
 * starts only once the exit fade has run, and that an unknown type yields no animation.
 */
package com.velsanix.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTransitionTest {
    @Test
    public void enterFadesInAsExitEnds() {
        Animation enter = TransitionAnimations.createAnimation(0, true, TransitionAnimations.enterAnimation);
        Animation exit = TransitionAnimations.createAnimation(0, false, TransitionAnimations.exitAnimation);
        // Enter's start offset equals exit's duration of 300, so enter sampled at 300 is at alpha
        // 0 and at 900, which is 300 plus its 600, at 1.
        assertEquals(exit.getDuration(), enter.getStartOffset());
        assertEquals("0.0>1.0 in 600", alpha(enter, 300) + ">" + alpha(enter, 900) + " in " + enter.getDuration());
        assertEquals("1.0>0.0 in 300", alpha(exit, 0) + ">" + alpha(exit, 300) + " in " + exit.getDuration());
        // Type 5 matches no animation, so createAnimation returns null.
        assertNull(TransitionAnimations.createAnimation(0, true, 5));
    }

    private static float alpha(Animation animation, long time) {
        Transformation t = new Transformation();
        // A start time of 0 makes the sample time count from the animation's start, its start
        // offset included.
        animation.setStartTime(0);
        animation.getTransformation(time, t);
        return t.getAlpha();
    }
}
