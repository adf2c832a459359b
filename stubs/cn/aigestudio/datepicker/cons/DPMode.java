// Stand-in for cn.aigestudio.datepicker.cons.DPMode (a date picker library no registry serves).
// Written from its caller (CalendarsActivity): the mode in which DatePicker hands on a tapped day.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One tapped day goes to DatePicker.OnDatePickedListener. */
    SINGLE
}
