/*
 * A mutable bean with one getter and setter per field and no checks, so every field starts as
 * null, 0 or false until set.
 */
package com.facebook.adx.store;

/** An app of the store's list. */
public class AppMonster {
    private String title;
    private String icon;
    private String link;
    private String packageName;
    /**
     * Kept as text, so no unit or number is implied.
     */
    private String size;
    private int point;
    /**
     * It has no counterpart among the JSON fields the store list carries, so it stays false unless
     * something sets it.
     */
    private boolean installed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
