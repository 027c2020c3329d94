/*
 * Declares a callback that receives one boolean result when an operation succeeds.
 */
package com.belbedor.xinl.tui;

public interface CheckHaveCallback {
    void onSuccess(boolean have);
}
