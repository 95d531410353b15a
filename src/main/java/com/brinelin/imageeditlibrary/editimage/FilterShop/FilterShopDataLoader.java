/*
 * Parses the bundled shop JSON into the holder classes in a single pass. The top-level object
 * gives address and directory, each filterData entry becomes a JsonFilterData, and each entry of
 * its filterGroupSubClass array becomes a JsonFilterGroupData, all kept in file order. Any
 * unreadable asset, missing key or wrong type ends the load with an exception.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterGroupData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.facebook.adx.commons.ToolUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the shop's bundled group list, assets/filter/filter_shop.json, whose keys are the fields' names. */
public final class FilterShopDataLoader {
    /**
     * Path relative to the assets root; it is also quoted in the error message.
     */
    static final String SHOP_DATA = "filter/filter_shop.json";

    public JsonFilterShopData loadShopData(Context context) {
        JsonFilterShopData shopData = new JsonFilterShopData();
        try {
            // The whole asset is read as one string before parsing starts.
            JSONObject json = new JSONObject(ToolUtils.loadJSONFromAsset(context, SHOP_DATA));
            shopData.address = json.getString("address");
            shopData.directory = json.getString("directory");
            shopData.filterData = new ArrayList<>();
            JSONArray classes = json.getJSONArray("filterData");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject item = classes.getJSONObject(i);
                JsonFilterData data = new JsonFilterData();
                data.filterGroupClass = item.getString("filterGroupClass");
                // Stored as read and never compared with the array's real length, so the two can
                // differ.
                data.filterGroupSubClassAmount = item.getInt("filterGroupSubClassAmount");
                data.filterGroupSubClass = new ArrayList<>();
                JSONArray groups = item.getJSONArray("filterGroupSubClass");
                for (int j = 0; j < groups.length(); j++) {
                    JSONObject groupItem = groups.getJSONObject(j);
                    JsonFilterGroupData group = new JsonFilterGroupData();
                    group.filterGroupName = groupItem.getString("filterGroupName");
                    group.filterGroupLocalDirectory = groupItem.getString("filterGroupLocalDirectory");
                    group.totalAmount = groupItem.getInt("totalAmount");
                    group.size = groupItem.getString("size");
                    data.filterGroupSubClass.add(group);
                }
                shopData.filterData.add(data);
            }
        } catch (Exception e) {
            // Every failure is rethrown unchecked with the asset path, so a caller either gets a
            // fully built result or none at all.
            throw new RuntimeException("cannot read " + SHOP_DATA, e);
        }
        return shopData;
    }
}
