package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng share SDK's log message constants (Umeng share is not served).
 */
public class Constants {

    public static class Tags {
        public static final String SDCARD_UNAVAILABLE = "SD card unavailable, using the app cache";
    }

    public static class Messages {
        public static final String READ_FILE_ERROR = "failed to read the file";
        public static final String CLOSE_STREAM_ERROR = "failed to close the stream";
        public static final String IMAGE_TYPE_ERROR = "failed to detect the image type";
    }

    public static class ImageMessages {
        public static final String CACHE_FILE_FAILED = "failed to create the cache file";
        public static final String FILE_WRITE_FAILED = "failed to write the file";
        public static final String STREAM_CLOSE_FAILED = "failed to close the stream";
        public static final String BITMAP_COMPRESS_FAILED = "failed to compress the bitmap";
        public static final String FILE_SIZE_FAILED = "failed to get the file size";
        public static final String SAMPLED_COMPRESS_FAILED = "failed to compress the sampled image";
        public static final String EMPTY_COMPRESS_RESULT = "compression gave no bytes";
        public static final String RESOURCE_DECODE_ERROR = "failed to decode the resource";
    }
}
