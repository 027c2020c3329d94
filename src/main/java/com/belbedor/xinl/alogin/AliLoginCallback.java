/*
 * Callbacks that AliLoginUtil's token listener invokes with the token or a failure outcome.
 */
package com.belbedor.xinl.alogin;

public interface AliLoginCallback {
    void onSuccess(String token);

    void onChange();

    void onErr();
}
