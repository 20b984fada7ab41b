/* Stand-in for the maker's crash-handler SDK: told of an uncaught crash; may answer extra fields for the report. */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
