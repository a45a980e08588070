/*
 * Supplies cache files. A shared instance records the app's cache path. getCacheDirectory picks an
 * umeng_cache folder under external storage, under that path, or under a default path.
 * createCacheFile makes an empty file there, named from the current time. readFileBytes loads a
 * whole file into memory.
 */
package com.umeng.socialize.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.utils.ByteValidator;
import com.umeng.socialize.utils.Constants;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.SocializeLog;
import com.umeng.socialize.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CacheFileHelper {
    
    private static CacheFileHelper instance = new CacheFileHelper();
    
    private String cachePath = "";
    
    private CacheFileHelper() {
        try {
            // An IOException leaves cachePath empty, which makes getCacheDirectory fall through to
            // ByteUtils.defaultPath().
            cachePath = ContextUtil.getContext().getCacheDir().getCanonicalPath();
        } catch (IOException e) {
            SocializeLog.logException(e);
        }
    }
    
    
    public static CacheFileHelper getInstance(){
        if(instance ==null){
            return new CacheFileHelper();
        }else{
            return instance;
        }
    }
    
    public File createCacheFile() throws IOException {
        
        File file = new File(getCacheDirectory(),generateFileName());

        // Deleting any existing file with the generated name and then recreating it hands the
        // caller an empty file.
        if(file.exists()){
            file.delete();
        }
        
        file.createNewFile();
        
        return file;
    }
    
    
    public File getCacheDirectory() throws IOException {
        
        String path = "";
        
        // Only a null or empty external path selects the fallback; getCanonicalPath can throw
        // IOException, which propagates to the caller.
        if (Environment.getExternalStorageDirectory()!=null && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getCanonicalPath())) {
            path = Environment.getExternalStorageDirectory().getCanonicalPath();
        // 没有SD卡，使用应用程序自带的缓存
        } else {
            
            if(!TextUtils.isEmpty(cachePath)){
                path = cachePath;
                SocializeLog.logMessage(Constants.Tags.SDCARD_UNAVAILABLE);
            }else {
                path = ByteUtils.defaultPath();
                SocializeLog.logMessage(Constants.Tags.SDCARD_UNAVAILABLE);
            }
            
        }
        
        // mkdirs also creates missing parent folders, but its result is not checked, so the
        // returned folder may not exist.
        File rootFile = new File(path+"/umeng_cache/");
        if(rootFile!=null && !rootFile.exists()){
            rootFile.mkdirs();
        }
        
        return rootFile;
        
    }

    
    public String generateFileName(){
        
        // The name depends only on the current millisecond, so two calls within one millisecond
        // pass the same input to ByteValidator.encode.
        String fileName = String.valueOf(System.currentTimeMillis());
        
        return ByteValidator.encode(fileName);
        
    }
    
    public byte[] readFileBytes(File file){
        byte[] result = null;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readBytes;
            while ((readBytes = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readBytes);
            }
            result = outputStream.toByteArray();
        } catch (Throwable t) {
            SocializeLog.logError(Constants.Messages.READ_FILE_ERROR,t);
            result = ByteUtils.defaultBytes();
        }finally{
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                SocializeLog.logError(Constants.Messages.CLOSE_STREAM_ERROR,e);
            }
        }
        
        return result;
    }
    
}
