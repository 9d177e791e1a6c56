/*
 * Base map control: a RelativeLayout placed by a corner anchor, an offset in dp and a size in dp.
 * addToView runs initView to build the layout params. Afterwards the setters for position, size
 * and anchor rewrite the live layout params; before that they only store values for initView to
 * use. Subclasses override initView to add their own content. They inherit a click event and a
 * batch-update pair with an overridable commit hook.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnViewClickEvent;

public class DXUIControl extends RelativeLayout {
    public DXUIControl(Context context) {
        super(context);
    }

    public DXUIControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXUIControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument form requires API 21, as the annotation marks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DXUIControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 位置
    protected DXScreenCoord mPosition = new DXScreenCoord(0,0);
    /**
     * Size in dp, 38 by 38 by default; initView treats a negative dimension as wrap content.
     */
    protected DXScreenCoord mControlSize = new DXScreenCoord(38,38);

    protected DXAnchorMode mAnchorMode = DXAnchorMode.TOP_LEFT;
    // 是否批量更新
    protected boolean isBatchUpdate = false;
    /**
     * Stays false until addToView, and the setters change the live layout only once it is true.
     */
    protected boolean isAddToView    = false;

    public DXOnViewClickEvent mOnClickEvent = new DXOnViewClickEvent();

    /**
     * Built on the first initView and kept, so a later initView reuses the same object.
     */
    protected RelativeLayout.LayoutParams mLayoutParams = null;

    protected void initView() {
        if (mLayoutParams == null) {
            // For example, a size of (38, -1) gives width dpToPx(38) and height WRAP_CONTENT.
            int width = LayoutParams.WRAP_CONTENT;
            int height = LayoutParams.WRAP_CONTENT;
            if (mControlSize.x >= 0) {
                width = DensityUtils.dpToPx(mControlSize.x);
            }
            if (mControlSize.y >= 0) {
                height = DensityUtils.dpToPx(mControlSize.y);
            }
            mLayoutParams = new RelativeLayout.LayoutParams(width, height);
        }

        float left = 0;
        float top = 0;
        float bottom = 0;
        float right = 0;
        // The offset becomes two margins chosen by the corner. For example, BOTTOM_RIGHT with
        // position (10, 20) gives left 0, top 0, right dpToPx(10) and bottom dpToPx(20). No
        // alignment rules are added here, so the corner takes effect only once setAnchorMode adds
        // them.
        switch (mAnchorMode) {
            case TOP_LEFT:
                left = mPosition.x;
                top = mPosition.y;
                break;

            case TOP_RIGHT:
                right = mPosition.x;
                top = mPosition.y;
                break;

            case BOTTOM_LEFT:
                left = mPosition.x;
                bottom = mPosition.y;
                break;

            case BOTTOM_RIGHT:
                right = mPosition.x;
                bottom = mPosition.y;
                break;

            default:
                break;
        }
        mLayoutParams.setMargins(DensityUtils.dpToPx(left), DensityUtils.dpToPx(top), DensityUtils.dpToPx(right), DensityUtils.dpToPx(bottom));

        // The size is applied again so that reused layout params follow the current size.
        if (mControlSize.x >= 0) {
            mLayoutParams.width = DensityUtils.dpToPx(mControlSize.x);
        }
        if (mControlSize.y >= 0) {
            mLayoutParams.height = DensityUtils.dpToPx(mControlSize.y);
        }

        setLayoutParams(mLayoutParams);
    }

    public void beginUpdate() {
        isBatchUpdate = true;
    }

    public void endUpdate() {
        // Without a preceding beginUpdate, endUpdate does nothing.
        if (isBatchUpdate) {
            commitChange();
            isBatchUpdate = false;
        }
    }

    /**
     * Empty hook that subclasses can override to apply the changes batched between beginUpdate and
     * endUpdate.
     */
    protected void commitChange() {

    }

    public void addToView() {
        initView();
        isAddToView = true;
    }

    public DXScreenCoord getPosition() {
        return mPosition;
    }

    /**
     * Only the margins change; the anchor's alignment rules stay as they are. The cast needs the
     * current layout params to be RelativeLayout ones, as initView sets them.
     */
    public void setPosition(DXScreenCoord position) {
        mPosition = position;
        if (isAddToView) {

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            float left = 0;
            float top = 0;
            float bottom = 0;
            float right = 0;
            switch (mAnchorMode) {
                case TOP_LEFT:
                    left = mPosition.x;
                    top = mPosition.y;
                    break;

                case TOP_RIGHT:
                    right = mPosition.x;
                    top = mPosition.y;
                    break;

                case BOTTOM_LEFT:
                    left = mPosition.x;
                    bottom = mPosition.y;
                    break;

                case BOTTOM_RIGHT:
                    right = mPosition.x;
                    bottom = mPosition.y;
                    break;

                default:
                    break;
            }

            layoutParams.setMargins(DensityUtils.dpToPx(left), DensityUtils.dpToPx(top), DensityUtils.dpToPx(right), DensityUtils.dpToPx(bottom));

            setLayoutParams(layoutParams);
        }
    }

    public DXScreenCoord getControlSize() {
        return mControlSize;
    }

    public void setControlSize(DXScreenCoord controlSize) {
        mControlSize = controlSize;
        if (isAddToView) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            // Both dimensions are converted with dpToPx as given, without the wrap-content case
            // that initView applies.
            layoutParams.width = DensityUtils.dpToPx(mControlSize.x);
            layoutParams.height = DensityUtils.dpToPx(mControlSize.y);

            setLayoutParams(layoutParams);
        }
    }

    public DXAnchorMode getAnchorMode() {
        return mAnchorMode;
    }

    /**
     * The mode is stored first, so before addToView the new corner affects only the margins built
     * in initView, which adds no alignment rules.
     */
    public void setAnchorMode(DXAnchorMode anchorMode) {
        mAnchorMode = anchorMode;
        if (isAddToView) {

            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            float left = 0;
            float top = 0;
            float bottom = 0;
            float right = 0;
            // Rules from an earlier anchor are removed first. Top anchors sit below the top content
            // view, and bottom anchors sit above the bottom one.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.removeRule(RelativeLayout.ABOVE);
            switch (mAnchorMode) {
                case TOP_LEFT:
                    left = mPosition.x;
                    top = mPosition.y;
                    // Left anchors need no horizontal rule, since a RelativeLayout child sits at
                    // the left by default once ALIGN_PARENT_RIGHT has been removed.
                    layoutParams.addRule(RelativeLayout.BELOW, DXMapView.TEXTVIEW_TOP_CONTENT_ID);
                    break;

                case TOP_RIGHT:
                    right = mPosition.x;
                    top = mPosition.y;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.BELOW, DXMapView.TEXTVIEW_TOP_CONTENT_ID);
                    break;

                case BOTTOM_LEFT:
                    left = mPosition.x;
                    bottom = mPosition.y;
                    layoutParams.addRule(RelativeLayout.ABOVE, DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID);
                    break;

                case BOTTOM_RIGHT:
                    right = mPosition.x;
                    bottom = mPosition.y;

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ABOVE, DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID);
                    break;

                default:
                    break;
            }

            // Margins are recomputed for the new corner, so the offset moves between the left and
            // right margins, or the top and bottom ones, as needed.
            layoutParams.setMargins(DensityUtils.dpToPx(left), DensityUtils.dpToPx(top), DensityUtils.dpToPx(right), DensityUtils.dpToPx(bottom));
            setLayoutParams(layoutParams);
        }
    }
}
