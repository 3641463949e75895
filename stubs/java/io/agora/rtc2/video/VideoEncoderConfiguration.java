// Stand-in for Agora RTC's VideoEncoderConfiguration: the size, rate and orientation of the sent video.
package io.agora.rtc2.video;

public class VideoEncoderConfiguration {

    /**
     * These enums keep only one constant each; the real ones offer many frame rates, orientation
     * modes and mirror modes.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_10
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_LANDSCAPE
    }

    public enum MIRROR_MODE_TYPE {
        MIRROR_MODE_DISABLED
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;
    public MIRROR_MODE_TYPE mirrorMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode, MIRROR_MODE_TYPE mirrorMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
        this.mirrorMode = mirrorMode;
    }
}
