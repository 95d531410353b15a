/*
 * Root holder returned by FilterShopDataLoader; filterData keeps the classes in the same order as
 * the file.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import java.util.ArrayList;

/** The shop's data file: the hidden address of the groups' zips, and the group classes. */
public final class JsonFilterShopData {
    public String address;
    public String directory;
    public ArrayList<JsonFilterData> filterData;
}
