// Stand-in for TRTC's TRTCCloudDef (com.tencent.trtc): room parameters, video frames and the constants used.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    /** One video frame handed to a TRTCVideoFrameListener (the stand-in produces none). */
    public static class TRTCVideoFrame {
        public TRTCTexture texture;
    }

    /** The OpenGL texture that a texture-mode frame carries. */
    public static class TRTCTexture {
        public int textureId;
    }
}
