/*
 * Keeps the image's placement in one Matrix. fitImage sets the unzoomed fit, pinches post scales
 * around the fingers' focus, drags post translations, and fixTranslation clamps the result after
 * each change. onTouchEvent feeds every event to the ScaleGestureDetector first, tracks the mode,
 * and passes events to ImageView only until a pinch or pan cancels the press. mScale is kept apart
 * from the Matrix so the zoom limits can be checked without decomposing it.
 */
package com.taobao.tao.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Image page of the gallery: the image fits the view; two fingers zoom it (1x to 3x) and one finger pans a zoomed
 * image inside the view. Clicks and long clicks still reach their listeners (a pinch cancels them).
 * GalleryViewPager pages only while pagerCanScroll(), or towards an edge the zoomed image touches (onLeftSide /
 * onRightSide).
 */
public class TouchImageView extends ImageView {
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    private static final float MAX_SCALE = 3f;

    /** NONE, DRAG (panning a zoomed image) or ZOOM (pinching). */
    public int mode = NONE;
    /** The image's left / right edge is at the view's (always so while it is not wider than the view). */
    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    /**
     * Every change to the image placement goes through this matrix; mValues is scratch space for
     * reading its translation.
     */
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final PointF mDown = new PointF();
    private final PointF mLast = new PointF();
    /**
     * Finger travel beyond which a drag counts as a pan, not a press.
     */
    private final int mTouchSlop;
    private boolean mPressCancelled;
    private final ScaleGestureDetector mScaleDetector;
    /** Zoom relative to the fitted image, and that image's size. */
    private float mScale = 1f;
    private float mFitWidth;
    private float mFitHeight;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped to 1..3, and the matrix gets only the ratio actually
                // applied. At mScale 2.5, a detector factor of 1.5 would give 3.75, which is
                // clamped to 3, so the matrix scales by 3 / 2.5 = 1.2.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    public boolean pagerCanScroll() {
        // Math.max clamps mScale to exactly 1f, so the equality test holds once the image is fully
        // zoomed out.
        return mode == NONE && mScale == 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Unzoomed: the whole image centred in the view. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Nothing is fitted without a drawable of known size, or before layout gives the view a
        // size; onSizeChanged tries again once the size is known.
        if (mValues == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 1080x1920 view and a 500x1000 image give min(2.16, 1.92) = 1.92, so the fitted image
        // is 960x1920, shifted 60 px right and 0 down.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mFitWidth = fit * d.getIntrinsicWidth();
        mFitHeight = fit * d.getIntrinsicHeight();
        mScale = 1f;
        mMatrix.setScale(fit, fit);
        mMatrix.postTranslate((getWidth() - mFitWidth) / 2, (getHeight() - mFitHeight) / 2);
        fixTranslation();
    }

    /** Centres the image on an axis where it is smaller than the view, else keeps the view covered. */
    private void fixTranslation() {
        mMatrix.getValues(mValues);
        float width = mFitWidth * mScale;
        float height = mFitHeight * mScale;
        float x = mValues[Matrix.MTRANS_X];
        float y = mValues[Matrix.MTRANS_Y];
        // For a 1080 px view and an image 2160 px wide at scale 2, x is clamped to -1080..0. A
        // drag to x = -1200 lands at -1080, where the right edges meet.
        float fixX = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, x));
        float fixY = height <= getHeight() ? (getHeight() - height) / 2 : Math.max(getHeight() - height, Math.min(0, y));
        mMatrix.postTranslate(fixX - x, fixY - y);
        // Half a pixel of slack absorbs float rounding in the edge tests.
        onLeftSide = fixX >= -0.5f || width <= getWidth();
        onRightSide = fixX + width <= getWidth() + 0.5f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDown.set(event.getX(), event.getY());
                mLast.set(mDown);
                mPressCancelled = false;
                // A single finger pans only on a zoomed image; at 1x the mode stays NONE, so
                // pagerCanScroll is true.
                mode = mScale > 1f ? DRAG : NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is no click.
                cancelPress(event);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                    mLast.set(event.getX(), event.getY());
                    // A pan is no click either.
                    if (Math.hypot(event.getX() - mDown.x, event.getY() - mDown.y) > mTouchSlop) {
                        cancelPress(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting any finger, even one of a pinch, ends the mode, so the finger left down does
            // not pan until the next DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        if (!mPressCancelled) {
            super.onTouchEvent(event);
        }
        // Always returns true, so this view receives the rest of the gesture.
        return true;
    }

    /** Ends the press the superclass tracks, so this gesture gives no click or long click. */
    private void cancelPress(MotionEvent event) {
        if (!mPressCancelled) {
            mPressCancelled = true;
            // A copy of the current event with its action set to CANCEL, recycled once the
            // superclass has seen it.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }
}
