/*
 * PictureSelectorEngine that supplies only an image loader and a result listener; every other
 * engine factory returns null. Image loading goes through GlideEngine.createGlideEngine(). The
 * listener just logs how many items were picked or that picking was cancelled.
 */
package com.belbedor.xinl.glide;

import com.luck.picture.lib.basic.IBridgeLoaderFactory;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.LogUtil;

import java.util.ArrayList;

public class PSEngineImp implements PictureSelectorEngine {

    /**
     * Log prefix built from the runtime class name, so a subclass logs under its own name.
     */
    private String own = " - "+getClass().getSimpleName()+" - ";

    @Override
    public ImageEngine createImageLoaderEngine() {
        return GlideEngine.createGlideEngine();
    }

    /**
     * This method and the compress, URI-to-file, sandbox, loader and layout factories below return
     * null, so this engine supplies none of them.
     */
    @Override
    public CompressFileEngine createCompressFileEngine() {
        return null;
    }

    @Override
    public CompressEngine createCompressEngine() {
        return null;
    }

    @Override
    public UriToFileTransformEngine createUriToFileTransformEngine() {
        return null;
    }

    @Override
    public SandboxFileEngine createSandboxFileEngine() {
        return null;
    }

    @Override
    public IBridgeLoaderFactory onCreateLoader() {
        return null;
    }

    @Override
    public OnInjectLayoutResourceListener createLayoutResourceListener() {
        return null;
    }

    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {

        // A new listener is created on every call. onResult reports only the size of the result
        // list and keeps no reference to the items.
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                LogUtil.d(own+"onResult:"+result.size());
            }

            @Override
            public void onCancel() {
                LogUtil.d(own+"PictureSelector onCancel");
            }
        };
        return listener;
    }

    /**
     * The video player and extended data loader engines are likewise not provided.
     */
    @Override
    public VideoPlayerEngine createVideoPlayerEngine() {
        return null;
    }

    @Override
    public ExtendLoaderEngine createLoaderDataEngine() {
        return null;
    }
}
