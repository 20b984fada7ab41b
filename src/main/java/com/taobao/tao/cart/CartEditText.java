/*
 * An EditText that wraps its input connection in TBInputConnection to learn when text is committed
 * and when composing finishes, and then reports an input-method-hidden event to a listener. A
 * finish posts a delayed message. When it runs, the listener fires only if no commit marked the
 * field as editing in between, and the flag is then cleared.
 */
package com.taobao.tao.cart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.SafeHandler;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

@Deprecated
public class CartEditText extends EditText implements Handler.Callback{
	/**
	 * 沒有在input
	 */
	public static final int IME_HIDDEN = 1;
	
	private boolean isEditing = false;
	
    private Context context;
    
    /*
     * interface callback
     */
    public interface OnInputMethodListener{
    	void onIMEHiden();
    }
    
    @Override
    public InputConnection	onCreateInputConnection (EditorInfo outAttrs) {
    	return new TBInputConnection(super.onCreateInputConnection(outAttrs),this);
    }
    
    private OnInputMethodListener listener;
    public void setOnIMEListener(OnInputMethodListener listener){
    	this.listener = listener;
    }
    private Handler mHandler;

    public CartEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mHandler = new SafeHandler(this);
    }
    
	public CartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mHandler = new SafeHandler(this);
    }
    
	public CartEditText(Context context) {
		super(context);
		this.context = context;
        mHandler = new SafeHandler(this);
	}
	


	public void onIMEHiden(){
		if(mHandler!=null) {
			// The 100 ms delay gives a following commitText time to set isEditing and suppress the
			// callback.
			mHandler.sendEmptyMessageDelayed(IME_HIDDEN, 100);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		
		case IME_HIDDEN:
			if(!isEditing){
				if(listener!=null){
					listener.onIMEHiden();
				}
			}
			isEditing = false;
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
}
