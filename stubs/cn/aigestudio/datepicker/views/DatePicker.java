// Stand-in for cn.aigestudio.datepicker.views.DatePicker (a date picker library no registry
// serves). Written from its caller (CalendarsActivity): draws one month (setDate) as a grid of
// days under the weekday names, days given to DPCManager get the DPDecor background, and in
// DPMode.SINGLE a tapped day goes to OnDatePickedListener as "yyyy-M-d".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

public class DatePicker extends View {

    /** Told of the day tapped in DPMode.SINGLE, as "yyyy-M-d". */
    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    /** 1 to 12. */
    private int month;
    private DPMode mode;
    private OnDatePickedListener listener;
    private DPDecor decor;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the given month; month counts from 1. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    /** Column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int weeks() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    private int cellSize() {
        return getWidth() / 7;
    }

    private int headerHeight() {
        return cellSize() * 3 / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (7 * 48 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int size = width / 7;
        int height = size * 3 / 5 + size * weeks();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** Sets cell to the bounds of the given day. */
    private void cellOf(int day) {
        int size = cellSize();
        int index = firstColumn() + day - 1;
        int left = (index % 7) * size;
        int top = headerHeight() + (index / 7) * size;
        cell.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = cellSize();
        if (size <= 0) {
            return;
        }
        textPaint.setTextSize(size * 0.3f);
        textPaint.setColor(Color.GRAY);
        float headerBaseline = headerHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], i * size + size / 2f, headerBaseline, textPaint);
        }
        textPaint.setTextSize(size * 0.38f);
        textPaint.setColor(0xff333333);
        int days = daysInMonth();
        DPCManager manager = DPCManager.getInstance();
        for (int day = 1; day <= days; day++) {
            cellOf(day);
            if (decor != null && manager.hasDecorBG(year + "-" + month + "-" + day)) {
                decorPaint.reset();
                decorPaint.setAntiAlias(true);
                decor.drawDecorBG(canvas, new Rect(cell), decorPaint);
            }
            float baseline = cell.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f;
            // Only the day's number is drawn in this stub, while the library's DatePicker also
            // shows, by default, a mark for today and festival or holiday text under each day.
            canvas.drawText(String.valueOf(day), cell.exactCenterX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                if (day > 0 && mode == DPMode.SINGLE && listener != null) {
                    listener.onDatePicked(year + "-" + month + "-" + day);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The day under the point, or 0 for none. */
    private int dayAt(float x, float y) {
        int size = cellSize();
        if (size <= 0 || x < 0 || y < headerHeight()) {
            return 0;
        }
        int column = (int) (x / size);
        int row = (int) ((y - headerHeight()) / size);
        if (column > 6) {
            return 0;
        }
        int day = row * 7 + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : 0;
    }
}
