/*
 * Plain mutable holder with public fields and no methods; callers read and write every field
 * directly, including the downloading and unlocked flags, which start false.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

/**
 * One filter group of the shop, as FilterShopMode builds it from the data file. Its directory
 * name is also its id: the preference that records its download and the folder it unpacks to.
 */
public final class FilterGroup {
    public String zipUrl;
    public String filterGroupClass;
    public String filterGroupName;
    public String filterGroupLocalDirectory;
    public int totalAmount;
    /** Zip size in megabytes with an "M", e.g. "1.2M". */
    public String size;
    public boolean downloading;
    public boolean unlocked;

}
