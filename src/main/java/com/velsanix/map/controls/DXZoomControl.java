/*
 * Builds a two-button zoom widget. initView creates a zoom-in image and places a zoom-out image
 * below it, loading each as a bitmap through AppEnvironment. The buttons call zoomIn or zoomOut on
 * the map view given to setMapView, so setMapView must run before any click, since the listeners
 * use mMapView without a null check.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.AppEnvironment;
import com.velsanix.foundation.utils.DensityUtils;
import com.velsanix.map.api.DXMapView;

public class DXZoomControl extends DXUIControl {
    /**
     * View id given to the zoom-in image so that the zoom-out image's BELOW rule can refer to it.
     */
    protected int id_iv_zoom_in = 12;
    protected String mZoomInImagePath = "zoom_in_2x.png";

    protected String mZoomOutImagePath = "zoom_out_2x.png";

    protected ImageView mZoomInImageView;
    protected ImageView mZoomOutImageView;

    protected DXMapView mMapView;

    public DXZoomControl(Context context) {
        super(context);
    }

    public DXZoomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXZoomControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMapView(DXMapView mapView){
        mMapView = mapView;
    }


    @Override
    protected void initView() {
        //放大
        mZoomInImageView = new ImageView(getContext());
        // Must be set before the zoom-out params are built, because the BELOW rule on those params
        // looks the anchor up by this id.
        mZoomInImageView.setId(id_iv_zoom_in);
        AppEnvironment environment = AppEnvironment.getInstance();
        Bitmap bitmap =  environment.loadBitmap("zoom_in_2x.png");
        mZoomInImageView.setImageBitmap(bitmap);
        mZoomInImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapView.zoomIn();
            }
        });
        // Full width and 38 dp tall, with DensityUtils turning the dp value into pixels for the
        // current screen.
        RelativeLayout.LayoutParams lparamsZoomIn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(38));
        lparamsZoomIn.setMargins(0, 0, 0, 0);
        addView(mZoomInImageView, lparamsZoomIn);

        //缩小
        mZoomOutImageView = new ImageView(getContext());
        bitmap =  environment.loadBitmap("zoom_out_2x.png");
        mZoomOutImageView.setImageBitmap(bitmap);
        mZoomOutImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapView.zoomOut();
            }
        });
        RelativeLayout.LayoutParams lparamsZoomOut = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(38));
        lparamsZoomOut.setMargins(0, 0, 0, 0);
        // Anchors the zoom-out image under the view carrying id_iv_zoom_in, which is why that id
        // is set on the zoom-in image first.
        lparamsZoomOut.addRule(RelativeLayout.BELOW, id_iv_zoom_in);
        addView(mZoomOutImageView, lparamsZoomOut);
    }
}
