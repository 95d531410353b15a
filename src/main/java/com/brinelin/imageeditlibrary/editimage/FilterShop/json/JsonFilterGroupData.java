/*
 * Holder with public fields only, filled one entry at a time from filterGroupSubClass in file
 * order.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

/** One filter group: its name, the directory (and id) it unpacks to, its filter count and zip size. */
public final class JsonFilterGroupData {
    public String filterGroupName;
    public String filterGroupLocalDirectory;
    public int totalAmount;
    public String size;
}
