// Stands in for rxhttp 3.x's generated RxHttpFormParam (not served): a POST with a form body, or a
// multipart body once files or Uris are added.
package rxhttp3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public class RxHttpFormParam extends RxHttp {
    private final List<MultipartBody.Part> parts = new ArrayList<>();

    RxHttpFormParam(String url) {
        super("POST", url);
    }

    // Each file is one part under the same key.
    public RxHttpFormParam addFiles(String key, List<File> files) {
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData(key, file.getName(),
                    RequestBody.create(file, mediaType(URLConnection.guessContentTypeFromName(file.getName())))));
        }
        return this;
    }

    // Each Uri is one part under the same key, read through the ContentResolver when the body is written.
    public RxHttpFormParam addParts(Context context, String key, List<Uri> uris) {
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            MediaType type = mediaType(resolver.getType(uri));
            parts.add(MultipartBody.Part.createFormData(key, uri.getLastPathSegment(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
                        return fd.getLength();
                    } catch (Exception e) {
                        return -1;
                    }
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    try (InputStream in = resolver.openInputStream(uri)) {
                        sink.writeAll(Okio.source(in));
                    }
                }
            }));
        }
        return this;
    }

    @Override
    HttpUrl httpUrl() {
        return HttpUrl.get(fullUrl());
    }

    @Override
    RequestBody body() {
        if (parts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (MultipartBody.Part part : parts) {
            multipart.addPart(part);
        }
        return multipart.build();
    }
}
