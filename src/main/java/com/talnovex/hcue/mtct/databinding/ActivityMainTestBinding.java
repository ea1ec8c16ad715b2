package com.talnovex.hcue.mtct.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.ccioe.cekj.mxht.R;
import com.flyco.tablayout.CommonTabLayout;
import com.talnovex.hcue.mtct.view.NoScrollViewPager;

/**
 * Written by hand in place of the binding that Android's data binding generates for
 * activity_main_test.xml.
 */
public class ActivityMainTestBinding extends LayoutBinding {
    public final CommonTabLayout tlTitle;
    public final NoScrollViewPager viewPagerHome;

    public ActivityMainTestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tlTitle = root.findViewById(R.id.tl_title);
        viewPagerHome = root.findViewById(R.id.view_pager_home);
    }
}
