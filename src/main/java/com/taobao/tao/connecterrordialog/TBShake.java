/*
 * Turns accelerometer readings into a shake signal. The inner helper gets events from a TBSensor,
 * scales each reading's length and counts the readings above a threshold. checkShake posts a
 * TBSHAKE_SHAKED message to the handler once three strong readings arrive with no gap over 3
 * seconds. In coin mode a shake always vibrates and plays a sound; otherwise the needVibrate and
 * needSound flags decide. The sound pool exists only after needSound or setShakeForCoin, and
 * destroy releases it.
 */
package com.taobao.tao.connecterrordialog;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.taobao.util.TaoLog;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

import java.util.HashMap;

public class TBShake {
	public static final int TBSHAKE_SHAKED = 4096;
	private Handler msgHandler;
	/**
	 * -1 means no strong reading is pending; start and a completed shake both reset it.
	 */
	private long mLastShakeTime = -1;
	/**
	 * Time of the last strong reading; it is checked only in hard-to-trigger mode.
	 */
	private long mLastSensorTime = -1;
	private TBSensor mShakeSensor;
	private int mShakeCount = 0;
	private boolean mHardToTrig = false;
	private boolean mShakeForCoin = false;

	public TBShake(Context context, Handler handler) {
		this(context, handler, false);
	}

	public void setShakeForCoin() {
		mShakeForCoin = true;
		// Any pool from an earlier call is released before a new one replaces it, and the sound is
		// stored under key 1, which playSound looks up.
		destroy();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, soundPool.load(Globals.getApplication(), R.raw.shake, 1));
	}

	public TBShake(Context context, Handler handler, boolean hardToTrig) {
		setmShakeSensor(new TBSensor(context, Sensor.TYPE_ACCELEROMETER,
				new TBShakeHelper()));
		msgHandler = handler;
		mHardToTrig = hardToTrig;
		vibrator = (Vibrator)Globals.getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
	}
	
	private boolean mNeedVibrate = false;
	private boolean mNeedSound = false;
	private Vibrator vibrator;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundMap;

	public void needVibrate(boolean needVibrate) {
		this.mNeedVibrate = needVibrate;
	}

	public void needSound(boolean needSound) {
		this.mNeedSound = needSound;
		// As in setShakeForCoin, the pool is rebuilt even when sound is being turned off.
		destroy();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.put(1, soundPool.load(Globals.getApplication(), R.raw.shake, 1));
	}

	private void checkShake() {
		// A gap over 3000 ms restarts the count at 1, counting the current reading. Example:
		// strong readings at 0, 1000 and 5000 ms give counts 1, 2, then 1 instead of 3; more
		// readings at 6000 and 7000 ms reach 3 and fire.
		if (mLastShakeTime > 0) {
			long interval = System.currentTimeMillis() - mLastShakeTime;
			if (interval > 3000) {
				mShakeCount = 1;
				TaoLog.Logv("shake", "shake happens not in time");
			}
		}
		mLastShakeTime = System.currentTimeMillis();
		if (mShakeCount >= 3) {
			// With no handler, as after clearReference, there is no feedback and no message, but
			// the counters below are still reset.
			if (msgHandler != null) {
				if(mShakeForCoin){
					giveSomeResponse();
				}else{
					if (mNeedVibrate) {
						vibrator = (Vibrator)Globals.getApplication()
								.getSystemService(Service.VIBRATOR_SERVICE);
						if (vibrator != null) {
							vibrator.vibrate(500);
						}
					}
					if (mNeedSound) {
						playSound();
					}
				}

				TaoLog.Logv("shake", "shake send");
				Message msg = msgHandler.obtainMessage();
				msg.what = TBSHAKE_SHAKED;
				msgHandler.sendMessage(msg);
			}
			mShakeCount = 0;
			mLastShakeTime = -1;
		}
	}

	public void giveSomeResponse() {
		if (vibrator != null) {
			vibrator.vibrate(500);
		}
		playSound();
	}

	public void clearReference() {
		msgHandler = null;
	}

	public void start() {
		// Clearing the last time keeps the first reading after start from being compared with one
		// taken before.
		mLastShakeTime = -1;
		if (getmShakeSensor() != null) {
			getmShakeSensor().startSensor(SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (getmShakeSensor() != null) {
			getmShakeSensor().stopSensor();
		}
	}

	public void playSound() {
		try {
			if (soundPool != null && soundMap != null) {
				if (soundMap.get(1) != null) {
					soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void setmShakeSensor(TBSensor mShakeSensor) {
		this.mShakeSensor = mShakeSensor;
	}

	public TBSensor getmShakeSensor() {
		return mShakeSensor;
	}

	class TBShakeHelper implements SensorHelper {
		private double powerOfLength = 0.0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}


		@Override
		public void onSensorChanged(SensorEvent event) {
			// In hard-to-trigger mode, events within 500 ms of the last strong reading are
			// dropped.
			if (mHardToTrig
					&& (System.currentTimeMillis() - mLastSensorTime < 500)) {
				return;
			}

			// The result is 0.8 times the acceleration vector length, so a reading counts when the
			// raw length exceeds 15 / 0.8 = 18.75 m/s²; gravity alone, about 9.8, gives about 7.8.
			powerOfLength = Math.pow(0.8F * event.values[0], 2.0);
			powerOfLength += Math.pow(0.8F * event.values[1], 2.0);
			powerOfLength += Math.pow(0.8F * event.values[2], 2.0);
			powerOfLength = Math.sqrt(powerOfLength);

			if (powerOfLength > 15) {
				TaoLog.Logv("shake", "onSensorChanged" + mLastSensorTime);
				mLastSensorTime = System.currentTimeMillis();
				TaoLog.Logv("shake", "mShakeCount" + mShakeCount
						+ ",powerOfLength:" + powerOfLength);
				mShakeCount++;
				checkShake();
			}
		}
	}

	public void setShakeNotSoundAndVibrator() {
		mShakeForCoin = false;
	}

	public void destroy() {
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}
		if(soundMap != null){
			soundMap = null;
		}
	}
}
