/*
 * Implemented by the page behind ConnectErrorDialog; refresh and shake come after the dialog
 * closes.
 */
package com.taobao.tao.connecterrordialog;

/**
 * Choices of the ConnectErrorDialog: its refresh button, a shake of the phone, its back button.
 */
public interface ConnectErrorListener {
    void refresh();

    void shake();

    void goBack();
}
