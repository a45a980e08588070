/*
 * Identifies an image format from the first two bytes of a byte array and returns the matching
 * entry from extensions. It returns an empty string when nothing matches or reading fails. Each
 * branch compares the two bytes, read as unsigned values from 0 to 255, against the hex header
 * table above, written here in decimal.
 */
package com.umeng.socialize.cache;

import com.umeng.socialize.utils.Constants;
import com.umeng.socialize.utils.SocializeLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支持的图片后缀：.pcx(pcx).jpg/jpeg(jpeg),.gif(gif),.png(png),.bmp(bmp),
 *            .pbm(pbm),.pgm(pgm),.ppm(ppm),.psd
 *            (psd),.iff(iff),.swf(swf),.ras(ras)
 * 
 */
public class ImageTypeDetector {
    /**
     * detectImageType fixes these indexes, so reordering this array changes which name each header
     * maps to.
     */
    public static final String[] extensions = { "jpeg", "gif", "png", "bmp", "pcx",
            "iff", "ras", "pbm", "pgm", "ppm", "psd", "swf" };

    /**
     * 魔术头部（前两个字节）:
     * JPEG --> FF D8, GIF --> 47 49, PNG --> 89 50, BMP --> 42 4D,
     * PCX --> 0A (第二个字节小于06), IFF --> 46 4F, RAS --> 59 A6,
     * PBM/PGM/PPM --> 50 31~36, PSD --> 38 42, SWF --> 46 57
     */
    /**
     * 根据文件魔术头部来确定文件格式。请注意，这里是根据字节序列的ASCII编码来的。不是字符串编码
     * 
     * @param imagraBytes
     * @return 图片后缀，无法识别时返回空字符串
     */
    public static String detectImageType(byte[] imagraBytes) {
        String strFileTxpe = null;
        InputStream inputStream = null;
        try {
            // A null array makes this constructor throw, and the catch turns that into an empty
            // string.
            inputStream = new ByteArrayInputStream(imagraBytes);

            // read returns -1 past the end, so a one-byte array gives n2 = -1. If that first byte
            // is 10, the result is still pcx, because -1 < 6.
            int n1 = inputStream.read();
            int n2 = inputStream.read();
            if (n1 == 71 && n2 == 73)
                strFileTxpe = extensions[1];
            else if (n1 == 137 && n2 == 80)
                strFileTxpe = extensions[2];
            else if (n1 == 255 && n2 == 216)
                strFileTxpe = extensions[0];
            else if (n1 == 66 && n2 == 77)
                strFileTxpe = extensions[3];
            else if (n1 == 10 && n2 < 6)
                strFileTxpe = extensions[4];
            else if (n1 == 70 && n2 == 79)
                strFileTxpe = extensions[5];
            else if (n1 == 89 && n2 == 166)
                strFileTxpe = extensions[6];
            // PBM is to PGM as PGM is to PPM, or "is a kind of". A PPM file
            // is a PGM. A PGM is a PBM.
            else if (n1 == 80 && n2 >= 49 && n2 <= 54) {
                // Maps the second byte to a digit from 1 to 6 and then to 0 to 2, so digits 1 and
                // 4 give pbm, 2 and 5 give pgm, and 3 and 6 give ppm. For example, 53 gives tmp 5,
                // pos 1 and extensions[8], which is "pgm".
                int tmp = n2 - 48;
                if (tmp >= 1 && tmp  <= 6) {
                    int pos = (tmp - 1) % 3;
                    int[] POS = { 7, 8, 9 };
                    strFileTxpe = extensions[POS[pos]];
                } else
                    strFileTxpe = "";
            } else if (n1 == 56 && n2 == 66)
                strFileTxpe = extensions[10];
            else if (n1 == 70 && n2 == 87)
                strFileTxpe = extensions[11];
            else
                strFileTxpe = "";
        } catch (Exception e) {
            SocializeLog.logError(Constants.Messages.IMAGE_TYPE_ERROR, e);
            strFileTxpe = "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                SocializeLog.logError(Constants.Messages.CLOSE_STREAM_ERROR, e);
            }
        }
        return strFileTxpe;
    }
}
