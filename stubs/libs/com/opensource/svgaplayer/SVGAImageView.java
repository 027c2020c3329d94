// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer): draws nothing, but plays on the clock:
// from the frame given to stepToFrame it steps through the entity's frames, repeats for the loops set, then
// stops and reports onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGAVideoEntity mVideoItem;
    private SVGACallback mCallback;
    private int mLoops;
    private int mLoopsPlayed;
    private int mFrame;
    private boolean mAnimating;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mFrame++;
            if (mFrame >= SVGAVideoEntity.FRAMES) {
                mLoopsPlayed++;
                if (mLoops > 0 && mLoopsPlayed >= mLoops) {
                    mAnimating = false;
                    if (mCallback != null) mCallback.onFinished();
                    return;
                }
                mFrame = 0;
                if (mCallback != null) mCallback.onRepeat();
            }
            if (mCallback != null) mCallback.onStep(mFrame, (mFrame + 1) / (double) SVGAVideoEntity.FRAMES);
            // FPS is fixed at 20 here, so each step waits 50 ms and a pass of the fixed 40 frames
            // lasts about two seconds, whatever the file holds; the real player takes both values
            // from the file.
            postDelayed(this, 1000 / SVGAVideoEntity.FPS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    /** Number of times to play; 0 plays until stopped. */
    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (mVideoItem == null) return;
        removeCallbacks(mStep);
        mFrame = Math.max(0, Math.min(frame, SVGAVideoEntity.FRAMES - 1));
        mLoopsPlayed = 0;
        mAnimating = andPlay;
        if (andPlay) postDelayed(mStep, 1000 / SVGAVideoEntity.FPS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        mAnimating = false;
        super.onDetachedFromWindow();
    }
}
