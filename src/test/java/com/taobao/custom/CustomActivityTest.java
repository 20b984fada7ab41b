/*
 * Tests the request handling shared by CustomActivity and CustomFragment. The test subclasses keep
 * each listener passed to dipatchRequest instead of sending anything, and the test plays each
 * response by calling that listener. The checks cover the progress dialog, the error dialog with
 * its button and shake retries, toasts chosen by the UIParam flag, an invalid session ending the
 * page, and logout. Recorder shows that every response still reaches the page's own listener.
 * ShadowDialog and ShadowToast keep state across calls, so each assert reads the latest dialog or
 * toast.
 */
package com.taobao.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.taobao.login4android.api.Login;
import com.taobao.tao.connecterrordialog.ConnectErrorDialog;
import com.taobao.tao.homepage.MainActivity3;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taobaocompat.R;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    /** A page as the app writes them: it runs each business request itself. */
    public static class TestActivity extends CustomActivity {
        /**
         * Listeners in dispatch order; index n is the nth send, retries included.
         */
        final List<IRemoteBaseListener> dispatched = new ArrayList<IRemoteBaseListener>();

        @Override
        public void dipatchRequest(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters) {
            dispatched.add(remoteListener);
        }
    }

    /** A fragment page as the app writes them: it runs each business request itself, back() leaves it. */
    public static class TestFragment extends CustomFragment {
        final List<IRemoteBaseListener> dispatched = new ArrayList<IRemoteBaseListener>();
        /**
         * Counts back() calls, which an invalid session sets off in a fragment.
         */
        int backs;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A plain view, so the fragment has a view whose end can be watched.
            return new FrameLayout(getActivity());
        }

        @Override
        public void dipatchRequest(int businessKey, IRemoteBaseListener remoteListener, Map<String, Object> parameters) {
            dispatched.add(remoteListener);
        }

        @Override
        public void back() {
            backs++;
        }
    }

    /** Records the callbacks the page's own listener gets. */
    static class Recorder implements IRemoteBaseListener {
        final List<String> calls = new ArrayList<String>();

        public void onSuccess(int t, MtopResponse r, BaseOutDo d, Object c) { calls.add("success"); }
        /**
         * The return code is part of the text so the asserts can tell errors apart.
         */
        public void onError(int t, MtopResponse r, Object c) { calls.add("error " + r.getRetCode()); }
        public void onSystemError(int t, MtopResponse r, Object c) { calls.add("system " + r.getRetCode()); }
    }

    /**
     * Depth-first search for a Button whose text equals text exactly; returns null if there is
     * none.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void requestShowsProgressThenErrorDialogRetriesAndInvalidSessionGoesBack() {
        // The controller is kept so the page can be paused and resumed later.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The page needs an accelerometer for the shake check below.
        shadowOf(sensors).addSensor(accelerometer);
        Recorder recorder = new Recorder();
        // The default UIParam shows a ProgressDialog while the request runs.
        activity.request(7, recorder, new HashMap<String, Object>(), UIParam.makeDefault());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        activity.dispatched.get(0).onSuccess(7, new MtopResponse("SUCCESS", ""), null, null);
        assertFalse(progress.isShowing());

        // Even with FLAG_NONE, a network error opens the ConnectErrorDialog.
        activity.request(7, recorder, new HashMap<String, Object>(), UIParam.makeWithFlag(UIParam.FLAG_NONE));
        activity.dispatched.get(1).onError(7, new MtopResponse(MtopResponse.NETWORK_ERROR, "down"), null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof ConnectErrorDialog && error.isShowing());
        // Clicking this button closes the dialog and sends the last request again, making 3 sends.
        button(error.getWindow().getDecorView(), "刷新").performClick();
        assertFalse(error.isShowing());
        assertEquals("refresh sends the last request again", 3, activity.dispatched.size());
        activity.dispatched.get(2).onError(7, new MtopResponse(MtopResponse.NETWORK_ERROR, "down"), null);
        // A second network error shows the same dialog instance again.
        assertTrue(error.isShowing());
        // The shake only counts after the page has been paused and resumed.
        controller.pause().resume();
        for (int i = 0; i < 3; i++) {
            // Three readings of 12 on every axis give about 20.8 m/s², about twice gravity.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {12, 12, 12}).build());
        }
        // Idling runs the retry the shake posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());
        assertEquals("a shake after the page is back sends it again once", 4, activity.dispatched.size());

        activity.dispatched.get(3).onSystemError(7, new MtopResponse("ERR_SID_INVALID", ""), null);
        // ERR_SID_INVALID as a system error finishes the activity.
        assertTrue(activity.isFinishing());
        // Every response reached the recorder, even those the page acted on itself.
        assertEquals(List.of("success", "error NETWORK_ERROR", "error NETWORK_ERROR", "system ERR_SID_INVALID"), recorder.calls);
    }

    @Test
    public void businessErrorToastOnlyWhenTheUIParamAsks() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Recorder recorder = new Recorder();
        // FLAG_TOAST shows a business error's message as the toast text.
        activity.request(5, recorder, new HashMap<String, Object>(), UIParam.makeWithFlag(UIParam.FLAG_TOAST));
        activity.dispatched.get(0).onError(5, new MtopResponse("FAIL_BIZ", "库存不足"), null);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        activity.request(5, recorder, new HashMap<String, Object>(), UIParam.makeDefault());
        activity.dispatched.get(1).onSystemError(5, new MtopResponse("FAIL_SYS", ""), null);
        // With the default UIParam a system error shows the DATA_ERROR string.
        assertEquals(activity.getString(R.string.DATA_ERROR), ShadowToast.getTextOfLatestToast());
        activity.request(5, recorder, new HashMap<String, Object>(), UIParam.makeWithFlag(UIParam.FLAG_NONE));
        activity.dispatched.get(2).onError(5, new MtopResponse("FAIL_BIZ", "库存不足"), null);
        // A network error sent again to the first, already answered, listener adds no toast.
        activity.dispatched.get(0).onError(5, new MtopResponse(MtopResponse.NETWORK_ERROR, "down"), null);
        // Only the first two errors showed toasts; FLAG_NONE and the repeated error showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        // All four responses still reached the page's own listener.
        assertEquals(4, recorder.calls.size());
    }

    @Test
    public void logoutSendsTopPageHomeAndFinishesOthers() {
        TestActivity top = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityManager am = (ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, TestActivity.class);
        // The task list reports this page as the top activity.
        shadowOf(am).setTasks(Collections.singletonList(task));
        // Logout runs its handling on the main looper, hence the idle after it.
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://m.home.example/index.htm", home.getDataString());
        assertEquals("the manifest routes it to the home screen", MainActivity3.class.getName(), home.getComponent().getClassName());
        // The home intent clears the activities above its target, and the top page itself stays
        // open.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(top.isFinishing());

        // When another activity is on top, this page finishes itself instead.
        task.topActivity = new ComponentName(top, "some.other.Activity");
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top.isFinishing());
    }

    @Test
    public void fragmentRequestReachesDispatchAndInvalidSessionGoesBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestFragment f = new TestFragment();
        // Added into the content view, so the fragment gets a view and a lifecycle.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        Recorder recorder = new Recorder();
        f.request(3, recorder, new HashMap<String, Object>(), UIParam.makeDefault());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // In a fragment an invalid session comes through onError. It closes the progress dialog,
        // calls back() once and still reaches the recorder.
        f.dispatched.get(0).onError(3, new MtopResponse("ERR_SID_INVALID", ""), null);
        assertFalse(progress.isShowing());
        assertEquals(1, f.backs);
        assertEquals(List.of("error ERR_SID_INVALID"), recorder.calls);

        f.request(3, recorder, new HashMap<String, Object>(), UIParam.makeDefault());
        // The next request shows the same ProgressDialog instance again.
        assertTrue(progress.isShowing());
        activity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse("the view's end closes the request's dialog", progress.isShowing());
    }
}
