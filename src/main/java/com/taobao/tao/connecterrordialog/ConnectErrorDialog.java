/*
 * Builds its whole layout in code: a warning line, a hint line and two equal-width buttons below
 * them. Shake detection lives in a TBShake whose messages reach handleMessage on the main thread.
 * It runs only between onStart and onStop, and the page pauses and resumes it through onPause and
 * onResume. onDestroy releases the shake detector and the listener for good.
 */
package com.taobao.tao.connecterrordialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Network error" dialog with a refresh and a back button. While it shows, shaking the phone (TBShake) counts as
 * refresh through ConnectErrorListener.shake(). Each choice closes the dialog first; Back or cancel is goBack().
 */
public class ConnectErrorDialog extends Dialog implements Handler.Callback {
    private static final String DEFAULT_WARNING = "网络连接失败，请检查网络设置";

    private ConnectErrorListener mListener;
    private final TextView mWarning;
    private final TBShake mShake;

    public ConnectErrorDialog(Context context, ConnectErrorListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels for the outer padding.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mWarning = new TextView(context);
        mWarning.setText(DEFAULT_WARNING);
        mWarning.setGravity(Gravity.CENTER);
        mWarning.setTextSize(16);
        root.addView(mWarning);
        TextView hint = new TextView(context);
        hint.setText("摇一摇手机也可以刷新");
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, pad / 2, 0, pad);
        root.addView(hint);

        LinearLayout buttons = new LinearLayout(context);
        // Zero width with weight 1 splits the row evenly between the two buttons, and one params
        // object serves both.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not invoke the cancel listener, so Back reaches goBack once, not
                // twice.
                dismiss();
                if (mListener != null) mListener.goBack();
            }
        });
        buttons.addView(back, lp);
        Button refresh = new Button(context);
        refresh.setText("刷新");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.refresh();
            }
        });
        buttons.addView(refresh, lp);
        root.addView(buttons);
        setContentView(root);

        // A cancel, such as from the back key, reaches goBack without going through the Back
        // button's handler.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) mListener.goBack();
            }
        });
        // The Handler is on the main looper, so shake messages reach handleMessage on the UI
        // thread.
        mShake = new TBShake(context, new Handler(Looper.getMainLooper(), this));
    }

    /** null shows the default text. */
    public void setWarningMessage(String message) {
        mWarning.setText(message == null ? DEFAULT_WARNING : message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mShake.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mShake.stop();
    }

    /** The page is paused: no shake-to-refresh until onResume (or the next show). */
    public void onPause() {
        mShake.stop();
    }

    /**
     * Restarts detection only while the dialog is showing, so a hidden dialog does not react to
     * shakes.
     */
    public void onResume() {
        if (isShowing()) {
            mShake.start();
        }
    }

    public void onDestroy() {
        // Stopped before its references are cleared and it is destroyed; mListener is nulled so
        // that no callback follows.
        mShake.stop();
        mShake.clearReference();
        mShake.destroy();
        mListener = null;
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A shake while the dialog is hidden is not handled. A handled shake closes the dialog
        // before the listener hears of it, and other message codes are left unhandled.
        if (msg.what == TBShake.TBSHAKE_SHAKED && isShowing()) {
            dismiss();
            if (mListener != null) mListener.shake();
            return true;
        }
        return false;
    }
}
