/*
 * Carries the two titles and two drawable ids that the tab bar reads through CustomTabEntity for
 * one tab: one title and icon for when the tab is selected, one for when it is not. All four are
 * fixed at construction.
 */
package com.talnovex.hcue.mtct.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private final String selectedTitle;
    private final String title;
    private final int selectedIcon;
    private final int unSelectedIcon;

    /**
     * Both titles come first and both icons after, so swapping two arguments of the same type
     * still compiles.
     */
    public TabEntity(String selectedTitle, String title, int selectedIcon, int unSelectedIcon) {
        this.selectedTitle = selectedTitle;
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabSelectedTitle() {
        return selectedTitle;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
