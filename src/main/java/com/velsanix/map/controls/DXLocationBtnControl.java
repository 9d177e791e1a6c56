/*
 * Location button that cycles a user tracking mode on each tap and shows a matching icon. It
 * builds its own ImageView instead of the image-button one, so taps go straight to
 * changeUserTrackingMode rather than the shared click event. Mode changes are announced on
 * mOnUserTrackingModeChangedEvent. setUserTrackingModeUpdateUI sets the mode and icon from outside
 * without raising that event.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnUserTrackingModeChangedEvent;
import com.velsanix.map.interfaces.DXUserTrackingMode;

public class DXLocationBtnControl extends DXImageButtonControl {

    protected DXMapView mMapView;
    protected DXUserTrackingMode mUserTrackingMode = DXUserTrackingMode.DXUserTrackingModeNone;

    public DXOnUserTrackingModeChangedEvent mOnUserTrackingModeChangedEvent = new DXOnUserTrackingModeChangedEvent();

    public DXLocationBtnControl(Context context) {
        super(context);
    }

    public DXLocationBtnControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLocationBtnControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapView(DXMapView mapView) {
        mMapView = mapView;
    }

    @Override
    protected void initView() {
        mImageView = new ImageView(getContext());

        // Draws the icon for the current mode before the view is attached; the image view has to
        // exist first because updateTrackingModeIcon writes to it.
        updateTrackingModeIcon(mUserTrackingMode);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtils.isFastClick()) {
                    return;
                }
                changeUserTrackingMode();
            }
        });

        // The image is sized from mControlSize, which is 38 by 38 dp by default, converted to
        // pixels, and pinned to the parent's left edge.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(mControlSize.x), DensityUtils.dpToPx(mControlSize.y));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        addView(mImageView, layoutParams);
    }

    /**
     * Needs addToView to have run, since the icon is written to mImageView.
     */
    public void setUserTrackingModeUpdateUI(DXUserTrackingMode userTrackingMode) {
        setUserTrackingModeValue(userTrackingMode);
        updateTrackingModeIcon(userTrackingMode);
    }

    /**
     * Taps never return to None. None goes to Follow, after which Follow and FollowWithHeading
     * alternate: None, tap, Follow, tap, FollowWithHeading, tap, Follow. Listeners receive the new
     * mode after the icon has changed.
     */
    public void changeUserTrackingMode() {
        if (mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeNone) {
            setUserTrackingModeValue(DXUserTrackingMode.DXUserTrackingModeFollow);

        } else if (mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollow) {
            setUserTrackingModeValue(DXUserTrackingMode.DXUserTrackingModeFollowWithHeading);

        } else if (mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollowWithHeading) {
            setUserTrackingModeValue(DXUserTrackingMode.DXUserTrackingModeFollow);
        }

        updateTrackingModeIcon(mUserTrackingMode);

        mOnUserTrackingModeChangedEvent.notifyListener(mUserTrackingMode);
    }

    private void setUserTrackingModeValue(DXUserTrackingMode userTrackingMode) {
        mUserTrackingMode = userTrackingMode;
    }

    /**
     * A mode outside these three leaves the current icon in place.
     */
    private void updateTrackingModeIcon(DXUserTrackingMode userTrackingMode) {
        // 未定位
        if (userTrackingMode == DXUserTrackingMode.DXUserTrackingModeNone) {
            mImageView.setImageBitmap(AppEnvironment.getInstance().loadBitmap("location_none_2x.png"));
        }
        // 定位
        else if (userTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollow) {
            mImageView.setImageBitmap(AppEnvironment.getInstance().loadBitmap("location_follow_2x.png"));
        }
        // 定位和朝向
        else if (userTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollowWithHeading) {
            mImageView.setImageBitmap(AppEnvironment.getInstance().loadBitmap("location_follow_heading_2x.png"));
        }
    }
}
