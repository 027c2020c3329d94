/*
 * Turns a Throwable from a request into an error code and a message for the user. The constructor
 * tests the exception type in a fixed order, the first match wins, and it fills the two fields
 * that the getters expose. HttpUtil builds one in each error handler except the download one and
 * passes both values to onError.
 */
package com.belbedor.xinl.http;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.belbedor.xinl.ActCollector;
import com.belbedor.xinl.GlobalManager;
import com.belbedor.xinl.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;

public class HttpErrorInfo {

    private int errorCode;
    private String errorMsg;

    public HttpErrorInfo(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            // The message depends on the reported connection state: network_error when no
            // connection is reported, notify_no_network otherwise.
            if (!ExceptionHelper.isNetworkConnected(GlobalManager.getInstance().getContext())) {
                errorMsg = getString(R.string.network_error);
            } else {
                errorMsg = getString(R.string.notify_no_network);
            }
        } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof TimeoutException) {
            errorMsg = getString(R.string.time_out_please_try_again_later);
        } else if (throwable instanceof ConnectException) {
            errorMsg = getString(R.string.esky_service_exception);
        } else if (throwable instanceof HttpStatusCodeException) {
            String msg = throwable.getLocalizedMessage();
            // Only a localized message of exactly 416 gets the fixed string; any other status
            // shows the exception's own message.
            if ("416".equals(msg)) {
                errorMsg = getString(R.string.ask_not_allowed);
            } else {
                errorMsg = throwable.getMessage();
            }
        } else if (throwable instanceof JsonSyntaxException) {
            errorMsg = getString(R.string.data_unknown);
        } else if (throwable instanceof ParseException) {
            String errorCodeTemp = throwable.getLocalizedMessage();
            // This branch alone sets errorCode, which stays 0 in every other case. A localized
            // message of 1001 gives code 1001, but Integer.parseInt throws NumberFormatException
            // out of the constructor if that message is null or not a whole number.
            errorCode = Integer.parseInt(errorCodeTemp);
            errorMsg = throwable.getMessage();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = errorCodeTemp;
            }

        } else {
            errorMsg = throwable.getMessage();
        }

    }

    /**
     * Looks up resources through the context of the activity that ActCollector.getFirstActivity
     * returns, so each resource-based message depends on that call when the error is built.
     */
    public String getString(int res) {
        return ActCollector.getFirstActivity().getMContext().getString(res);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
