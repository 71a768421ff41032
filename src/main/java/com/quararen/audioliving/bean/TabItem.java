/*
 * Plain holder describing one tab: the fragment it shows, its label, an icon resource id and an
 * int type. Every field starts null or zero until set, and nothing here checks the values.
 */
package com.quararen.audioliving.bean;

import androidx.fragment.app.Fragment;

public class TabItem {
    private Fragment fragment;
    private String tabName;
    private int iconRes;
    private int type;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
