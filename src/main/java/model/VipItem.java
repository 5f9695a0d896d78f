/*
 * Holds a title and an icon resource id in public fields, with a getter for each.
 */
package model;

/**
 * 会员权益：标题和图标。
 */
public class VipItem {

    public String title;
    public int iconRes;

    public VipItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
