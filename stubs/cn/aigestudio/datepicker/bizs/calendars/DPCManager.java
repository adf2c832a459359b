// Stand-in for cn.aigestudio.datepicker.bizs.calendars.DPCManager (a date picker library no
// registry serves). Written from its caller (CalendarsActivity): keeps the days ("yyyy-M-d")
// whose background DatePicker draws with its DPDecor.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {

    private static final DPCManager INSTANCE = new DPCManager();

    private final Set<String> decorDays = new HashSet<String>();

    private DPCManager() {
    }

    /** The one instance. */
    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /** Sets the days, as "yyyy-M-d" (no leading zeros), that get the decor background. */
    public void setDecorBG(List<String> days) {
        synchronized (decorDays) {
            decorDays.clear();
            decorDays.addAll(days);
        }
    }

    /** Whether the day, as "yyyy-M-d", was given to setDecorBG. */
    public boolean hasDecorBG(String day) {
        synchronized (decorDays) {
            return decorDays.contains(day);
        }
    }
}
