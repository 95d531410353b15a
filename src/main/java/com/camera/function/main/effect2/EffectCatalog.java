/*
 * Holds the built-in effect lists as public static fields that callers read directly.
 * loadEffectPackages and loadBeautyEffects each rebuild their list from scratch, and
 * EffectLoader.preloadAssets calls both before walking them. Each entry type builds its archive
 * path from the file name and stores a level and two strings. The constructor's third argument
 * lands in key and its fourth in label. EffectLoader uses key as the extraction folder name and
 * skips an entry whose level is negative. The two built-in lists are null until their load method
 * runs.
 */
package com.camera.function.main.effect2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry for available effects and beauty presets.
 */
public final class EffectCatalog {

    /** @brief Basic effect model */
    public static final class PlainEffect {
        public String name;
        public String zipPath;
        public int level;
        public String key;
        public String label;

        /**
         * zipPath takes folderName exactly as given, with no prefix or extension added, and level
         * is always 3 here. The third argument (label) is stored in key and the fourth (key) in
         * label.
         */
        public PlainEffect(String fileName, String folderName, String label, String key) {
            this.name = fileName;
            this.zipPath = folderName;
            this.level = 3;
            this.key = label;
            this.label = key;
        }
    }

    /** @brief Package-style effect (zip archive) */
    public static final class EffectPackage {
        public String name;
        public String zipPath;
        public int level;
        public String key;
        public String label;

        /**
         * zipPath is built from the file name, so "blur" gives "effects/res/blur.zip". As in
         * PlainEffect, the third argument becomes key, which EffectLoader uses as the destination
         * folder name, and the fourth becomes label.
         */
        public EffectPackage(String fileName, int level, String display, String key) {
            this.name = fileName;
            this.zipPath = "effects/res/" + fileName + ".zip";
            this.level = level;
            this.key = display;
            this.label = key;
        }
    }

    /** @brief Beauty-specific effect package (e.g., eye/face adjustments) */
    public static final class BeautyEffect {
        public String name;
        public String zipPath;
        public int level;
        public String key;
        public String label;

        /**
         * Same layout as EffectPackage but rooted at beauty/res, so "eyes0face0" gives
         * "beauty/res/eyes0face0.zip".
         */
        public BeautyEffect(String fileName, int level, String display, String key) {
            this.name = fileName;
            // Beauty archives come from a separate asset folder, but EffectLoader extracts them
            // into the same local effect directory as the packages. A key shared by both lists
            // would therefore hit the same folder check.
            this.zipPath = "beauty/res/" + fileName + ".zip";
            this.level = level;
            this.key = display;
            this.label = key;
        }
    }

    // store plain effects (can be populated if needed)
    public static List<PlainEffect> plainEffects = new ArrayList<>();

    // Built-in effect packages
    public static List<EffectPackage> effectPackages;

    // Built-in beauty presets
    public static List<BeautyEffect> beautyEffects;

    /** @brief Initializes the list of effect packages in intended order */
    public static void loadEffectPackages() {
        // Each call replaces the list; preloadAssets builds it again before it reads it.
        effectPackages = new ArrayList<>();
        // preloadAssets extracts the entries in list order. Every entry here passes the same
        // string as name and key, so archive "blur.zip" is checked against a folder named "blur".
        effectPackages.add(new EffectPackage("blur",        3, "blur",           "blur"));
        // Level 0 is still extracted, since preloadAssets skips only levels below zero.
        effectPackages.add(new EffectPackage("10012_2",     0, "10012_2",        "rainbow"));
        effectPackages.add(new EffectPackage("50109_2",     3, "50109_2",        "weisuo / xieyan"));
        effectPackages.add(new EffectPackage("170009_2",    2, "170009_2",       "slim face"));
        effectPackages.add(new EffectPackage("170010_1",    2, "170010_1",       "mirrorface"));
        // Several entries share the label "mojing" but have distinct keys, so each still gets its
        // own folder check.
        effectPackages.add(new EffectPackage("50109_11",    3, "50109_11",       "mojing"));
        effectPackages.add(new EffectPackage("50109_3",     3, "50109_3",        "mojing"));
        effectPackages.add(new EffectPackage("50109_8",     3, "50109_8",        "mojing"));
        effectPackages.add(new EffectPackage("50109_9",     3, "50109_9",        "mojing"));
        effectPackages.add(new EffectPackage("50109_5",     3, "50109_5",        "mojing"));
        effectPackages.add(new EffectPackage("50109_4",     3, "50109_4",        "mojing"));
        effectPackages.add(new EffectPackage("900317_1_tiger", 3, "900317_1_tiger", "tiger"));
        effectPackages.add(new EffectPackage("50109_6",     3, "50109_6",        "mojing"));
        effectPackages.add(new EffectPackage("50109_10",    3, "50109_10",       "mojing"));
        effectPackages.add(new EffectPackage("20088_1_b",   3, "20088_1_b",      "animal_catfoot_b"));
    }

    /** @brief Initializes the list of beauty presets (levels/labels) */
    public static void loadBeautyEffects() {
        // Like loadEffectPackages, preloadAssets builds it again before it reads it.
        beautyEffects = new ArrayList<>();
        // Level -1 makes preloadAssets skip this entry, so it never opens beauty/res/none.zip for
        // it.
        beautyEffects.add(new BeautyEffect("none",      -1, "none",          "passthrough"));
        // eyes0*
        beautyEffects.add(new BeautyEffect("eyes0face0", 3, "eyes0face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes0face1", 3, "eyes0face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes0face2", 3, "eyes0face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes0face3", 3, "eyes0face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes0face4", 3, "eyes0face4",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes0face5", 3, "eyes0face5",    "bigeyes"));
        // eyes1*
        beautyEffects.add(new BeautyEffect("eyes1face0", 3, "eyes1face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes1face1", 3, "eyes1face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes1face2", 3, "eyes1face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes1face3", 3, "eyes1face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes1face4", 3, "eyes1face4",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes1face5", 3, "eyes1face5",    "bigeyes"));
        // eyes2*
        beautyEffects.add(new BeautyEffect("eyes2face0", 3, "eyes2face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes2face1", 3, "eyes2face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes2face2", 3, "eyes2face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes2face3", 3, "eyes2face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes2face4", 3, "eyes2face4",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes2face5", 3, "eyes2face5",    "bigeyes"));
        // eyes3*
        beautyEffects.add(new BeautyEffect("eyes3face0", 3, "eyes3face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes3face1", 3, "eyes3face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes3face2", 3, "eyes3face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes3face3", 3, "eyes3face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes3face4", 3, "eyes3face4",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes3face5", 3, "eyes3face5",    "bigeyes"));
        // eyes4*
        beautyEffects.add(new BeautyEffect("eyes4face0", 3, "eyes4face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes4face1", 3, "eyes4face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes4face2", 3, "eyes4face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes4face3", 3, "eyes4face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes4face4", 3, "eyes4face4",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes4face5", 3, "eyes4face5",    "bigeyes"));
        // eyes5*
        beautyEffects.add(new BeautyEffect("eyes5face0", 3, "eyes5face0",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes5face1", 3, "eyes5face1",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes5face2", 3, "eyes5face2",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes5face3", 3, "eyes5face3",    "bigeyes"));
        beautyEffects.add(new BeautyEffect("eyes5face4", 3, "eyes5face4",    "bigeyes"));
        // The grid ends here: six eyes values by six face values gives 36 presets, plus the "none"
        // entry, 37 in all. Each preset has level 3 and label "bigeyes".
        beautyEffects.add(new BeautyEffect("eyes5face5", 3, "eyes5face5",    "bigeyes"));
    }
}
