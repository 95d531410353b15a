/*
 * Turns parsed filter shop JSON into a flat list of downloadable filter groups plus two counters.
 * The constructor decrypts the shop address, copies the per-class data, then derives the totals
 * and the group list from it. The order matters: computeTotalAmount and buildFilterGroups read
 * filterData, and buildFilterGroups also reads filterAddress. All results are public fields set
 * once at construction.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.base.common.helper.DesCrypto;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterGroupData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;

import java.util.ArrayList;

/**
 * 滤镜商店核心数据
 */
public final class FilterShopMode {

    private String filterAddress;
    private String filterDirectory;

    public ArrayList<JsonFilterData> filterData;
    public JsonFilterShopData shopData;
    public int filterGroupClassTotalAmount;
    public int filterGroupTotalAmount;
    public ArrayList<FilterGroup> filterGroups;

    /**
     * shopData is dereferenced at once, so a null argument throws a NullPointerException.
     */
    public FilterShopMode(JsonFilterShopData shopData) {
        this.shopData = shopData;
        filterAddress = DesCrypto.decrypt(shopData.address);
        filterDirectory = shopData.directory;
        filterData = shopData.filterData;
        // Sums the count each class declares in its JSON, not the number of sub-class entries
        // actually present, so this total can differ from filterGroups.size().
        filterGroupTotalAmount = computeTotalAmount();
        // Number of classes; zero when the JSON has no filterData list.
        filterGroupClassTotalAmount = filterData == null ? 0 : filterData.size();
        filterGroups = buildFilterGroups();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FilterShopMode: filterAddress - ");
        builder.append(filterAddress);
        builder.append(", filterDirectory - ");
        builder.append(filterDirectory);
        builder.append(", filterGroupTotalAmount - ");
        builder.append(filterGroupTotalAmount);
        builder.append(", filterGroupClassTotalAmount - ");
        builder.append(filterGroupClassTotalAmount);
        // buildFilterGroups never returns null, so this check only matters if the public field is
        // reassigned later.
        if (filterGroups != null) {
            builder.append(", ");
            builder.append(filterGroups.toString());
        }
        return builder.toString();
    }

    private int computeTotalAmount() {
        if (filterData != null && filterData.size() != 0) {
            int amount = 0;
            int sum = filterData.size();
            for (int i = 0; i < sum; i++) {
                amount += filterData.get(i).filterGroupSubClassAmount;
            }
            return amount;
        }
        return 0;
    }

    /**
     * Flattens classes and their sub-classes into one list in JSON order, and each group carries
     * the name of its class. A class with a null sub-class list adds nothing. Null or empty
     * filterData gives an empty list, never null.
     */
    private ArrayList<FilterGroup> buildFilterGroups() {
        if (filterData != null && filterData.size() != 0) {
            // 数据处理，获取滤镜商店全部滤镜组信息
            ArrayList<FilterGroup> filterGroupInfolists = new ArrayList<>();
            int firstLimit = filterData.size();
            for (int i = 0; i < firstLimit; i++) {
                JsonFilterData jsonFilterData = filterData.get(i);
                ArrayList<JsonFilterGroupData> filterGroupSubClass = jsonFilterData.filterGroupSubClass;
                if (filterGroupSubClass != null) {
                    int secondLimit = filterGroupSubClass.size();
                    for (int j = 0; j < secondLimit; j++) {
                        JsonFilterGroupData jsonFilterGroupData = filterGroupSubClass.get(j);
                        FilterGroup filterGroup = new FilterGroup();
                        // The download location is the decrypted address with the directory name
                        // and ".zip" appended: address A and directory life give A + "life.zip".
                        // No separator is added, so any separator must already end the address.
                        filterGroup.zipUrl = filterAddress + jsonFilterGroupData.filterGroupLocalDirectory + ".zip";
                        filterGroup.filterGroupClass = jsonFilterData.filterGroupClass;
                        filterGroup.filterGroupName = jsonFilterGroupData.filterGroupName;
                        filterGroup.filterGroupLocalDirectory = jsonFilterGroupData.filterGroupLocalDirectory;
                        filterGroup.totalAmount = jsonFilterGroupData.totalAmount;
                        filterGroup.size = jsonFilterGroupData.size;
                        filterGroupInfolists.add(filterGroup);
                    }
                }
            }
            return filterGroupInfolists;
        }
        return new ArrayList<>();
    }
}
