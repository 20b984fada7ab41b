/*
 * A settings row that switches between an edit mode, which shows a single-line input field, and a
 * display mode, which shows the entered text and a small grey label in the field's place. A click
 * on the row, Enter in the field and focus changes all go through EnableEditText, which swaps
 * visibility, moves focus and shows or hides the soft keyboard. Losing focus also passes the
 * current text to an optional verify listener, while gaining focus or tapping the field clears the
 * error line kept by RichSettingsView. The row starts in edit mode with both display views
 * invisible.
 */
package android.taobao.richsettingview;

import android.content.Context;
import android.graphics.Color;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taobao.tao.cart.CartEditText;
import com.taobao.tao.util.Constants;

@Deprecated
public class RichEditText extends RichSettingsView implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Input field; its text is copied into contentText each time the row leaves edit mode.
	 */
	private CartEditText editText;

	private TextView labelText;
	/**
	 * Display-mode copy of the typed text, given a fixed height of 25dp.
	 */
	private TextView contentText;
	
	private RichEditText.TextValidateVerifyListener mTextValidateVerifyListener;

	/**
	 * Defaults to true; when false, focus loss still leaves edit mode but the verify listener is
	 * skipped.
	 */
	private boolean validateVerifyEnable = true;

	public RichEditText(Context context, int functionType, String contentData, String labelData) {
		super(context);

		setClickable(true);
		setOnClickListener(this);

		editText = new CartEditText(context);

		labelText = new TextView(context);

		contentText = new TextView(context);

		editText.setEllipsize(TextUtils.TruncateAt.END);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// Rebuilding the color from the components of 0x333333 makes it opaque, because the
		// literal itself has a zero alpha byte.
		editText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333),
				Color.blue(0x333333)));
		editText.setBackgroundDrawable(null);

		// contentData only becomes the hint, so the field starts empty.
		if (contentData != null)
			editText.setHint(contentData);
		editText.setSingleLine(true);
		editText.setOnKeyListener(this);
		editText.setOnFocusChangeListener(this);

		contentText.setEllipsize(TextUtils.TruncateAt.END);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		contentText.setTextColor(Color.rgb(Color.red(0x333333), Color.green(0x333333),
				Color.blue(0x333333)));
		contentText.setSingleLine(true);

		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		labelText.setTextColor(Color.rgb(Color.red(0x999999), Color.green(0x999999),
				Color.blue(0x999999)));

		if (labelData != null)
			labelText.setText(labelData);
		// Inner width is the screen width minus 8dp on each side, e.g. 720 - 2 * 16 = 688 at
		// density 2.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mScreenWidth - 2 * mHorizontalPadding,
				LayoutParams.WRAP_CONTENT);

		addView(editText, params);
		addView(labelText);
		ViewGroup.LayoutParams content_params = new ViewGroup.LayoutParams(mScreenWidth - 2 * mHorizontalPadding,
				(int) (25 * Constants.screen_density));
		addView(contentText, content_params);

		// Display views stay hidden until EnableEditText(false) first runs.
		labelText.setVisibility(View.INVISIBLE);
		contentText.setVisibility(View.INVISIBLE);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// A tap on the field is handled here rather than by the row's onClick, so it clears the
		// error line without re-entering edit mode.
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideErrInfo();
			}
		});

	}

	@Override
	public void childLayout(int l, int t, int r, int b) {
		// Centres the field vertically, e.g. a 120px row with a 50px field gives a top of 35.
		int textPadding = (b - t - editText.getMeasuredHeight()) / 2;
		int padding = (int) (1.0f * mScreenDensity);
		editText.layout(padding, textPadding, padding + editText.getMeasuredWidth(), textPadding
				+ editText.getMeasuredHeight());
		contentText.layout(mHorizontalPadding, mHorizontalPadding, mHorizontalPadding
				+ contentText.getMeasuredWidth(), mHorizontalPadding + contentText.getMeasuredHeight());
		labelText.layout(mHorizontalPadding, mHorizontalPadding + contentText.getMeasuredHeight(), mHorizontalPadding
				+ labelText.getMeasuredWidth(), mHorizontalPadding + contentText.getMeasuredHeight()
				+ labelText.getMeasuredHeight());

	}

	/**
	 * true shows the field, focuses it and opens the keyboard; false copies the text to
	 * contentText, shows the display views and closes the keyboard.
	 */
	public void EnableEditText(boolean flag) {
		if (flag) {
			contentText.setVisibility(View.INVISIBLE);
			labelText.setVisibility(View.INVISIBLE);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			// Puts the caret after the last character.
			editText.setSelection(editText.getText().toString().length());

			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		} else {
			contentText.setText(editText.getText());
			contentText.setVisibility(View.VISIBLE);
			labelText.setVisibility(View.VISIBLE);
			editText.setVisibility(View.INVISIBLE);
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Empty text is not consumed and returns false, so the key goes on to default
				// handling and the field stays in edit mode.
				if (editText.getText().toString().length() > 0) {
					TaoLog.Logd("RichEditText", String.format("onKey(v=%s,event=%s)", v, event.getAction()));
					EnableEditText(false);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		EnableEditText(true);

	}

	public TextView getContentText() {
		return contentText;
	}

	public CartEditText getEditText() {
		return editText;
	}

	@Override
	public int getWishedHeight() {
		// Fixed at 60dp, e.g. 120px at density 2; the base class uses it for the measured height
		// and to centre the arrow.
		return (int) (60 * mScreenDensity);
	}

	
	public void setValidateVerifyEnable(boolean validateVerifyEnable) {
		this.validateVerifyEnable = validateVerifyEnable;
	}

	
	public interface TextValidateVerifyListener {
		public void onVerify(View v, String text, boolean isLostFocus);
	}
	
	public void setTextValidateVerifyListener(RichEditText.TextValidateVerifyListener listener) {
		mTextValidateVerifyListener = listener;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus loss, empty text leaves edit mode unchanged, but the verify listener still runs
		// with isLostFocus set to true.
		if (!hasFocus) {
			if (editText.getText().toString().length() > 0) {
				EnableEditText(false);
			}
			if (validateVerifyEnable && mTextValidateVerifyListener != null) {
				mTextValidateVerifyListener.onVerify(this, editText.getText().toString(), true);
			}
		}
		else{
			hideErrInfo();
		}
	}

}
