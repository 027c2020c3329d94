// Stands in for rxhttp 3.x's generated RxHttpJsonParam (not served): a POST whose body is one JSON object.
package rxhttp3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class RxHttpJsonParam extends RxHttp {
    private final JsonObject json = new JsonObject();

    RxHttpJsonParam(String url) {
        super("POST", url);
    }

    // Copies every key of a JSON object text into the body.
    public RxHttpJsonParam addAll(String jsonObject) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(jsonObject).getAsJsonObject().entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return this;
    }

    @Override
    HttpUrl httpUrl() {
        return HttpUrl.get(fullUrl());
    }

    @Override
    RequestBody body() {
        return RequestBody.create(json.toString(), mediaType("application/json; charset=utf-8"));
    }
}
