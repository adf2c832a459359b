// Stand-in for com.sunfusheng.marqueeview.MarqueeView (a marquee view library no registry
// serves). Written from its caller (MainFragment): startWithList(texts) shows the texts one after
// another, each for a few seconds, in a cycle; a tap on the shown text tells
// OnClickMarListener.onClick(position, view) with the text's index.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final int SHOW_MILLIS = 3000;

    private OnClickMarListener marListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(SHOW_MILLIS);
    }

    /** Shows the texts one after another, from the first. */
    public void startWithList(List<String> texts) {
        stopFlipping();
        removeAllViews();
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
                    if (marListener != null) {
                        marListener.onClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    public void setMarListener(OnClickMarListener listener) {
        this.marListener = listener;
    }

    public interface OnClickMarListener {
        void onClick(int position, TextView textView);
    }
}
