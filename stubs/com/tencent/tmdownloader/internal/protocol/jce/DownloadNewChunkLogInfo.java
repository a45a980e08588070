// Stands in for Tencent TMAssistant downloader's DownloadNewChunkLogInfo (a JCE struct): one chunk's download log.
package com.tencent.tmdownloader.internal.protocol.jce;

public class DownloadNewChunkLogInfo {

    public long segId;
    public String taskId;
    public String downUrl;
    public String jumpUrl;
    public String finalDownloadUrl;
    public String contentType;
    public String networkType;
    public long down_Size;
    public long costTime;
    public long startTime;
    public long endTime;
    public int taskResult;
    public byte result;
}
