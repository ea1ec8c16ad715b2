/*
 * Stand-in for FlycoTabLayout's CommonTabLayout, which no registry here serves: a row of tabs,
 * each a title under its icon, the current one in its selected form.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Shows entities as equal-width text views with top icons swapped on tap, drawing no indicator or
 * underline and reading no XML styling, unlike the library.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys;
        removeAllViews();
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                if (position == mCurrentTab) {
                    // Called without the library's null check on the listener.
                    mListener.onTabReselect(position);
                } else {
                    mCurrentTab = position;
                    updateTabs();
                    mListener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabEntitys.size(); i++) {
            CustomTabEntity entity = mTabEntitys.get(i);
            boolean selected = i == mCurrentTab;
            TextView tab = (TextView) getChildAt(i);
            tab.setText(selected ? entity.getTabSelectedTitle() : entity.getTabTitle());
            tab.setCompoundDrawablesWithIntrinsicBounds(0,
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), 0, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
