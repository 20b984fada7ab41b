/*
 * An input connection that forwards each overridden call to the connection the EditText created,
 * returning null, 0 or false when that delegate is null. Two calls also report to the
 * CartEditText: commitText marks it as editing before forwarding, and finishComposingText clears
 * the flag and, on success, asks it to post its delayed hidden-input-method check. The wrapper is
 * built over the same view as a full editor, and that base behaviour applies only to methods not
 * overridden here.
 */
package com.taobao.tao.cart;

import android.os.Bundle;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

@Deprecated
public class TBInputConnection extends BaseInputConnection{
	private InputConnection ic;
	private CartEditText textview ;
	
	public TBInputConnection(InputConnection ic,CartEditText textview) {
		super(textview,true);
		this.ic = ic;
		this.textview = textview;
		TaoLog.Logd("Taobao", "TBInputConnection::TBInputConnection");
	}
	
	@Override
	public CharSequence getTextBeforeCursor(int n, int flags) {
		if(null!=ic){
			return ic.getTextBeforeCursor(n,flags);
		}
		// With no delegate, text queries return null, meaning no text is available.
		return null;
	}
	
	@Override
	
	public CharSequence getTextAfterCursor (int n, int flags){
		if(null != ic ){
			return ic.getTextAfterCursor(n, flags);
		}
		return null;
	}
	
	@Override
	public int getCursorCapsMode(int reqModes) {
		if(null!=ic){
			return ic.getCursorCapsMode(reqModes);
		}
		return 0;
	}
	
	@Override
	public ExtractedText getExtractedText (ExtractedTextRequest request, int flags) {
		if(null!=ic){
			return ic.getExtractedText(request,flags);
		}
		return null;
	}
	
	
		@Override
		public boolean deleteSurroundingText (int leftLength, int rightLength) {
			if(null!=ic){
				return ic.deleteSurroundingText(leftLength,rightLength);
			}
			// With no delegate, editing calls return false, meaning the edit was not applied.
			return false;
		}
		
		@Override
		public boolean setComposingText (CharSequence text, int newCursorPosition) {
			if(null!=ic){
				return ic.setComposingText(text,newCursorPosition);
			}
			return false;
		}
		@Override 
		public boolean finishComposingText () {
			TaoLog.Logd("Taobao", "TBInputConnection::finishComposingText");
			// With no delegate the finish counts as successful, so the hidden check is still
			// posted.
			boolean ret = true;
			if(null!=ic){
				ret = ic.finishComposingText();
			}
			
			if (null!= textview) {
				// Clearing the flag first means that a finish with no later commit lets the
				// delayed check reach the listener.
				textview.setIsEditing(false);
			}
			
			if (ret) {// 输入法已经收起
				textview.onIMEHiden();	
			}
			return ret;
		}
		
		@Override
		public boolean commitText (CharSequence text, int newCursorPosition) {
			if(null != textview) {
				// The flag is set before forwarding, so a commit that arrives after a finish but
				// before the 100 ms check fires suppresses that callback; the check then clears
				// the flag again.
				textview.setIsEditing(true);
			}
			if(null!=ic){
				return ic.commitText(text,newCursorPosition);
			}
			return false;
		}
		
		@Override
		public boolean commitCompletion (CompletionInfo text) {
			if(null!=ic){
				return ic.commitCompletion(text);
			}
			return false;
		}
		@Override 
		public boolean setSelection (int start, int end) {
			if(null!=ic){
				return ic.setSelection(start,end);
			}
			return false;
		}
		@Override 
		public boolean performEditorAction (int editorAction) {
			if(null!=ic){
				return ic.performEditorAction(editorAction);
			}
			return false;
		}
		@Override 
		public boolean performContextMenuAction (int id) {
			if(null!=ic){
				return ic.performContextMenuAction(id);
			}
			return false;
		}
		@Override 
		public boolean beginBatchEdit () {
			if(null!=ic){
				return ic.beginBatchEdit();
			}
			return false;
		}
		@Override 
		public boolean endBatchEdit () {
			if(null!=ic){
				return ic.endBatchEdit();
			}
			return false;
		}
		@Override 
		public boolean sendKeyEvent (KeyEvent event) {
			if(null!=ic){
				return ic.sendKeyEvent(event);
			}
			return false;
		}
		@Override 
		public boolean clearMetaKeyStates (int states) {
			if(null!=ic){
				return ic.clearMetaKeyStates(states);
			}
			return false;
		}
		@Override 
		public boolean reportFullscreenMode (boolean enabled) {
			if(null!=ic){
				return ic.reportFullscreenMode(enabled);
			}
			return false;
		}
		@Override 
		public boolean performPrivateCommand (String action, Bundle data){
			if(null!=ic){
				return ic.performPrivateCommand(action,data);
			}
			return false;
		}
}
