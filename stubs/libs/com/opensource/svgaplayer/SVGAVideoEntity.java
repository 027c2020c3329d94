// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer): one decoded animation file. The
// stand-in does not render, so it keeps the file's bytes and a fixed length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** Frames per second and number of frames the stand-in plays for every file. */
    static final int FPS = 20;
    static final int FRAMES = 40;

    final byte[] mData;

    SVGAVideoEntity(byte[] data) {
        mData = data;
    }
}
