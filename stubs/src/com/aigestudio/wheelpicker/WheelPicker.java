// Stand-in for com.aigestudio.wheelpicker.WheelPicker (AigeStudio's WheelPicker): a wheel of rows that the user
// turns to pick one. The platform's android.widget.NumberPicker does the work: the rows are its displayed values,
// the selected row its value, and a turn (its value-change listener) tells the OnItemSelectedListener the row's
// data and position.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {
    private List<?> mData = new ArrayList<>();

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<?> data) {
        mData = data;
        String[] rows = new String[data.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(rows.length - 1, 0));
        setDisplayedValues(rows.length == 0 ? null : rows);
        setWrapSelectorWheel(false);
    }

    /** Turns the wheel to the row, without telling the listener; animated is not used. */
    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onItemSelected(this, mData.get(newVal), newVal));
    }
}
