/*
 * Declares a callback with no arguments, invoked when an operation succeeds.
 */
package com.belbedor.xinl.tui;

public interface MsgCallback {
    void onSuccess();
}
