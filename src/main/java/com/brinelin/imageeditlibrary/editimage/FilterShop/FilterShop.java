/*
 * Maps a filter group's local directory name to the filter and thumbnail name lists in
 * FilterShopConfig, and turns those lists into path strings. Each public method repeats the same
 * chain, comparing the directory string with the names of the FilterGroupLocalDirectory constants.
 * A group is therefore recognised only when its directory equals a constant name exactly.
 * listGroupFilePaths builds paths under the decrypted root in filterRootPath.
 * buildFilterGroupPath, buildFilterFilePaths and buildThumbPaths build paths under a caller-given
 * zipPath, inside a folder named FilterShopConfig.groupDirectoryPrefix plus the group directory.
 * Every method is static and keeps no state between calls.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import com.base.common.helper.DesCrypto;

import java.io.File;
import java.util.ArrayList;

/**
 * 针对滤镜商店各种信息、数据的获取、计算的实现
 */
public final class FilterShop {

    /**
     * Decrypted once, when the class is first initialised. listGroupFilePaths appends the group
     * directory straight after this value without adding a separator, so any separator between the
     * two must come from the decrypted value itself.
     */
    public static final String filterRootPath =
            DesCrypto.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNz+V2XqVdT2CXH0Sug4OVQykIJ+pfQxqCb7Z+0G5dtgs=");

    /**
     * Returns one path per configured filter of the group, in the config array's order. A null
     * group throws a RuntimeException. A directory that matches no FilterGroupLocalDirectory
     * constant returns null instead of throwing, unlike buildFilterFilePaths and buildThumbPaths.
     */
    public static ArrayList<String> listGroupFilePaths(final FilterGroup filterGroupInfo) {

        // 获取滤镜组(滤镜包)信息
        if (filterGroupInfo != null) {
            String environmentPath = filterRootPath;
            String filterGroupLocalDirectory = filterGroupInfo.filterGroupLocalDirectory;
            String[] filters = null;

            // The enum does not override toString, so it yields the constant name and the compare
            // is exact and case-sensitive: "life" matches, but "Life" or "life/" does not. A null
            // directory matches nothing, because equals is called on the constant's name.
            if (FilterGroupLocalDirectory.foodie_a.toString().equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.foodieAFilters;
            } else if (FilterGroupLocalDirectory.portrait_b.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.portraitBFilters;
            } else if (FilterGroupLocalDirectory.seaside_a.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.seasideAFilters;
            } else if (FilterGroupLocalDirectory.stilllife_c.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.stillLifeCFilters;
            } else if (FilterGroupLocalDirectory.architecture_m.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.architectureMFilters;
            } else if (FilterGroupLocalDirectory.outside_v.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.outsideVFilters;
            } else if (FilterGroupLocalDirectory.season.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.seasonFilters;
            } else if (FilterGroupLocalDirectory.portrait_m.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.portraitMFilters;
            } else if (FilterGroupLocalDirectory.outside_r.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.outsideRFilters;
            } else if (FilterGroupLocalDirectory.blackwhite.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.blackWhiteFilters;
            } else if (FilterGroupLocalDirectory.life.toString()
                    .equals(filterGroupLocalDirectory)) {
                filters = FilterShopConfig.lifeFilters;
            }

            // 判断当前滤镜组是否有增加滤镜
            if (filters == null) {
                return null;
            }

            // 列出滤镜组里面的独立滤镜
            ArrayList<String> group_filter_paths = new ArrayList<String>();
            String append = "";
            for (String filter : filters) {
                // Example: for directory life and filter f1 the entry is filterRootPath + "life" +
                // File.separator + "f1". No separator is inserted between the root and the
                // directory.
                append = environmentPath + filterGroupLocalDirectory + File.separator + filter;
                if (append != null) {
                    group_filter_paths.add(append);
                }
            }

            return group_filter_paths;

        } else {
            throw new RuntimeException("filterGroupInfo = null !");
        }
    }

    /**
     * Builds the group folder path inside an extracted zip location as zipPath + separator +
     * groupDirectoryPrefix + localDirectory. With zipPath "/x" and directory "life" on a '/'
     * system, the result is "/x/" followed by the prefix and "life". Only localDirectory is
     * checked for null; a null zipPath is concatenated as the text "null".
     */
    public static String buildFilterGroupPath(String zipPath, String localDirectory) {
        // 生成滤镜组(滤镜包)的目录地址
        if (localDirectory != null) {
            return (zipPath + File.separator + FilterShopConfig.groupDirectoryPrefix + localDirectory);
        }

        throw new RuntimeException("filterGroupLocalDirectory = null !");
    }

    /**
     * Uses the same directory lookup as listGroupFilePaths, with two differences: an unknown or
     * null directory throws, and the paths sit under zipPath inside the prefixed group folder
     * instead of under filterRootPath. The result has exactly one entry per configured filter, in
     * config order, and an empty config array yields an empty result.
     */
    public static String[] buildFilterFilePaths(String zipPath, String localDirectory) {
        // 生成滤镜组里面各独立滤镜的地址
        String[] filters = null;

        if (FilterGroupLocalDirectory.foodie_a.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.foodieAFilters;
        } else if (FilterGroupLocalDirectory.portrait_b.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.portraitBFilters;
        } else if (FilterGroupLocalDirectory.seaside_a.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.seasideAFilters;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.stillLifeCFilters;
        } else if (FilterGroupLocalDirectory.architecture_m.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.architectureMFilters;
        } else if (FilterGroupLocalDirectory.outside_v.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.outsideVFilters;
        } else if (FilterGroupLocalDirectory.season.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.seasonFilters;
        } else if (FilterGroupLocalDirectory.portrait_m.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.portraitMFilters;
        } else if (FilterGroupLocalDirectory.outside_r.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.outsideRFilters;
        } else if (FilterGroupLocalDirectory.blackwhite.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.blackWhiteFilters;
        } else if (FilterGroupLocalDirectory.life.toString()
                .equals(localDirectory)) {
            filters = FilterShopConfig.lifeFilters;
        }

        if (filters == null) {
            throw new RuntimeException("filterGroup = null");
        }

        int limit = filters.length;
        String[] file_paths = new String[limit];
        // Shared by every entry, so each result equals buildFilterGroupPath(zipPath,
        // localDirectory) + File.separator + the filter name.
        String targetZipDirectory = FilterShopConfig.groupDirectoryPrefix + localDirectory;

        for (int i = 0; i < limit; i++) {
            // With filters f1 and f2, index 0 ends in the prefixed folder plus f1 and index 1 ends
            // in it plus f2, so the indices line up with the config array.
            file_paths[i] = zipPath + File.separator + targetZipDirectory + File.separator + filters[i];
        }
        return file_paths;
    }

    /**
     * Mirrors buildFilterFilePaths but reads the per-group thumbnail name arrays, so the result
     * follows the thumbnail array's length and order. Nothing here ties that length to the filter
     * array. An unrecognised directory throws.
     */
    public static String[] buildThumbPaths(String zipPath, String localDirectory) {
        // 生成滤镜组缩略图地址
        String[] filterGroupThumb = null;

        if (FilterGroupLocalDirectory.foodie_a.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.foodieAThumbs;
        } else if (FilterGroupLocalDirectory.portrait_b.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.portraitBThumbs;
        } else if (FilterGroupLocalDirectory.seaside_a.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.seasideAThumbs;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.stillLifeCThumbs;
        } else if (FilterGroupLocalDirectory.architecture_m.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.architectureMThumbs;
        } else if (FilterGroupLocalDirectory.outside_v.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.outsideVThumbs;
        } else if (FilterGroupLocalDirectory.season.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.seasonThumbs;
        } else if (FilterGroupLocalDirectory.portrait_m.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.portraitMThumbs;
        } else if (FilterGroupLocalDirectory.outside_r.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.outsideRThumbs;
        } else if (FilterGroupLocalDirectory.blackwhite.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.blackWhiteThumbs;
        } else if (FilterGroupLocalDirectory.life.toString()
                .equals(localDirectory)) {
            filterGroupThumb = FilterShopConfig.lifeThumbs;
        }

        if (filterGroupThumb == null) {
            throw new RuntimeException("filterGroupThumb = null");
        }

        int limit = filterGroupThumb.length;
        String[] file_paths = new String[limit];
        String targetZipDirectory = FilterShopConfig.groupDirectoryPrefix + localDirectory;

        for (int i = 0; i < limit; i++) {
            file_paths[i] = zipPath + File.separator + targetZipDirectory + File.separator + filterGroupThumb[i];
        }
        return file_paths;
    }

    /**
     * The constant names double as on-disk directory names and are compared with strings through
     * toString. Each constant has a branch in each of the three lookup chains above. Adding a
     * constant without adding those branches makes listGroupFilePaths return null and the other
     * two methods throw.
     */
    public enum FilterGroupLocalDirectory {
        outside_r,
        blackwhite,
        life,
        portrait_b,
        portrait_m,


        foodie_a,
        seaside_a,
        stilllife_c,
        architecture_m,
        outside_v,
        season
    }
}
