// Stands in for rxhttp 3.x's generated RxHttpNoBodyParam (not served): a GET whose parameters go in the query.
package rxhttp3;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RxHttpNoBodyParam extends RxHttp {

    RxHttpNoBodyParam(String url) {
        super("GET", url);
    }

    @Override
    HttpUrl httpUrl() {
        HttpUrl.Builder builder = HttpUrl.get(fullUrl()).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    @Override
    RequestBody body() {
        return null;
    }
}
