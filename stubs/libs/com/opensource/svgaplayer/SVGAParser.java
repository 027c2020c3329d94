// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer): fetches an animation file over HTTP (kept in
// the cache dir, so a second decode of the same URL reads the file) and hands the entity on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final File mCacheDir;

    public SVGAParser(Context context) {
        mCacheDir = new File(context.getCacheDir(), "svga");
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try {
                    // The stub never parses the file, so any bytes that download become an entity:
                    // only a failed load or HTTP error reaches onError, not malformed animation
                    // content.
                    entity = new SVGAVideoEntity(load(url));
                } catch (Exception e) {
                    Log.e("SVGAParser", "decode failed: " + url, e);
                }
                final SVGAVideoEntity result = entity;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) callback.onComplete(result);
                        else callback.onError();
                    }
                });
            }
        });
    }

    private byte[] load(URL url) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.toString().getBytes("UTF-8"));
        StringBuilder name = new StringBuilder();
        for (byte b : digest) name.append(String.format("%02x", b));
        File file = new File(mCacheDir, name + ".svga");
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            byte[] data = readAll(connection.getInputStream());
            mCacheDir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return data;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
