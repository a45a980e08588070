/*
 * Splits a byte array into pieces of at most 102400 bytes, and joins a list of pieces back into
 * one array.
 */
package com.valnetec.net.codec;

import java.util.ArrayList;
import java.util.List;

public class DataChunker {
    public static List<byte[]> split(byte[] data){
        if(data==null)return new ArrayList<byte[]>(0);
        List<byte[]> result=new ArrayList<>();
        int total=data.length;
        // Below 102400 bytes the input array itself is the single element, not a copy; exactly
        // 102400 bytes takes the copying branch.
        if(total<1024*100){
            result.add(data);
        }else{
            int offset=0;
            // Example: 250000 bytes gives chunks of 102400, 102400 and 45200.
            while(total>0){
                int size=total>1024*100?1024*100:total;
                byte[] tmp=new byte[size];
                System.arraycopy(data,offset,tmp,0,size);
                result.add(tmp);
                offset+=size;
                total-=size;
            }
        }
        return result;
    }
    public static byte[] join(List<byte[]> dataList){
        byte[] result;
        // A null or empty list gives an empty array; otherwise one pass sums the lengths and a
        // second copies each piece at its running offset.
        if(dataList==null||dataList.size()==0){
            result=new byte[0];
        }else{
            int total=0;
            for(byte[] data:dataList){
                total+=data.length;
            }
            result=new byte[total];
            total=0;
            for (byte[] data:dataList){
                int len=data.length;
                System.arraycopy(data,0,result,total,len);
                total+=len;
            }
        }
        return result;
    }
}
