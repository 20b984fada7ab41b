/*
 * Wraps a popup's content so that the popup's owner hears about key releases and outside touches
 * before normal dispatch. Each hook only intercepts when the listener returns true; otherwise the
 * event goes on through FrameLayout.
 */
package android.taobao.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of a popup's content. Key-ups go to the listener first (consumed when it returns true), and a touch that
 * starts outside the content child (in the padding, or outside the window) is reported as onTouchOutSide.
 */
public class MenuPopupViewContainer extends FrameLayout {

    public interface OnPopupActionListener {
        boolean onKeyUp(int keyCode);

        boolean onTouchOutSide();
    }

    private OnPopupActionListener mListener;
    private final Rect mChildRect = new Rect();

    public MenuPopupViewContainer(Context context) {
        super(context);
    }

    public void setOnPopupActionListener(OnPopupActionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-downs always pass through; only the ACTION_UP of a key is offered to the listener.
        if (event.getAction() == KeyEvent.ACTION_UP && mListener != null && mListener.onKeyUp(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (mListener != null && (action == MotionEvent.ACTION_OUTSIDE
                || action == MotionEvent.ACTION_DOWN && !isInChild(ev))) {
            if (mListener.onTouchOutSide()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isInChild(MotionEvent ev) {
        // Only the first child is tested, and with no child every DOWN counts as outside.
        // getHitRect gives the child's bounds in this view's coordinates, the same space as the
        // event's x and y.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return false;
        }
        child.getHitRect(mChildRect);
        return mChildRect.contains((int) ev.getX(), (int) ev.getY());
    }
}
