/*
 * Holds one download's source URL, referer, destination, sizes, timestamp, retry count and status
 * code, and carries them across processes as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. retryTime is not written, so a received task has it
 * at 0.
 */
package com.welretra.network.download.video;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 下载的任务信息
 * */
public class DownloadTask implements Parcelable, Cloneable{
    private String title;
    private String url;
    private String filePath;
    private String fileName;
    //下载源文件的地址,即referer
    private String referer;
    //下载文件的大小,单位字节
    private long fileSize = 0L;
    //已经下载的大小,单位字节
    private long downloadedSize = 0L;
    private long lastUpdateTime;
    private int retryTime = 0;
    /**
     * Volatile so a write from one thread is seen by readers on another without locking. Starts at
     * 1; the service's callbacks overwrite it with 2, 4, 8, 16, 32, 64 or 128.
     */
    private volatile int status = 1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(). Because the class implements Cloneable, the null branch in copy()
        // is not reached in practice.
        return copy();
    }

    public DownloadTask(){}
    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected DownloadTask(Parcel in) {
        title = in.readString();
        url = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        referer = in.readString();
        fileSize = in.readLong();
        downloadedSize = in.readLong();
        lastUpdateTime = in.readLong();
        status = in.readInt();
    }


    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        if(!(o instanceof DownloadTask)) {
            return false;
        }
        DownloadTask other = (DownloadTask) o;
        // Only this object's url and referer are checked. If either is null, only filePath is
        // compared, so this object's filePath must be non-null. Example: a task with url "u" and
        // referer "r" equals another only when all three fields match; a task whose referer is
        // null equals any task with the same filePath.
        if(url == null || referer == null) {
            return filePath.equals(other.filePath);
        } else {
            return url.equals(other.url)
                    && filePath.equals(other.filePath)
                    && referer.equals(other.referer);
        }
    }

    @Override
    public int hashCode() {
        // Sums url's hash, or 0 when url is null, with filePath's hash; int overflow simply wraps.
        // referer is left out.
        int hashCode = url != null ? url.hashCode() : 0;
        hashCode += filePath.hashCode();
        return hashCode;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public DownloadTask copy() {
        try {
            // Shallow field copy through Object.clone; String fields end up shared by both
            // objects.
            return (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(referer);
        dest.writeLong(fileSize);
        dest.writeLong(downloadedSize);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(status);
    }
    /**
     * Parcelable requires this factory; Bundle.getParcelable in the service uses it to rebuild
     * tasks through the Parcel constructor.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };
}
