/*
 * Stand-in for FlycoTabLayout, which no registry here serves: the members that TabEntity and the
 * CommonTabLayout stand-in use.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabSelectedTitle();

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
