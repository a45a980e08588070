package me.jessyan.progressmanager.body;

/**
 * Stand-in for ProgressManager's progress record (the library is not served): bytes done out of
 * the content length for one request.
 */
public class ProgressInfo {

    private final long id;
    private final long currentBytes;
    private final long contentLength;

    public ProgressInfo(long id, long currentBytes, long contentLength) {
        this.id = id;
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
    }

    /** Percent done, 0 to 100; -1 while the length is unknown. */
    public int d() {
        if (contentLength <= 0) {
            return -1;
        }
        return (int) (currentBytes * 100 / contentLength);
    }
}
