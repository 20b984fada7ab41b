package com.taobao.tao.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Flips viewParent between frontView and backView in two halves. The first animation turns the
 * container away; SwapViews then swaps visibility and runs a second animation from 90 back to 0.
 */
public class Rotate3DControler {

	public static final int ROTATE_TO_BACK = 1;
	public static final int ROTATE_TO_FRONT = 2;

	private View frontView;
	private View backView;
	private ViewGroup viewParent;

	/**
	 * -1 means a single flip with 500 ms per half. Any other value chains back-and-forth flips,
	 * with currentCount counting completed cycles.
	 */
	private int repeatCount = -1;
	private int currentCount = 0;

	public Rotate3DControler(ViewGroup viewParent, View frontView, View backView) {
		this.frontView = frontView;
		this.backView = backView;
		this.viewParent = viewParent;
		// Keeps the animation drawing cache of the container between the two halves.
		viewParent.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	public void rotateToBack() {
		applyRotation(ROTATE_TO_BACK, 360, 270);
	}

	public void rotateToFront() {
		applyRotation(ROTATE_TO_FRONT, 0, -90);
	}

	public void setRotateRepeatCount(int count) {
		if (count != -1){
			repeatCount = count;
		}else{
			repeatCount = -1;
		}
		
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            the start position of the rotation
	 * @param start
	 *            the start angle of the 3D rotation
	 * @param end
	 *            the end angle of the 3D rotation
	 */
	public void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = viewParent.getWidth() / 2.0f;
		final float centerY = viewParent.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		// When repeating, each half takes 60 ms with no interpolator set. The last round, where
		// currentCount equals repeatCount, takes 150 ms and accelerates, mirrored by a
		// decelerating second half.
		if (repeatCount != -1) {
			if (currentCount == repeatCount) {
				rotation.setDuration(150);
				 rotation.setInterpolator(new AccelerateInterpolator());
			} else {
				rotation.setDuration(60);
			}
		} else {
			rotation.setDuration(500);
			rotation.setInterpolator(new AccelerateInterpolator());
		}
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new DisplayNextView(position));

		viewParent.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the container is rotated 90 degrees and thus
	 * invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The swap is posted so it runs after this animation callback has returned.
			viewParent.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mRotateDirection;

		public SwapViews(int position) {
			mRotateDirection = position;
		}

		public void run() {
			final float centerX = viewParent.getWidth() / 2.0f;
			final float centerY = viewParent.getHeight() / 2.0f;
			Rotate3dAnimation rotation = null;

			if (mRotateDirection == ROTATE_TO_BACK) {
				frontView.setVisibility(View.GONE);
				backView.setVisibility(View.VISIBLE);
				backView.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			} else {
				backView.setVisibility(View.GONE);
				frontView.setVisibility(View.VISIBLE);
				frontView.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}
			if (repeatCount != -1) {
				if (currentCount == repeatCount) {
					rotation.setDuration(150);
					 rotation.setInterpolator(new DecelerateInterpolator());
				} else {
					rotation.setDuration(60);
				}
			} else {
				rotation.setDuration(500);
				rotation.setInterpolator(new DecelerateInterpolator());
			}
			rotation.setFillAfter(true);
			rotation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Each back flip is followed by a front flip, and each front flip bumps the
					// count and starts another back flip. Starting with rotateToBack and
					// repeatCount 2, the order is back, front, back, front, back. currentCount
					// then resets to 0 so the next call starts fresh.
					if ((repeatCount != -1) && currentCount < repeatCount) {
						if (mRotateDirection == ROTATE_TO_BACK) {
							rotateToFront();
						} else {
							currentCount++;
							rotateToBack();
						}
					} else {
						currentCount = 0;
					}
				}
			});
			viewParent.startAnimation(rotation);
		}

	}

}
