// Stand-in for cn.aigestudio.datepicker.bizs.decors.DPDecor (a date picker library no registry
// serves). Written from its caller (CalendarsActivity): draws the background of a marked day.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface DPDecor {
    /** Called by DatePicker for each day given to DPCManager, with that day's cell. */
    void drawDecorBG(Canvas canvas, Rect rect, Paint paint);
}
