// Stands in for rxhttp's Converter (not served): reads a response body as JSON of the given type with Gson.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public class Converter {

    public static <R> R convert(Response response, Type type) throws IOException {
        return new Gson().fromJson(response.body().string(), type);
    }
}
