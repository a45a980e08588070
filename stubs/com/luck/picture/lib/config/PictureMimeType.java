// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (not served): media
// kinds (0 all, 1 image, 2 video, 3 audio) and the kind of a MIME type string.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    public static boolean isGif(String pictureType) {
        return pictureType != null && (pictureType.equals("image/gif") || pictureType.equals("image/GIF"));
    }

    /** 1 for an image (and for no type), 2 for a video, 3 for audio. */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }
}
