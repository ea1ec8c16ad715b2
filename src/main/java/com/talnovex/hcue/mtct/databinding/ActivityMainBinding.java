/*
 * Holds the background image, tab bar and pager of the main layout, found once by id in the
 * inflated root when DataBinderMapper builds the binding for R.layout.activity_main.
 */
package com.talnovex.hcue.mtct.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.ccioe.cekj.mxht.R;
import com.flyco.tablayout.CommonTabLayout;
import com.talnovex.hcue.mtct.view.NoScrollViewPager;

/**
 * Written by hand in place of the binding that Android's data binding generates for
 * activity_main.xml.
 */
public class ActivityMainBinding extends LayoutBinding {
    public final ImageView ivBg;
    public final CommonTabLayout tlTitle;
    public final NoScrollViewPager viewPagerHome;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null for an id the root lacks, so a layout without one of these
        // views leaves that field null instead of failing here.
        ivBg = root.findViewById(R.id.iv_bg);
        tlTitle = root.findViewById(R.id.tl_title);
        viewPagerHome = root.findViewById(R.id.view_pager_home);
    }
}
