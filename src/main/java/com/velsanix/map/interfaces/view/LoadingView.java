/*
 * Draws a spinner of twelve round-capped strokes spaced 30 degrees apart around the view's centre,
 * each with its own transparency, so one bright stroke fading into a dim tail appears to turn. XML
 * attributes set stroke colour, length and width once in init, which builds the single Paint used
 * by every draw. onMeasure records the centre, start() runs an animator that writes the shared
 * phase field and repaints, and the window attach and detach callbacks resume or cancel that
 * animator.
 */
package com.velsanix.map.interfaces.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.LinearInterpolator;

import com.velsanix.map.R;

public class LoadingView extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mCenterX;
    private int mCenterY;
    /**
     * Opaque mid grey; the two sizes below are plain pixel counts used when an attribute is
     * absent.
     */
    private final int mDefaultColor = 0xff999999;
    private final int mDefaultSegmentWidth = 20;
    private final int mDefaultSegmentLength = 40;
    private int mSegmentWidth = mDefaultSegmentWidth;
    private int mSegmentColor = mDefaultColor;
    private int mSegmentLength = mDefaultSegmentLength;


    public LoadingView(Context context) {
        this(context,null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * getIndexCount covers only attributes actually given, so any attribute left out keeps the
     * field default set above. Colour and width are copied into the Paint here, so later changes
     * to the fields do not reach the drawing.
     */
    private void init(Context context, AttributeSet attrs) {
        // 属性顺序：颜色、线段长度、线段宽度
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            switch (attr){
                case R.styleable.LoadingView_segmentColor:
                    mSegmentColor = ta.getColor(attr,mDefaultColor);
                    break;
                case R.styleable.LoadingView_segmentLength:
                    mSegmentLength = ta.getDimensionPixelSize(attr,mDefaultSegmentLength);
                    break;
                case R.styleable.LoadingView_segmentWidth:
                    mSegmentWidth = ta.getDimensionPixelSize(attr,mDefaultSegmentWidth);
                    break;
            }
        }
        // The TypedArray must go back to the system once read, so nothing may use ta after this.
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mSegmentColor);
        mPaint.setStrokeWidth(mSegmentWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre comes from the spec sizes, not the measured dimension, and integer halving
        // rounds down: width 101 gives mCenterX 50.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
    }

    /**
     * Written by the animator with whole numbers from 12 down to 1 and read by onDraw; it stays 1
     * until start() runs.
     */
    int phase = 1;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 12; i++) {
            // Segment i gets alpha 255*((i+1+phase)%12)/12. For example, with phase 1, i=10
            // gives 0 (invisible) and i=9 gives 233. As phase falls from 12 to 1, the bright end
            // moves around.
            mPaint.setAlpha((255 * ((i + 1+phase) % 12)) / 12);
            // Each stroke spans radius mSegmentLength to 2*mSegmentLength straight above the
            // centre: with centre (100,100) and length 40 it runs from (100,60) to (100,20).
            canvas.drawLine(mCenterX, mCenterY-mSegmentLength, mCenterX, mCenterY - mSegmentLength * 2, mPaint);
            // Twelve 30 degree turns make a full circle, so the canvas ends at its starting angle.
            canvas.rotate(30, mCenterX, mCenterY);
        }
    }

    private ValueAnimator mAnimator;

    public void start(){
        // Values run from 12 down to 1 every second at a constant rate and restart forever. Every
        // update repaints the view. An earlier start's animator is cancelled first.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ValueAnimator va = ValueAnimator.ofInt(12,1);
        va.setDuration(1000);
        va.setInterpolator(new LinearInterpolator());
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {   //方向相当于重0变到1， value 相反的
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
        // Kept so the attach and detach callbacks and the next start() can reach it.
        mAnimator = va;
    }

    /**
     * The animation stops while the view is off the window and runs again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view on which start() was never called has no animator and stays still; cancel leaves
        // isStarted false, so a cancelled animator is started again here.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
}
