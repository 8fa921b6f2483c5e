package com.obvaria.goboxdriver.home.view;

/**
 * One drawer row: its title and icon drawable id.
 */
public class ItemMenu {
    private String title;
    private int icon;

    public ItemMenu(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
