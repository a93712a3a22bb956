// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: the dialog
// shared by OptionsPickerView and TimePickerView (not part of the library's API).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** A bottom dialog: a bar with 取消, the title and 确定, over a row of NumberPickers. */
class PickerDialog extends Dialog {

    final LinearLayout columns;
    private final int textColor;
    private final int textSizeSp;

    PickerDialog(Context context, String title, int textColor, int textSizeSp, final Runnable onConfirm) {
        super(context);
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm.run();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(columns);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Adds a column; onChange (may be null) runs after its value changes, by scrolling or by setValue. */
    NumberPicker addColumn(final Runnable onChange) {
        NumberPicker picker = new Column(getContext(), onChange);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColor != 0) {
                picker.setTextColor(textColor);
            }
            if (textSizeSp > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        getContext().getResources().getDisplayMetrics()));
            }
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static class Column extends NumberPicker {
        private final Runnable onChange;

        Column(Context context, Runnable onChange) {
            super(context);
            this.onChange = onChange;
            // Out-of-range values are clamped, not wrapped.
            setWrapSelectorWheel(false);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed();
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) {
                onChange.run();
            }
        }
    }

    /** Shows texts in the picker and selects the first; an empty list shows one blank row. */
    static void setTexts(NumberPicker picker, String[] texts) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }
}
