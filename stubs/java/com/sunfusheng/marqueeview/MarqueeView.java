// Stand-in for MarqueeView (com.sunfusheng.marqueeview), which no registry here serves: only the members the app
// calls. One TextView per text, shown in turn; a tap reports the shown text's index.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        setFlipInterval(3000);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startWithList(List<? extends CharSequence> texts) {
        startWithList(texts, 0, 0);
    }

    public void startWithList(List<? extends CharSequence> texts, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        if (inAnimResId != 0) {
            setInAnimation(getContext(), inAnimResId);
        }
        if (outAnimResId != 0) {
            setOutAnimation(getContext(), outAnimResId);
        }
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
