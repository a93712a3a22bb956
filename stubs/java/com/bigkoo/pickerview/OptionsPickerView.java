// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here serves: only the members
// the app calls. Up to three linked NumberPicker columns in a dialog; 确定 reports the chosen indices.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor;
        private int textColorCenter;
        private int contentTextSize;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * The colour is only stored and never reaches the dialog, unlike the library, whose wheels
         * draw their divider lines in it.
         */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final PickerDialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private View clickedView;

    private OptionsPickerView(Builder builder) {
        listener = builder.listener;
        dialog = new PickerDialog(builder.context, builder.title, builder.textColorCenter, builder.contentTextSize,
                new Runnable() {
                    @Override
                    public void run() {
                        confirm();
                    }
                });
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        dialog.columns.removeAllViews();
        pickers[0] = dialog.addColumn(refill(1));
        pickers[1] = options2 == null ? null : dialog.addColumn(refill(2));
        pickers[2] = options2 == null || options3 == null ? null : dialog.addColumn(null);
        fill(0);
    }

    public void show(View v) {
        clickedView = v;
        dialog.show();
    }

    private Runnable refill(final int from) {
        return new Runnable() {
            @Override
            public void run() {
                fill(from);
            }
        };
    }

    /** Refills a column from the choices to its left; selecting its first row refills the next column. */
    private void fill(int column) {
        if (pickers[column] != null) {
            PickerDialog.setTexts(pickers[column], texts(items(column, selected(0), selected(1))));
        }
    }

    private List<?> items(int column, int i1, int i2) {
        if (column == 0) {
            return options1;
        }
        List<?> second = at(options2, i1);
        return column == 1 ? second : at(at(options3, i1), i2);
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String[] texts(List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[size];
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    /** The picker's index, kept inside the list it indexes. */
    private int selected(int column) {
        if (pickers[column] == null) {
            return 0;
        }
        List<?> items = items(column, column > 0 ? selected(0) : 0, column > 1 ? selected(1) : 0);
        int size = items == null ? 0 : items.size();
        return Math.max(0, Math.min(pickers[column].getValue(), size - 1));
    }

    private void confirm() {
        if (listener != null) {
            listener.onOptionsSelect(selected(0), selected(1), selected(2), clickedView);
        }
    }
}
