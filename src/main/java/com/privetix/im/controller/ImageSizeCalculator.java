/*
 * Fits an image's pixel size into a box between a minimum and a maximum size. The source is capped
 * on the side that is wider relative to the box's ratio, with the other side scaled by the same
 * factor, and then raised toward the minimum on the other side when the source is too small.
 * calculateSize uses the bounds stored by the four-argument constructor, while
 * calculateSizeInBounds takes them on each call.
 */
package com.privetix.im.controller;

import com.privetix.im.data.entity.ImageSize;

public class ImageSizeCalculator {

    /**
     * All four are left at 0 by the no-argument constructor, and then calculateSize always returns
     * 0 by 0.
     */
    int minWidth;
    int minHeight;
    int maxWidth;
    int maxHeight;

    public ImageSizeCalculator(){

    }

    public ImageSizeCalculator(int minWidth,int minHeight,int maxWidth,int maxHeight){
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public ImageSize calculateSize(int width,int height){
        return calculateSizeInBounds(width,height,minWidth,minHeight,maxWidth,maxHeight);
    }

    public ImageSize calculateSizeInBounds(int width,int height,int minWidth,int minHeight,int maxWidth,int maxHeight){
        ImageSize size = new ImageSize();

        // A zero or negative dimension falls back to the minimum box, which also avoids dividing
        // by zero below.
        if(width<=0 || height<=0) {
            size.setWidth(minWidth);
            size.setHeight(minHeight);
        }else {
            // 比较宽高比（交叉相乘，避免整数除法截断）
            if ((long) width * maxHeight > (long) height * maxWidth) {
                if(width>=maxWidth) {
                    size.setWidth(maxWidth);
                    size.setHeight(height * maxWidth / width);
                }else{
                    size.setWidth(width);
                    size.setHeight(height);
                }

                // Compares the source height, not the scaled one. Example with a box of 50 to 200
                // on each side: 1000x40 first becomes 200x8; then 40 < 50 sets the height to 50,
                // and the width 1000*50/40 = 1250 is capped to 200, giving 200x50.
                if(height<minHeight){
                    size.setHeight(minHeight);
                    int  newWidth = width * minHeight/ height;

                    if(newWidth>maxWidth){
                        size.setWidth(maxWidth);
                    }else{
                        size.setWidth(newWidth);
                    }
                }

            } else {
                // Equal ratios land here too, so a square source in a square box is limited by its
                // height first.
                if(height>=maxHeight){
                    size.setHeight(maxHeight);
                    size.setWidth(width * maxHeight / height);
                }else {
                    size.setHeight(height);
                    size.setWidth(width);
                }

                if(width<minWidth){
                    size.setWidth(minWidth);
                    int newHeight = height * minWidth/ width;

                    if(newHeight>maxHeight){
                        size.setHeight(maxHeight);
                    }else{
                        size.setHeight(newHeight);
                    }
                }
            }
        }

        return size;
    }
}
