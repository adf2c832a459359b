// Stand-in for com.bigkoo.pickerview.OptionsPickerView (an options picker library no registry
// serves). Written from its caller (AddOrderActivity): a dialog with one wheel over the items,
// each shown by its getPickerViewText(); the chosen index goes to OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class OptionsPickerView<T> {

    /** Told the index of the chosen item; the second and third index are 0 (one wheel only). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private ArrayList<T> items;
    private OnOptionsSelectListener listener;
    private boolean cyclic;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** Sets the items to choose from. */
    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    /** Sets who is told of the choice. */
    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Whether the wheel wraps around from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Shows the picker. */
    public void show() {
        final NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (!items.isEmpty()) {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = textOf(items.get(i));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(0);
        }
        wheel.setWrapSelectorWheel(cyclic);
        new AlertDialog.Builder(context)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null && !items.isEmpty()) {
                            listener.onOptionsSelect(wheel.getValue(), 0, 0);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * The app's items implement no common type; each has a public getPickerViewText(), so it is
     * looked up by name.
     */
    private static String textOf(Object item) {
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            m.setAccessible(true);
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
