/*
 * Lets the user type a search keyword and shows past keywords as tappable labels. History lives in
 * one preferences string of comma-terminated entries, newest last. tabs caches that string;
 * onResume reloads it, and getTabs splits it and trims it to the newest 11 before the labels are
 * rebuilt. Searching opens SearchListActivity with the keyword extra and appends the keyword to
 * the cached string unless a label already shows it.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.view.LineBreakLayoutString;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SearchActivity extends BaseActionBarActivity {


    @ViewInject(R.id.history)
    LineBreakLayoutString lineBreakLayoutString;
    @ViewInject(R.id.search_str_text)
    EditText searchText;
    @ViewInject(R.id.btn)
    TextView btn;
    @ViewInject(R.id.clear)
    TextView clear;
    private SharedPreferences sp;
    /**
     * Raw history string such as "a,b,"; getTabs may trim it in memory, and it is the base that
     * new keywords are appended to.
     */
    private String tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tabs = SharePreferenceUtil.getInstance(this).getHistory();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label only switches between search (text present) and cancel (empty); the
                // click handler does not read it.
                if (!TextUtils.isEmpty(s.toString())) {
                    btn.setText("搜索");
                } else {
                    btn.setText("取消");
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = getSearchText().getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showToastInfo("请输入搜索内容");
                    return;
                }
                // The search starts before the duplicate check, so a repeated keyword still opens
                // the results; only the history write is skipped.
                startActivity(new Intent(mContext, SearchListActivity.class).putExtra("keyword", keyWord));

                // keywords already in the history are not stored again
                for (String t : lineBreakLayoutString.getLables()) {
                    if (t.equals(keyWord)) {
                        return;
                    }
                }
                // Appends to the cached string, which is the trimmed one if getTabs cut it, so
                // this write also persists the trim. Example: tabs "a,b," plus "c" stores
                // "a,b,c,". The labels are not rebuilt until onResume runs again.
                String history = tabs + keyWord + ",";
                SharePreferenceUtil.getInstance(mContext).setHistory(history);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePreferenceUtil.getInstance(mContext).removeKey("history");
                // Calling onResume directly reloads the now missing history. getTabs then returns
                // null, so the labels stay cleared.
                onResume();
            }
        });
    }

    public EditText getSearchText() {
        return searchText;
    }

    public ArrayList<String> getTabs() {
        ArrayList<String> tabsList = new ArrayList<>();
        Logger.d("tabs get" + tabs);
        // Returns null rather than an empty list when no history is stored; onResume checks for
        // that.
        if (TextUtils.isEmpty(tabs)) {
            return null;
        } else {
            String[] split = tabs.split(",");
            for (String t : split) {
                tabsList.add(t);
            }
            // keep only the 11 most recent entries
            if (tabsList.size() > 11) {
                // Drops the oldest entries from the front. Example: 13 stored entries give s = 2,
                // which removes the first two and keeps the last 11. tabs is rebuilt from them but
                // not saved here.
                int s = tabsList.size() - 11;
                for (int i = 0; i < s; i++) {
                    tabsList.remove(0);
                }
                tabs = "";
                for (String t : tabsList) {
                    tabs = tabs + t + ",";
                }
            }
            Logger.d("history" + tabs);
            return tabsList;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lineBreakLayoutString != null) {
            lineBreakLayoutString.removeAllViews();
            tabs = SharePreferenceUtil.getInstance(this).getHistory();
            ArrayList<String> tabsList = getTabs();

            if (tabsList != null) {
                lineBreakLayoutString.setLables(tabsList, false);
                lineBreakLayoutString.setOnSelect(new LineBreakLayoutString.OnSelect() {
                    @Override
                    public void onSelect(String s) {
                        startActivity(new Intent(mContext, SearchListActivity.class).putExtra("keyword", s));
                    }
                });
            }

        }

    }
}
