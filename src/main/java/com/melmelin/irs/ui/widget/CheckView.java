/*
 * Custom view that shows a four-digit captcha image. getValidataAndSetImage picks four random
 * digits and renders them with noise onto a yellow bitmap sized in dp. It stores that bitmap,
 * invalidates the view, and returns the digits so the caller can compare them with what the user
 * types. Until that method is called, draw shows grey hint text instead of an image.
 */
package com.melmelin.irs.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melmelin.irs.tools.xianzhi.stool.DensityUtil;
import com.melmelin.irs.ui.app.IRSApp;
import com.melmelin.irs.ui.util.CheckGetUtil;

import java.util.Random;

/**
 * 验证码
 */

public class CheckView extends View {

    private Bitmap bitmap = null;
    /**
     * Digit pool for the code; with ten entries, each position is equally likely to be any digit.
     */
    final String[] strContent = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    public CheckView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    /**
     * 从数组中随机取 4 个字符
     */
    private String[] generageRadom(String[] chars) {
        // The four indices are drawn independently, so digits can repeat; for example, {"3", "3",
        // "0", "7"} is a possible result.
        String[] val = new String[4];
        int len = chars.length;
        Random rand = new Random();
        int index1 = rand.nextInt(len);
        int index2 = rand.nextInt(len);
        int index3 = rand.nextInt(len);
        int index4 = rand.nextInt(len);
        val[0] = chars[index1].toString().trim();
        val[1] = chars[index2].toString().trim();
        val[2] = chars[index3].toString().trim();
        val[3] = chars[index4].toString().trim();

        return val;
    }
    private String generageRadomStr(String[] chars) {
        // Draws digits the same way as generageRadom but joins them into one string.
        int len = chars.length;
        Random rand = new Random();
        int index1 = rand.nextInt(len);
        int index2 = rand.nextInt(len);
        int index3 = rand.nextInt(len);
        int index4 = rand.nextInt(len);

        return chars[index1].toString().trim()+ chars[index2].toString().trim()+ chars[index3].toString().trim()+ chars[index4].toString().trim();
    }

    /**
     * 实例化bitmap 画布
     */
    private Bitmap generateValidate(String[] validate, String[] code) {

        // The bitmap is 85 x 35 dp converted to pixels, so it scales with screen density. The
        // method returns null when validate is null or empty.
        int LENGTH = DensityUtil.dip2px(IRSApp.context,85);
        int HEIGHT = DensityUtil.dip2px(IRSApp.context,35);
        if (isStrContent(validate) == 0) {
            return null;
        }

        Bitmap mbitmap = Bitmap.createBitmap(LENGTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mbitmap);
        canvas.drawColor(Color.YELLOW); //画布的颜色

        //字体样式
        Paint tpaint = new Paint();
        tpaint.setTextSize(50);
        tpaint.setFakeBoldText(true);
        tpaint.setColor(Color.BLACK);
        // The digits sit at x = 10, 30, 50 and 70 dp, 20 dp apart, on a baseline three quarters of
        // the way down. The text size of 50 is in pixels, not dp.
        canvas.drawText(code[0], DensityUtil.dip2px(IRSApp.context,10), 3 * HEIGHT / 4, tpaint);

        canvas.setMatrix(new Matrix());
        canvas.drawText(code[1], DensityUtil.dip2px(IRSApp.context,30), 3 * HEIGHT / 4, tpaint);

        canvas.setMatrix(new Matrix());
        canvas.drawText(code[2], DensityUtil.dip2px(IRSApp.context,50), 3 * HEIGHT / 4, tpaint);

        canvas.setMatrix(new Matrix());
        canvas.drawText(code[3], DensityUtil.dip2px(IRSApp.context,70), 3 * HEIGHT / 4, tpaint);
        canvas.setMatrix(new Matrix());

        // 画杂点
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeWidth(4);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.FILL);
        // Draws one random line, then 100 dots of radius 1 at random positions inside the bitmap.
        for (int i = 0; i < 1; i++) {
            int[] n = CheckGetUtil.randomLinePoints(HEIGHT, LENGTH);
            canvas.drawLine(n[0], n[1], n[2], n[3], p);
        }
        for (int i = 0; i < 100; i++) {
            int[] n = CheckGetUtil.randomPoint(HEIGHT, LENGTH);
            canvas.drawCircle(n[0], n[1], 1, p);
        }

        canvas.save();
        return mbitmap;
    }

    /**
     * 判断字符串数组是否非空，非空返回 1，否则返回 0
     */
    private int isStrContent(String[] strContent2) {
        if (null == strContent2 || strContent2.length <= 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();

        /**
         * 判断画布是否存在，存在显示，不存在则绘制默认文字
         */
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, 0,0,paint);

        } else {
            paint.setColor(Color.GRAY);
            paint.setTextSize(20f);
            canvas.drawText("点击换一换", 10, 30, paint);
        }
        super.draw(canvas);
    }

    /**
     * 获取随机颜色
     */
    public int getRandColor(int r, int g, int b) {
        // r, g and b must be positive, because Random.nextInt rejects zero or negative bounds.
        // Each component gets a random offset below its own value; for example, r = 100 gives red
        // in the range 100 to 199.
        Random random = new Random();
        if (r > 255) {
            r = 255;
        }
        if (g > 255) {
            g = 255;
        }
        if (b > 255) {
            b = 255;
        }
        return Color.rgb(random.nextInt(r) + r, random.nextInt(g) + g, random.nextInt(b) + b);
    }

    /**
     * 获取验证码和 图片
     */
    public String[] getValidataAndSetImage() {
       // Each call replaces the previous code and bitmap. invalidate schedules a redraw so the new
       // image appears.
       String[] code =  generageRadom(strContent);
        bitmap = generateValidate(strContent, code);
        invalidate();
        return code;
    }


}
