/*
 * Text label control with a rounded, bordered background and fast-tap filtering, which raises the
 * shared click event with itself as payload.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velsanix.foundation.utils.DensityUtils;

public class DXTextButtonControl extends DXUIControl {
    protected TextView mTextView;
    protected String mText = "";

    public DXTextButtonControl(Context context) {
        super(context);
    }

    public DXTextButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTextButtonControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        final DXTextButtonControl control = this;

        mTextView = new TextView(getContext());
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtils.isFastClick()) {
                    return;
                }
                mOnClickEvent.notifyListener(control);
            }
        });
        // Rounded-rectangle background with a 4 dp corner radius and 2 passed as the border width,
        // using the shared background and border colours.
        Drawable background = DensityUtils.createRoundRectDrawable(DensityUtils.backgroundColor, DensityUtils.dpToPx(4), 2, DensityUtils.borderColor);
        setBackgroundDrawable(background);

        int padding = DensityUtils.dpToPx(5);
        mTextView.setPadding(padding,padding,padding,padding);
        // Added with the RelativeLayout default params, so the label wraps its text inside the
        // control.
        addView(mTextView);

        isAddToView = true;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        // Text set before addToView is only stored, and initView does not copy mText into the
        // label, so it shows only after a later setText.
        if (isAddToView) {
            mTextView.setText(mText);
        }
    }
}
