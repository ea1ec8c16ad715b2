/*
 * Stand-in for FlycoTabLayout, which no registry here serves: the listener that the activities set
 * on the CommonTabLayout stand-in.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
