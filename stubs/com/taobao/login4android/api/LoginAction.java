/* Stand-in for the maker's sign-in SDK: the broadcast actions it sends (the constant name is the action). */
package com.taobao.login4android.api;

public enum LoginAction {
    NOTIFY_LOGOUT
}
