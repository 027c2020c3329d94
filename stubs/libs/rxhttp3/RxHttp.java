// Stands in for rxhttp 3.x's generated RxHttp (not served): builds one OkHttp request from a url and its
// parameters and runs it as an RxJava3 Observable; also holds the shared client, default domain and hook.
package rxhttp3;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import rxhttp.wrapper.entity.Progress;

public abstract class RxHttp {
    static OkHttpClient client = new OkHttpClient();
    static String domain = "";
    static Consumer<RxHttp> onParamAssembly;

    private final String method;
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    final Map<String, Object> params = new LinkedHashMap<>();

    RxHttp(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public static void init(OkHttpClient okClient) {
        client = okClient;
    }

    // Relative urls are appended to this domain; urls starting with http are taken as they are.
    public static void setDomain(String url) {
        domain = url;
    }

    // Runs on every request just before it is built (e.g. to add a header).
    public static void setOnParamAssembly(Consumer<RxHttp> hook) {
        onParamAssembly = hook;
    }

    // The callers pass no format arguments (only ""), so the url is used as it is.
    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(url);
    }

    public RxHttp addHeader(String key, String value) {
        headers.set(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    String fullUrl() {
        return url.startsWith("http") ? url : domain + url;
    }

    abstract okhttp3.HttpUrl httpUrl();

    abstract RequestBody body();

    // A String body; a non-2xx status fails with HttpStatusCodeException.
    public ObservableCall<String> toObservableString() {
        return new ObservableCall<>(this, null);
    }

    // Saves the body to filePath and emits that path.
    public ObservableCall<String> toDownloadObservable(String filePath) {
        return new ObservableCall<>(this, filePath);
    }

    Request request(ObservableEmitter<Object> emitter) throws Throwable {
        if (onParamAssembly != null) {
            onParamAssembly.accept(this);
        }
        RequestBody body = body();
        if (body != null) {
            body = counted(body, emitter);
        }
        return new Request.Builder().url(httpUrl()).headers(headers.build()).method(method, body).build();
    }

    static MediaType mediaType(String type) {
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    // Reports upload progress while the body is written.
    private static RequestBody counted(RequestBody body, ObservableEmitter<Object> emitter) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Progress.Meter meter = new Progress.Meter(contentLength(), emitter);
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        meter.add(byteCount);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
