package com.melmelin.irs.tools.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 解析二维码时可以防止内存溢出的方法
 */
public class BitmapUtil {

    /**
     * Picks a power-free sample step so the decoded bitmap fits in three quarters of free memory
     * at 4 bytes per pixel.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
//            获取图片的宽和高，注意此处的outWidth和outHeight都没读入到内存
        final int height = options.outHeight;
        final int width = options.outWidth;
//        可用的内存
            long freeMemory = AppliationUtil.FREE_MEMORY *1048576L;
//        bitmap所占的大小，
        long bitmapMemory = 4*reqWidth*reqHeight;
//            当现在不够我所用的数值时，就          缩小图片的大小
        while(bitmapMemory>(freeMemory/4*3)){
            // Shrinks both sides by 50 until the target fits. For example, 10 MB free allows 7.5
            // MB, about 1.97 million pixels.
            reqWidth -=50;
            reqHeight -=50;
            bitmapMemory = 4*reqWidth*reqHeight;
        }
        // Takes the smaller ratio so both sides stay at or above the target. For example,
        // 4000x3000 with a target of 800x600 gives 5.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float)
                    reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // A side much smaller than its target rounds to 0, for example 100/300. A sample size of 0
        // is replaced by 1.
        if (inSampleSize == 0) {
            inSampleSize = 1;
        }else {
            Log.e("bitmap_util", "inSampleSize=" + inSampleSize);
        }
        return inSampleSize;
    }

    /**
     * 从文件中解析出图片。
     *
     * @param pathName  图片路径
     * @param reqWidth
     * @param reqHeight
     * @return Bitmap 位图
     */
    public static Bitmap decodeBitmapFromPath(String pathName, int reqWidth, int reqHeight) {

// 当想要只是获取图片的大小时，可先将inJustDecodeBounds设为true，通过options参数进行获得
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, so no pixels are allocated yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

//          计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

//          将inJustDecodeBounds设为false，那么图片就会直接读入到内存中
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels with the computed sample size. decodeFile returns
        // null if the file cannot be decoded.
        return BitmapFactory.decodeFile(pathName, options);
    }

}
