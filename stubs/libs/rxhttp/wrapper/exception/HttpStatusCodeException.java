// Stands in for rxhttp's HttpStatusCodeException (not served): a reply with a non-2xx status.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class HttpStatusCodeException extends IOException {
    private final int statusCode;

    public HttpStatusCodeException(Response response) {
        super((response.code() + " " + response.message()).trim());
        statusCode = response.code();
    }

    public int getStatusCode() {
        return statusCode;
    }

    // The status code alone, e.g. "416".
    @Override
    public String getLocalizedMessage() {
        return String.valueOf(statusCode);
    }
}
