/*
 * Singleton that measures this uid's network bytes over an interval and commits the difference as
 * a user-track event.
 */
package com.taobao.tao;

import android.net.TrafficStats;
import android.os.Process;

import com.taobao.statistic.TBS;

/**
 * Traffic of this app's uid: startTrace keeps the received/sent byte counts, reportToUserTrack sends what was used
 * since then.
 */
public class TrafficStatsCenter {
    private static final int EVENT_ID_TRAFFIC = 65104;
    private static final TrafficStatsCenter sInstance = new TrafficStatsCenter();

    /**
     * Stays UNSUPPORTED until startTrace runs, and while it does reportToUserTrack does nothing.
     */
    private long mStartRx = TrafficStats.UNSUPPORTED;
    private long mStartTx = TrafficStats.UNSUPPORTED;

    public static TrafficStatsCenter getInstance() {
        return sInstance;
    }

    public synchronized void startTrace() {
        int uid = Process.myUid();
        mStartRx = TrafficStats.getUidRxBytes(uid);
        mStartTx = TrafficStats.getUidTxBytes(uid);
    }

    public synchronized void reportToUserTrack() {
        // Also skips when the device could not give per-uid counts at start. The start values are
        // kept, so each report covers everything since the last startTrace: a start rx of 1000 and
        // a current count of 5000 give rx=4000.
        if (mStartRx == TrafficStats.UNSUPPORTED || mStartTx == TrafficStats.UNSUPPORTED) {
            return;
        }
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid) - mStartRx;
        long tx = TrafficStats.getUidTxBytes(uid) - mStartTx;
        TBS.Ext.commitEvent("Page_Traffic", EVENT_ID_TRAFFIC, "rx=" + rx + ",tx=" + tx);
    }
}
