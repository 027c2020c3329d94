// Stands in for rxhttp 3.x's generated RxHttpFormParam (not served): a POST with a form body, or a
// multipart body once files or Uris are added.
package rxhttp3;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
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
            String name = uri.getLastPathSegment();
            String type = resolver.getType(uri);
            MediaType mediaType = mediaType(type != null ? type : URLConnection.guessContentTypeFromName(name));
            parts.add(MultipartBody.Part.createFormData(key, name, new RequestBody() {
                private byte[] bytes;

                private byte[] bytes() throws IOException {
                    if (bytes == null) {
                        try (InputStream in = resolver.openInputStream(uri)) {
                            bytes = Okio.buffer(Okio.source(in)).readByteArray();
                        }
                    }
                    return bytes;
                }

                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public long contentLength() throws IOException {
                    return bytes().length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    sink.writeAll(Okio.source(new ByteArrayInputStream(bytes())));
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
