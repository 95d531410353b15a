/*
 * Copies ids from R into nested classes named after R's own groups (layout, id, string, array,
 * drawable), so other classes write AppResources.layout.x rather than R.layout.x. Each field is a
 * static final int read from R when its nested class is first loaded. Nothing is computed or
 * looked up beyond that copy. The private constructor keeps the class from being instantiated.
 * Each name matches R's name, so renaming a resource means changing both the resource and its line
 * here.
 */
package com.base.common;

/** The resource ids that the shared dialogs and the download dialogs look up, over the linked R. */
public final class AppResources {
    private AppResources() {
    }

    /**
     * Holds the ad dialog layout and three rate dialog layouts (mix, s10, os), each paired with a
     * prime_rate form. It also holds the save options dialog, its two popup windows for size and
     * format, and the download dialog.
     */
    public static final class layout {
        public static final int dialog_s9_ad = R.layout.dialog_s9_ad;
        public static final int dialog_mix_rate = R.layout.dialog_mix_rate;
        public static final int dialog_s10_rate = R.layout.dialog_s10_rate;
        public static final int dialog_os_rate = R.layout.dialog_os_rate;
        public static final int dialog_mix_prime_rate = R.layout.dialog_mix_prime_rate;
        public static final int dialog_s10_prime_rate = R.layout.dialog_s10_prime_rate;
        public static final int dialog_os_prime_rate = R.layout.dialog_os_prime_rate;
        public static final int dialog_save_options_layout = R.layout.dialog_save_options_layout;
        public static final int layout_save_size_options_popup_window = R.layout.layout_save_size_options_popup_window;
        public static final int layout_save_format_options_popup_window = R.layout.layout_save_format_options_popup_window;
        public static final int dialog_base_download = R.layout.dialog_base_download;
    }

    /**
     * Holds view ids. Among them are the three quality rows with their original, middle and low
     * resolution labels, and the ll_ rows for the size and format choices.
     */
    public static final class id {
        public static final int ad_layout = R.id.ad_layout;
        public static final int close = R.id.close;
        public static final int detail_title = R.id.detail_title;
        public static final int detail_text = R.id.detail_text;
        public static final int later = R.id.later;
        public static final int go_rate = R.id.go_rate;
        public static final int go_rate_text = R.id.go_rate_text;
        public static final int save_quality = R.id.save_quality;
        public static final int save_format = R.id.save_format;
        public static final int not_show_layout = R.id.not_show_layout;
        public static final int tv_save_path = R.id.tv_save_path;
        public static final int cb_not_show = R.id.cb_not_show;
        public static final int save = R.id.save;
        public static final int frame_ad_layout = R.id.frame_ad_layout;
        public static final int divider = R.id.divider;
        /**
         * Each quality row has a matching resolution label and ll_ row: quality1 with
         * original_resolution and ll_original, and so on down to low.
         */
        public static final int quality1 = R.id.quality1;
        public static final int quality2 = R.id.quality2;
        public static final int quality3 = R.id.quality3;
        public static final int original_resolution = R.id.original_resolution;
        public static final int middle_resolution = R.id.middle_resolution;
        public static final int low_resolution = R.id.low_resolution;
        public static final int ll_original = R.id.ll_original;
        public static final int ll_middle = R.id.ll_middle;
        public static final int ll_low = R.id.ll_low;
        public static final int ll_jpg_format = R.id.ll_jpg_format;
        public static final int ll_png_format = R.id.ll_png_format;
        public static final int logo = R.id.logo;
        public static final int content = R.id.content;
        public static final int number_bar = R.id.number_bar;
    }

    /**
     * The four quality names match the labels that ResolutionItem.quality carries; Save is the
     * save button's text.
     */
    public static final class string {
        public static final int Original = R.string.Original;
        public static final int High = R.string.High;
        public static final int Middle = R.string.Middle;
        public static final int Normal = R.string.Normal;
        public static final int Save = R.string.Save;
    }

    /**
     * An array resource, read as a whole rather than one string id at a time.
     */
    public static final class array {
        public static final int save_format_options = R.array.save_format_options;
    }

    /**
     * Holds the save popup's background drawable, followed by the ic_filter_tab_ icons.
     */
    public static final class drawable {
        public static final int layerlist_save_option_popup_window_background = R.drawable.layerlist_save_option_popup_window_background;
        public static final int ic_filter_tab_outside_r = R.drawable.ic_filter_tab_outside_r;
        public static final int ic_filter_tab_blackwhite = R.drawable.ic_filter_tab_blackwhite;
        public static final int ic_filter_tab_life = R.drawable.ic_filter_tab_life;
        public static final int ic_filter_tab_portrait_b = R.drawable.ic_filter_tab_portrait_b;
        public static final int ic_filter_tab_portrait_m = R.drawable.ic_filter_tab_portrait_m;
        public static final int ic_filter_tab_seaside_a = R.drawable.ic_filter_tab_seaside_a;
        public static final int ic_filter_tab_foodie_a = R.drawable.ic_filter_tab_foodie_a;
        public static final int ic_filter_tab_stilllife_c = R.drawable.ic_filter_tab_stilllife_c;
        public static final int ic_filter_tab_architecture_m = R.drawable.ic_filter_tab_architecture_m;
        public static final int ic_filter_tab_outside_v = R.drawable.ic_filter_tab_outside_v;
        public static final int ic_filter_tab_season = R.drawable.ic_filter_tab_season;
    }
}
