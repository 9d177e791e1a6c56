/*
 * An Android view that draws one bitmap loaded from a file path and can play a short bounce. Call
 * setIconPath and then initialize before the view is drawn, because onDraw uses only the decoded
 * bitmap and draws nothing while it is null.
 */
package com.velsanix.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Marker fixed at the screen centre: its icon is drawn with the bottom middle on the centre point.
 * startAnimation makes it jump once.
 */
public class DXScreenSpaceMarker extends View {
    protected String mIconPath = "";
    protected Bitmap mIcon = null;

    public DXScreenSpaceMarker(Context context) {
        super(context);
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    /**
     * Loads the icon file named by the icon path; a file that cannot be read draws nothing.
     */
    public void initialize() {
        // The file is decoded only here, so a later change to the path has no effect until
        // initialize runs again.
        mIcon = BitmapFactory.decodeFile(mIconPath);
    }

    /**
     * One jump: up by the icon height (or 40 px without an icon) and back down.
     */
    public void startAnimation() {
        int height = mIcon != null ? mIcon.getHeight() : 40;
        // The view moves on the y axis from 0 to minus the height, which is upward on screen; a 48
        // px icon rises 48 px.
        TranslateAnimation jump = new TranslateAnimation(0, 0, 0, -height);
        jump.setDuration(200);
        // One repeat in REVERSE mode plays the move back, so the view ends where it started after
        // 400 ms in total.
        jump.setRepeatCount(1);
        jump.setRepeatMode(Animation.REVERSE);
        startAnimation(jump);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIcon != null) {
            // The left edge at half the free width centres the icon horizontally, and the top at
            // half the height minus the icon height puts its bottom on the centre line; for a
            // 200×400 view and a 40×60 icon, the icon is drawn at (80, 140).
            canvas.drawBitmap(mIcon, (getWidth() - mIcon.getWidth()) / 2f, getHeight() / 2f - mIcon.getHeight(), null);
        }
    }
}
