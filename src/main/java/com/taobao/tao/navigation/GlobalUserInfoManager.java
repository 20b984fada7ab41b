/*
 * Keeps one lazily created shared instance that turns event counts into handler messages.
 * onEventInfoReceived packs the event type into what and the count into arg2 and posts the
 * message, and handleMessage later receives it through the same handler and returns false.
 * onDestroy removes any still-queued messages of the four event types.
 */
package com.taobao.tao.navigation;

import android.os.Handler;
import android.os.Message;
import android.taobao.util.SafeHandler;

public class GlobalUserInfoManager implements Handler.Callback{
	
	private SafeHandler mSafeHandler;
	public static final int EVENT_CART=1;
	public static final int EVENT_LOGISTICS=2;
	public static final int EVENT_ACCOUNT=3;
	public static final int EVENT_WX=4;
	/**
	 * The holder class is loaded only on the first getInstance call, so the instance is created
	 * once, on demand, with class initialization preventing duplicate creation.
	 */
	private static class SingletonHolder{
		public static GlobalUserInfoManager instance=new GlobalUserInfoManager();
	}
	
	public static GlobalUserInfoManager getInstance(){
		return SingletonHolder.instance;
	}
	
	private GlobalUserInfoManager(){
		mSafeHandler=new SafeHandler(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// msg.what carries one of the EVENT_ constants set by onEventInfoReceived; returning false
		// reports the message as not consumed.
		switch(msg.what){
		case EVENT_CART:
			break;
		case EVENT_LOGISTICS:
			break;
		case EVENT_ACCOUNT:
			break;
		case EVENT_WX:
			break;
		}
		return false;
	}

	public void hideEventInfoView(final int eventType) {
		switch (eventType) {
		
		case EVENT_CART:
			
			break;
		case EVENT_LOGISTICS:
			
			break;
		case EVENT_ACCOUNT:
		
			break;
		}
	}
	
	public void onEventInfoReceived(int eventType, int eventCount) {
		// Message.obtain takes a pooled message; the count goes in arg2 and arg1 is left at its
		// default.
		Message msg= Message.obtain();
		msg.what=eventType;
		msg.arg2=eventCount;
		mSafeHandler.sendMessage(msg);		
	}

	public void onDestroy() {
		if(null!=mSafeHandler){
			mSafeHandler.removeMessages(EVENT_LOGISTICS);
			mSafeHandler.removeMessages(EVENT_CART);
			mSafeHandler.removeMessages(EVENT_ACCOUNT);
			mSafeHandler.removeMessages(EVENT_WX);
		}
	}

}
