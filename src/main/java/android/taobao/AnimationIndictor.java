/*
 * Draws an indicator bar inside a LinearLayout and slides it between equal slots. setTabCount and
 * setIndictorDrawable only store values. The indicator view is created on the first changed layout
 * pass and sized to one slot. animateIndictor moves it with a TranslateAnimation whose offsets
 * come from the current width. mCurrentIndex keeps the position across calls, so a move asked for
 * before layout is applied once the view exists.
 */
package android.taobao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 动画指示器
 */
@Deprecated
public class AnimationIndictor extends LinearLayout {

    /**
     * Slot the indicator sits in; it is updated even while the indicator view does not exist yet.
     */
    private int mCurrentIndex = 0;
    /**
     * Divisor for the slot size in both layout and animation, so it must be set to a positive
     * value before the first layout.
     */
    private int mTabCount;
    private View mIndictor;
    private Drawable mIndictorDrawable;

    public AnimationIndictor(Context context) {
        super(context);
    }

    public AnimationIndictor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置指示线条图格数量
     * 
     * @param count
     */
    public void setTabCount(int count) {
        this.mTabCount = count;
    }

    /**
     * 设置指示线条图
     * 
     * @param indictor
     */
    public void setIndictorDrawable(Drawable indictor) {
        this.mIndictorDrawable = indictor;
        // Before the first layout the drawable is only stored, and onLayout applies it to the new
        // view.
        if (mIndictor != null) {
            mIndictor.setBackgroundDrawable(indictor);
        }
    }

    /**
     * 移动到指定的格子
     * 
     * @param toIndex
     */
    public void animateIndictor(int toIndex, boolean isAnimation) {
        // Asking for the current slot does nothing, so the fill-after position already shown stays
        // put.
        if (toIndex != mCurrentIndex) {
            animateIndictorInner(toIndex, isAnimation);
        }
    }

    private void animateIndictorInner(int toIndex, boolean isAnimation) {
        // Integer division happens before the multiply: width 720 with 4 tabs gives 180 per slot,
        // so index 2 maps to 360; width 700 with 3 tabs gives 233 per slot and drops the
        // remainder.
        float fromXDelta = getWidth() / mTabCount * mCurrentIndex;
        float toXDelta = getWidth() / mTabCount * toIndex;

        TranslateAnimation inAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);

        if (isAnimation) {
            inAnimation.setDuration(200);
        } else {
            inAnimation.setDuration(0);

        }
        // Keeps the view at the end offset once the animation finishes; without it the view would
        // snap back to its laid-out place at slot 0.
        inAnimation.setFillAfter(true);
        // Recorded before the null check so onLayout can replay the move later.
        mCurrentIndex = toIndex;
        if (mIndictor != null) {
            mIndictor.setAnimation(inAnimation);
            mIndictor.startAnimation(inAnimation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Runs only once; later layouts with new bounds keep the first slot size.
            if (mIndictor == null) {
                int orientation = getOrientation();
                mIndictor = new View(getContext());
                LayoutParams layoutParams = null;
                if (mIndictorDrawable != null) {
                    mIndictor.setBackgroundDrawable(mIndictorDrawable);
                }

                if (orientation == LinearLayout.HORIZONTAL) {
                    layoutParams = new LayoutParams((r - l) / mTabCount,
                            LayoutParams.FILL_PARENT);
                } else {

                    layoutParams = new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            (b - t) / mTabCount);
                }
                // addViewInLayout does not request another layout pass from inside onLayout, so
                // the indicator is measured and placed here.
                addViewInLayout(mIndictor, -1, layoutParams);
                measureChild(mIndictor, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
                // This second pass places the newly measured indicator.
                super.onLayout(changed, l, t, r, b);

                if (mCurrentIndex != 0) {
                    // Replays a move asked for before the view existed: the from and to offsets
                    // are equal and the duration is 0, so the view jumps straight to that slot.
                    animateIndictorInner(mCurrentIndex, false);
                }
            }
        }
    }

}
