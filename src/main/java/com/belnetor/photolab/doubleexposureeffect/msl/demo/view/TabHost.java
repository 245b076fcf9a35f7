package com.belnetor.photolab.doubleexposureeffect.msl.demo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab labels sharing the width equally. A tap reports the tab to the listener; the
 * selection only changes when the caller calls setTabSelected.
 */
public class TabHost extends LinearLayout {

    private static final int SELECTED_TEXT = Color.WHITE;
    private static final int SELECTED_BACKGROUND = 0xFF333333;
    private static final int NORMAL_TEXT = 0xFF333333;
    private static final int NORMAL_BACKGROUND = 0xFFE0E0E0;

    private OnTabClickListener listener;

    /**
     * Receives the position and title of a tapped tab.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, String title);
    }

    public TabHost(Context context) {
        this(context, null);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends a clickable, unselected label with the given title.
     */
    public void addTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setTextColor(NORMAL_TEXT);
        tab.setBackgroundColor(NORMAL_BACKGROUND);
        tab.setOnClickListener(new TabClickHandler());
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Marks the tab at position as selected and all the others as not selected.
     */
    public void setTabSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_TEXT : NORMAL_TEXT);
            tab.setBackgroundColor(i == position ? SELECTED_BACKGROUND : NORMAL_BACKGROUND);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    class TabClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTabClick(indexOfChild(v), ((TextView) v).getText().toString());
            }
        }
    }
}
