/*
 * A ViewPager that lets a drag turn the page only when the image on the current page allows it.
 * handleMotionEvent stores the first pointer's position on ACTION_DOWN in `last` and returns the
 * offset from it on ACTION_MOVE and ACTION_UP. onInterceptTouchEvent and onTouchEvent both use
 * that offset together with mCurrentView's pagerCanScroll, onLeftSide and onRightSide to decide
 * whether the pager gets the event. mCurrentView must be assigned from outside. Exceptions thrown
 * by the superclass are printed and reported as false.
 */
package com.taobao.tao.gallery;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@Deprecated
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryViewPager(Context context) {
        super(context);
    }

    /**
     * Position of pointer 0 at the latest ACTION_DOWN, written and read by handleMotionEvent for
     * both touch methods.
     */
    PointF last;

    /**
     * Masking with ACTION_MASK drops the pointer index bits, so multi-touch actions match their
     * plain cases. MOVE and UP return {dx, dy}: a down at (100, 50) and a move to (60, 55) give
     * {-40, 5}. Every other action returns null.
     */
    private float[] handleMotionEvent(MotionEvent me){
        switch (me.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(me.getX(0), me.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(me.getX(0), me.getY(0));
                return new float[]{curr.x - last.x, curr.y - last.y};
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        return null;

    }

    /**
     * The image shown on the current page, whose flags decide whether the pager may take a drag;
     * while it is null, no event reaches the pager except ACTION_UP.
     */
    public TouchImageView mCurrentView;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP is passed to the pager before any other check, even when mCurrentView is null,
        // and handleMotionEvent is not called for it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
        	try {
                return super.onTouchEvent(ev);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            return false;
        }

        // The offset is computed before the null check, so an ACTION_DOWN still records `last`
        // while no view is set.
        float[] diff = handleMotionEvent(ev);

        if (mCurrentView == null)
            return false;


        if (mCurrentView.pagerCanScroll()) {
        	try {
                return super.onTouchEvent(ev);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            return false;
        }

        // A leftward drag (dx < 0) while the image is at its right side, for example dx = -40,
        // goes to the pager; a rightward drag there does not.
        if (diff != null && mCurrentView.onRightSide && diff[0] < 0){
        	try {
                return super.onTouchEvent(ev);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            return false;
        }

        if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
        	try {
                return super.onTouchEvent(ev);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            return false;
        }

        // A null offset covers ACTION_DOWN and the pointer and outside actions, which reach the
        // pager only while the image sits at either side.
        if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
        	try {
                return super.onTouchEvent(ev);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
            return false;
        }

        // Events that fail every check are not handled by the pager.
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	float[] diff;
        // The superclass sees ACTION_UP first, its result is ignored, and the same checks then run
        // for it.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP){
        	 super.onInterceptTouchEvent(ev);
         }

        diff = handleMotionEvent(ev);

        if (mCurrentView == null)
            return false;


        // The same rules as in onTouchEvent, but only IllegalArgumentException and
        // ArrayIndexOutOfBoundsException are caught here; any other exception propagates.
        if (mCurrentView.pagerCanScroll()) {
        	try {
                return super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException e) {
	        	e.printStackTrace();
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	e.printStackTrace();
	        }
        	 return false;
        }

        if (diff != null && mCurrentView.onRightSide && diff[0] < 0){
        	try {
                return super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException e) {
	        	e.printStackTrace();
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	e.printStackTrace();
	        }
        	 return false;
        }

        if (diff != null && mCurrentView.onLeftSide && diff[0] > 0) {
        	try {
                return super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException e) {
	        	e.printStackTrace();
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	e.printStackTrace();
	        }
        	 return false;
        }

        if (diff == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
        	try {
                return super.onInterceptTouchEvent(ev);
	        } catch (IllegalArgumentException e) {
	        	e.printStackTrace();
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	e.printStackTrace();
	        }
        	 return false;
        }

        return false;
    }

}
