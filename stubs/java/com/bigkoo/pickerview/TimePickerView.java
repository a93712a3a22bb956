// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the members
// the app calls. Year, month and day NumberPickers (setType's first three flags say which show) in a dialog,
// starting at today; 确定 reports the chosen date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int dividerColor;
        private int contentSize;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** Stored only: the picker is always a dialog here. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener listener;
    private final PickerDialog dialog;
    private final Calendar start = Calendar.getInstance();
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private View clickedView;

    private TimePickerView(Builder builder) {
        listener = builder.listener;
        dialog = new PickerDialog(builder.context, "", 0, builder.contentSize, new Runnable() {
            @Override
            public void run() {
                confirm();
            }
        });
        Runnable fitDays = new Runnable() {
            @Override
            public void run() {
                if (day != null) {
                    day.setMaxValue(daysInMonth());
                }
            }
        };
        year = column(builder, 0, 1900, 2100, start.get(Calendar.YEAR), fitDays);
        month = column(builder, 1, 1, 12, start.get(Calendar.MONTH) + 1, fitDays);
        day = column(builder, 2, 1, 31, start.get(Calendar.DAY_OF_MONTH), null);
        fitDays.run();
    }

    private NumberPicker column(Builder builder, int index, int min, int max, int value, Runnable onChange) {
        NumberPicker picker = dialog.addColumn(onChange);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        final String label = builder.labels[index] == null ? "" : builder.labels[index];
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        picker.setVisibility(builder.type.length > index && builder.type[index] ? View.VISIBLE : View.GONE);
        return picker;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void show(View v) {
        clickedView = v;
        dialog.show();
    }

    private void confirm() {
        Calendar chosen = (Calendar) start.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        chosen.set(Calendar.YEAR, year.getValue());
        chosen.set(Calendar.MONTH, month.getValue() - 1);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), daysInMonth()));
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), clickedView);
        }
    }
}
