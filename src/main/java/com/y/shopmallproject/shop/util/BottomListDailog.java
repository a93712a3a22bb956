package com.y.shopmallproject.shop.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of choices along the bottom of the screen; a tap on a row calls onItemClick with its position.
 */
public abstract class BottomListDailog extends Dialog {

    private final ListView listView;

    public BottomListDailog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(this, position));
        setContentView(listView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract void onItemClick(Dialog dialog, int position);

    public void setItems(String[] items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }
}
