// Stand-in for Ali one-key login's TokenResultListener (com.mobile.auth.gatewayauth): results as JSON strings.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
