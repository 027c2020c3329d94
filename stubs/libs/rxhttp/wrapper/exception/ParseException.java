// Stands in for rxhttp's ParseException (not served): a reply the parser refused, with its code and message.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    private final String errorCode;

    public ParseException(String code, String message, Response response) {
        super(message);
        errorCode = code;
    }

    // The code alone, e.g. "0"; getMessage gives the message.
    @Override
    public String getLocalizedMessage() {
        return errorCode;
    }
}
