// Stand-in for ZlwAudioRecorder's RecordManager (com.zlw.main.recorderlib), the microphone: there is no
// microphone here, so stop() writes silence as long as the recording ran (MPEG-1 Layer III frames, 44.1 kHz,
// 128 kbit/s) into the record dir and hands the file to the result listener on the main thread.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final String TAG = "RecordManager";
    /** One frame: 1152 samples at 44100 Hz (about 26 ms), 144 * 128000 / 44100 = 417 bytes. */
    private static final int FRAME_BYTES = 417;
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;
    private static final RecordManager INSTANCE = new RecordManager();

    private final RecordConfig mConfig = new RecordConfig();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecordResultListener mResultListener;
    private long mStartTime = -1;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub; the library keeps the application here for recording.
     */
    public void init(Application application, boolean showLog) {
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        mConfig.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        mConfig.setRecordDir(recordDir);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        mResultListener = listener;
    }

    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (mStartTime < 0) return;
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        mStartTime = -1;
        final File file;
        try {
            file = writeSilence(duration);
        } catch (IOException e) {
            Log.e(TAG, "record file not written", e);
            return;
        }
        // Delivered after stop() returns, as the encoder would finish: callers set the listener after stop().
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResultListener != null) mResultListener.onResult(file);
            }
        });
    }

    private File writeSilence(long durationMs) throws IOException {
        File dir = new File(mConfig.getRecordDir());
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());
        File file = new File(dir, name + mConfig.getFormat().getExtension());
        int frames = Math.max(1, (int) Math.ceil(durationMs / FRAME_MS));
        // Header: sync, MPEG-1, Layer III, no CRC, 128 kbit/s, 44.1 kHz, no padding, mono. Side info and data all
        // zero decode to silence.
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        FileOutputStream out = new FileOutputStream(file);
        try {
            for (int i = 0; i < frames; i++) out.write(frame);
        } finally {
            out.close();
        }
        return file;
    }
}
