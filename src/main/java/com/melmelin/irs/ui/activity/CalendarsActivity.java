/*
 * Shows a month calendar for the current year and month and paints a yellow circle behind every
 * day inside the start/end ranges held by MenuInstace. onCreate binds the views, sets the header
 * text and picker month, and expands each start/end pair into "year-month-day" strings. It
 * registers those strings with DPCManager and then installs the decorator that draws them. click
 * closes the screen, and onDestroy clears the bindings.
 */
package com.melmelin.irs.ui.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.melmelin.irs.R;
import com.melmelin.irs.newwork.model.CalendarModel;
import com.melmelin.irs.tools.DateTools;
import com.melmelin.irs.ui.helper.MenuInstace;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历界面
 */
public class CalendarsActivity extends AppCompatActivity {


    DatePicker picker;
    ImageView imgTop;
    TextView tvDate;
    TextView tvBottom;

    public void click(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendars);
        ButterKnife.bind(this);

        tvDate.setText(DateTools.getYear() + "-" + DateTools.getMonthText());

        int year = DateTools.getYear();
        picker.setDate(year, DateTools.getMonthIndex() + 1);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {

            }
        });
//        设置需要标记的日期
        List<String> dates = new ArrayList<>();
//        list<起，止>
        List<List<CalendarModel.DataEntity>> list = MenuInstace.getInstance().getCalendarLists();
        int firstDay;
        // Each inner list needs at least two entries, or get(1) throws. The entry marked "起" gives
        // the first day and the one marked "止" the last. If neither entry is marked "起", both days
        // come from the second entry.
        for (List<CalendarModel.DataEntity> dataEntities : list) {
            CalendarModel.DataEntity date_start = dataEntities.get(0);
            CalendarModel.DataEntity date_end = dataEntities.get(1);
            if (date_start.getZsqbz().equals("起")) {
                firstDay = getDay(date_start);
            } else {
                firstDay = getDay(date_end);
            }
            int lastDay = date_start.getZsqbz().equals("止") ? getDay(date_start) : getDay(date_end);
            // With a start of "3月1日" and an end of "3月15日", days 1 to 15 are added. When firstDay
            // is larger than lastDay, nothing is added.
            for (int i = firstDay; i <= lastDay; i++) {
                // The month always comes from the first entry and the year is always the current
                // one. Numbers are not zero-padded, as in "year-3-5".
                dates.add(year + "-" + getMouth(date_start) + "-" + i);
            }
        }
        DPCManager.getInstance().setDecorBG(dates);

        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // Draws opaque yellow, as a circle whose diameter is the cell width.
                paint.setColor(Color.YELLOW);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, paint);
            }
        });

    }

    /**
     * Splits text such as "3月15日" on "月" and then "日", which gives 15. Text without "月" throws an
     * index error, and non-digits throw NumberFormatException.
     */
    private int getDay(CalendarModel.DataEntity entry) {
        return Integer.parseInt(entry.getGrsdsZsq().split("月")[1].split("日")[0]);
    }
    /**
     * Takes the text before "月", so "3月15日" gives 3.
     */
    private int getMouth(CalendarModel.DataEntity entry) {
        return Integer.parseInt(entry.getGrsdsZsq().split("月")[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The generated binder sets the four view fields to null, so they must not be used after
        // this.
        ButterKnife.unbind(this);

    }
}
