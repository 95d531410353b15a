/*
 * Filled by FilterShopDataLoader; the stored count and the list's actual size are read separately
 * and can differ.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.util.ArrayList;

/** One class of filter groups and the groups it holds. */
public final class JsonFilterData {
    public String filterGroupClass;
    public int filterGroupSubClassAmount;
    public ArrayList<JsonFilterGroupData> filterGroupSubClass;
}
