/*
 * Fetches a list of SVGA animation URLs one after another in the background. onStartCommand takes
 * the list from the SvgaList extra, and loadGiftFile walks it using giftDownloadCount. Each entry
 * is decoded by SVGAParser, and its success or error callback advances the index and starts the
 * next one, so only one download is in flight at a time. Empty entries and exceptions also skip
 * ahead, and once the index passes the end the service stops itself.
 */
package com.belbedor.xinl.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service {
    private String own = " - DownloadService - ";
    public ArrayList<String> giftList;
    /**
     * Index of the next entry to load; it is only ever incremented.
     */
    private int giftDownloadCount = 0;
    private SVGAParser mSVGAParser;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.d(own + "onCreate");
        super.onCreate();
        mSVGAParser = new SVGAParser(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            giftList = intent.getStringArrayListExtra("SvgaList");
            LogUtil.d(own + "sum: " + giftList.size());
            loadGiftFile();
        }
        // Sticky restarts deliver a null intent, which the check above turns into a no-op.
        return START_STICKY;
    }

    private void loadGiftFile() {

        if (giftList != null) {
            if (giftDownloadCount < giftList.size()) {
                if (!TextUtils.isEmpty(giftList.get(giftDownloadCount))) {
                    try {
                        if (mSVGAParser == null) {
                            mSVGAParser = new SVGAParser(this);
                        }

                        // The decoded entity is ignored, and the callbacks only move the walk on
                        // to the next entry.
                        mSVGAParser.decodeFromURL(new URL(giftList.get(giftDownloadCount)), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                giftDownloadCount++;
                                loadGiftFile();
                            }

                            @Override
                            public void onError() {
                                giftDownloadCount++;
                                loadGiftFile();
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e(own + e.getMessage());
                        giftDownloadCount++;
                        loadGiftFile();
                    }
                } else {
                    giftDownloadCount++;
                    loadGiftFile();
                }
            } else {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(own + "onDestroy");
        super.onDestroy();
    }
}
