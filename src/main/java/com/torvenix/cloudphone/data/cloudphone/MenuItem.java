package com.torvenix.cloudphone.data.cloudphone;

/**
 * One device option: its title, whether it shows (View.VISIBLE or View.GONE), its icon on the
 * device screen and its icon in the option list.
 */
public class MenuItem {

    private final int titleRes;
    private final int visibility;
    private final int iconRes;
    private final int listIconRes;

    public MenuItem(int titleRes, int visibility, int iconRes, int listIconRes) {
        this.titleRes = titleRes;
        this.visibility = visibility;
        this.iconRes = iconRes;
        this.listIconRes = listIconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getListIconRes() {
        return listIconRes;
    }
}
