/*
 * RelativeLayout that draws green L-shaped marks at its four corners. Each mark is two strokes 18
 * dp long and 5 dp wide, converted to pixels with the screen density.
 */
package com.melmelin.irs.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class MyImageView extends RelativeLayout {
    private Context context;

    public MyImageView(Context context) {
        super(context);
        this.context = context;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Converts dp to pixels using the density of the context given to the constructor. The cast
     * truncates, so 18 dp at density 1.5 gives 27 px.
     */
    public int dp2px(float f) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup skips onDraw unless it has a background or setWillNotDraw(false) is called,
        // so the marks appear only in one of those cases.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(9, 187, 7));
        paint.setAntiAlias(true);
        // Strokes are centred on lines drawn along the edges, so half of the 5 dp width falls
        // outside the view and is clipped.
        paint.setStrokeWidth(toPixels(5));

        //左上角
        canvas.drawLine(0, 0, 0, toPixels(18), paint);
        canvas.drawLine(0, 0, toPixels(18), 0, paint);

        //左下角
        canvas.drawLine(0, h - toPixels(18), 0, h, paint);
        canvas.drawLine(0, h, toPixels(18), h, paint);

        //右上角
        canvas.drawLine(w - toPixels(18), 0, w, 0, paint);
        canvas.drawLine(w, 0, w, toPixels(18), paint);

        //右下角
        canvas.drawLine(w, h - toPixels(18), w, h, paint);
        canvas.drawLine(w - toPixels(18), h, w, h, paint);
    }

    /**
     * Adds nothing to RelativeLayout's own measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Same result as dp2px.
     */
    public int toPixels(float dp) {
        return dp2px(dp);
    }
}
