/*
 * Wraps a connection's response stream, forwarding every call to the source while keeping a
 * running count of bytes delivered. Exactly one of the two connection fields is set, depending on
 * the constructor used, and it only decides which message close() logs.
 */
package com.privetix.netmonitorsdk.hook;

import com.privetix.netmonitorsdk.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pass-through stream that counts bytes read. IOExceptions from read are logged and rethrown;
 * skip returns -1 on failure.
 */
final class MonitoredInputStream extends InputStream {

    private InputStream source;
    /**
     * Sum of the bytes returned by the read methods; end-of-stream results are not added, and
     * bytes passed over by skip are not counted.
     */
    private int bytesRead=0;
    private MonitoredHttpURLConnection httpConnection;
	private MonitoredHttpsConnection httpsConnection;

    public MonitoredInputStream(MonitoredHttpURLConnection httpURLConnection,InputStream source){
        this.httpConnection=httpURLConnection;
        this.source=source;
    }
    
    public MonitoredInputStream(MonitoredHttpsConnection httpsconnection,InputStream source){
    	this.httpsConnection=httpsconnection;
        this.source=source;
    }

    @Override
    public int available() {
        // An IOException from the source is printed and reported as -1 instead of being thrown.
        try {
            return source.available();
        } catch (IOException e) {
            e.printStackTrace();
            return  -1;
        }
    }

    @Override
    public void close() {
        if (httpConnection!=null){
            DebugLog.logDebug("APInputStream","http inputStream colsed");
        }
        
        if (httpsConnection!=null){
            DebugLog.logDebug("APInputStream","https inputStream colsed");
        }
        
        // The source is closed whichever connection type is attached; a failure to close is
        // printed, not thrown.
        try {
            source.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mark(int limit) {
        source.mark(limit);
    }

    @Override
    public boolean markSupported() {

        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int data=-1;
        try {
            data= source.read();
            // -1 marks end of stream and is not counted; any byte value 0 to 255 adds one.
            if (data!=-1){
                bytesRead++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return data;
    }


    @Override
    public int read(byte[] b) throws IOException {
        int data=-1;
        try {
            data= source.read(b);
            // Adds whatever count the source reports, e.g. 512 bytes read into a 1024-byte buffer
            // adds 512, and a return of 0 adds nothing.
            if (data!=-1){
                bytesRead+=data;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return data;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        int data=-1;
        try {
            data= source.read(buf,off,len);
            if (data!=-1){
                bytesRead+=data;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return data;
    }

    @Override
    public synchronized void reset() {
        // A reset failure, e.g. when no mark was set, is printed and ignored; bytesRead is not
        // rolled back, so bytes read again after a reset are counted again.
        try {
            source.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long skip(long byteCount) {
        long size=-1;
        try {
            size= source.skip(byteCount);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  size;
    }
}
