/*
 * Static helpers that share process-wide state: the density set by init and used by dpToPx, and
 * the time of the last accepted click used by isFastClick. init must run before views are sized,
 * or every size comes out as if the density were 1.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;

/**
 * Screen helpers for the map controls.
 */
public class DensityUtils {
    /** A click this soon (ms) after the last accepted one is dropped. */
    private static final long FAST_CLICK_INTERVAL = 500;

    /** Colours of the text buttons; an app may change them before the map is created. */
    public static int backgroundColor = 0xFFFFFFFF;
    public static int borderColor = 0xFFCCCCCC;

    private static float density = 1f;
    /**
     * Starting at -500 means the first click is never dropped, even when uptimeMillis is still
     * below 500.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * Takes the display density (pixels per dp) from the context; 1 until called.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Example: at density 2.75, 10 dp is 27.5, which rounds to 28 px.
        return Math.round(dp * density);
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last click it let through (by
     * SystemClock.uptimeMillis); a dropped click does not restart the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Example: last accepted at 1000; a click at 1400 (gap 400) is dropped and lastClickTime
        // stays 1000; a click at 1500 is accepted and becomes the new last.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * A rectangle filled with fill, corners of radius px, and a border stroke px wide.
     */
    public static Drawable createRoundRectDrawable(int fill, int radius, int stroke, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(radius);
        drawable.setStroke(stroke, strokeColor);
        return drawable;
    }
}
