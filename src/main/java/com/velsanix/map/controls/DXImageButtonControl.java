/*
 * Map control made of one ImageView that fills it. Taps raise the shared click event with this
 * control as payload, and the picture is loaded by path through the app environment.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;

public class DXImageButtonControl extends DXUIControl {
    protected ImageView mImageView;
    protected String mImagePath = "location_none_2x.png";

    public DXImageButtonControl(Context context) {
        super(context);
    }

    public DXImageButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXImageButtonControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        final DXImageButtonControl control = this;

        mImageView = new ImageView(getContext());
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before the click event fires.
                if (DensityUtils.isFastClick()) {
                    return;
                }
                mOnClickEvent.notifyListener(control);
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImageView, layoutParams);

        // Set here as well as in addToView, so subclasses that call this initView can load images
        // from inside their own initView.
        isAddToView = true;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
        // Before addToView the path is only stored, and initView does not load it, so the image
        // appears only after a later setImagePath.
        if (isAddToView) {
            mImageView.setImageBitmap(AppEnvironment.getInstance().loadBitmap(mImagePath));
        }
    }
}
