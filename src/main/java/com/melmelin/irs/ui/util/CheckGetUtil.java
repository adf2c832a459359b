/*
 * Produces random pixel coordinates for the noise drawn on the captcha image.
 */
package com.melmelin.irs.ui.util;

/**
 * 验证码生成
 */

public class CheckGetUtil {
    /**
     * Fills indices 0 to 3 with two random points (x0, y0, x1, y1) to use as line endpoints. Each
     * x lies in [0, width) and each y in [0, height).
     */
    public  static int[] randomLinePoints(int height, int width){
        int [] n = {0,0,0,0,0};
        for (int i = 0; i < 2*2; i+=2)
        {
            n [i] = (int)(Math.random()*width);
            n [i+1] = (int)(Math.random()*height);

        }
        return n;
    }
    /**
     * Sets only indices 0 and 1, as one x, y point.
     */
    public  static int[] randomPoint(int height, int width){
        int [] n = {0,0,0,0,0};
        n [0] = (int)(Math.random()*width);
        n [1] = (int)(Math.random()*height);
        return n;
    }
}
