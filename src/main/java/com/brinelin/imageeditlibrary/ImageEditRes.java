/*
 * Copies ids from R into nested classes, each field a static final int read from R when its nested
 * class is loaded. AnimRes, LayoutRes, StringRes and DrawableRes copy from R.anim, R.layout,
 * R.string and R.drawable. View ids come from R.id but are split between IdRes and id, so a caller
 * must use whichever class lists the name. Names match R's own, so renaming a resource means
 * changing both the resource and its field here.
 */
package com.brinelin.imageeditlibrary;

/**
 * The editor's resource ids under the names that its classes use.
 */
public final class ImageEditRes {

    /**
     * Three animations; activity_out shares its name with the one InterstitialHelper reads, but
     * that comes from com.base.common.R, a different R class.
     */
    public static final class AnimRes {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
        public static final int activity_stay_alpha_out = R.anim.activity_stay_alpha_out;
    }

    /**
     * Seven layouts: the edit screen and its _low form, the exit dialog, the crop fragment, the
     * font panel, and the sticker item and sticker type item.
     */
    public static final class LayoutRes {
        public static final int activity_image_edit = R.layout.activity_image_edit;
        public static final int activity_image_edit_low = R.layout.activity_image_edit_low;
        public static final int dialog_exit = R.layout.dialog_exit;
        public static final int fragment_edit_image_crop = R.layout.fragment_edit_image_crop;
        public static final int view_font_panel = R.layout.view_font_panel;
        public static final int view_sticker_item = R.layout.view_sticker_item;
        public static final int view_sticker_type_item = R.layout.view_sticker_type_item;
    }

    /**
     * Names for the editor's tools, plus the messages error, exit_or_save, no_choose and
     * no_network_tip.
     */
    public static final class StringRes {
        public static final int adjust = R.string.adjust;
        public static final int border = R.string.border;
        public static final int crop = R.string.crop;
        public static final int doodle = R.string.doodle;
        public static final int edit_background = R.string.edit_background;
        public static final int error = R.string.error;
        public static final int exit_or_save = R.string.exit_or_save;
        public static final int fliter = R.string.fliter;
        public static final int no_choose = R.string.no_choose;
        public static final int no_network_tip = R.string.no_network_tip;
        public static final int rotate = R.string.rotate;
        public static final int shape = R.string.shape;
        public static final int stickers = R.string.stickers;
        public static final int tag = R.string.tag;
        public static final int text = R.string.text;
        public static final int tilt_shift = R.string.tilt_shift;
        public static final int vignette = R.string.vignette;
    }

    /**
     * Drawables listed in name order.
     */
    public static final class DrawableRes {
        public static final int bg_thumb_a = R.drawable.bg_thumb_a;
        public static final int bg_thumb_c = R.drawable.bg_thumb_c;
        public static final int bg_thumb_d = R.drawable.bg_thumb_d;
        public static final int filter_tab_art = R.drawable.filter_tab_art;
        public static final int filter_tab_halo = R.drawable.filter_tab_halo;
        /**
         * Each ic_crop_ entry (nine numbered ones, cover and free) comes as a pair: a plain
         * drawable and a _select drawable.
         */
        public static final int ic_crop_16_9 = R.drawable.ic_crop_16_9;
        public static final int ic_crop_16_9_select = R.drawable.ic_crop_16_9_select;
        public static final int ic_crop_1_1 = R.drawable.ic_crop_1_1;
        public static final int ic_crop_1_1_select = R.drawable.ic_crop_1_1_select;
        public static final int ic_crop_2_1 = R.drawable.ic_crop_2_1;
        public static final int ic_crop_2_1_select = R.drawable.ic_crop_2_1_select;
        public static final int ic_crop_2_3 = R.drawable.ic_crop_2_3;
        public static final int ic_crop_2_3_select = R.drawable.ic_crop_2_3_select;
        public static final int ic_crop_3_2 = R.drawable.ic_crop_3_2;
        public static final int ic_crop_3_2_select = R.drawable.ic_crop_3_2_select;
        public static final int ic_crop_3_4 = R.drawable.ic_crop_3_4;
        public static final int ic_crop_3_4_select = R.drawable.ic_crop_3_4_select;
        public static final int ic_crop_4_3 = R.drawable.ic_crop_4_3;
        public static final int ic_crop_4_3_select = R.drawable.ic_crop_4_3_select;
        public static final int ic_crop_4_5 = R.drawable.ic_crop_4_5;
        public static final int ic_crop_4_5_select = R.drawable.ic_crop_4_5_select;
        public static final int ic_crop_9_16 = R.drawable.ic_crop_9_16;
        public static final int ic_crop_9_16_select = R.drawable.ic_crop_9_16_select;
        public static final int ic_crop_cover = R.drawable.ic_crop_cover;
        public static final int ic_crop_cover_select = R.drawable.ic_crop_cover_select;
        public static final int ic_crop_free = R.drawable.ic_crop_free;
        public static final int ic_crop_free_select = R.drawable.ic_crop_free_select;
        /**
         * ic_edit_compare and its _pressed form make a second such pair.
         */
        public static final int ic_edit_compare = R.drawable.ic_edit_compare;
        public static final int ic_edit_compare_pressed = R.drawable.ic_edit_compare_pressed;
        public static final int ic_tab_emojis = R.drawable.ic_tab_emojis;
        public static final int ic_tab_face = R.drawable.ic_tab_face;
        public static final int ic_tab_glass = R.drawable.ic_tab_glass;
        public static final int ic_tab_heart = R.drawable.ic_tab_heart;
        public static final int ic_tab_shines = R.drawable.ic_tab_shines;
        public static final int ic_tab_stars = R.drawable.ic_tab_stars;
        public static final int ic_tab_watermark = R.drawable.ic_tab_watermark;
        /**
         * The iv_tag_ names are sorted as strings, so iv_tag_7 and iv_tag_9 come after the
         * two-digit ones.
         */
        public static final int iv_tag_10 = R.drawable.iv_tag_10;
        public static final int iv_tag_11 = R.drawable.iv_tag_11;
        public static final int iv_tag_12 = R.drawable.iv_tag_12;
        public static final int iv_tag_13 = R.drawable.iv_tag_13;
        public static final int iv_tag_14 = R.drawable.iv_tag_14;
        public static final int iv_tag_15 = R.drawable.iv_tag_15;
        public static final int iv_tag_16 = R.drawable.iv_tag_16;
        public static final int iv_tag_19 = R.drawable.iv_tag_19;
        public static final int iv_tag_20 = R.drawable.iv_tag_20;
        public static final int iv_tag_7 = R.drawable.iv_tag_7;
        public static final int iv_tag_9 = R.drawable.iv_tag_9;
        public static final int shape_filter_item_bg_sticker = R.drawable.shape_filter_item_bg_sticker;
        public static final int shape_fliter_item_bg = R.drawable.shape_fliter_item_bg;
        public static final int shape_frame_01_thumb = R.drawable.shape_frame_01_thumb;
        public static final int shape_texture_06_thumb = R.drawable.shape_texture_06_thumb;
        public static final int sticker_place_holder_icon = R.drawable.sticker_place_holder_icon;
        /**
         * Twelve typeface_ drawables, one for each name.
         */
        public static final int typeface_agentletouch = R.drawable.typeface_agentletouch;
        public static final int typeface_agnezlovely = R.drawable.typeface_agnezlovely;
        public static final int typeface_beneathyourbeautiful = R.drawable.typeface_beneathyourbeautiful;
        public static final int typeface_bpilialena = R.drawable.typeface_bpilialena;
        public static final int typeface_brookes8 = R.drawable.typeface_brookes8;
        public static final int typeface_cool = R.drawable.typeface_cool;
        public static final int typeface_crusogp = R.drawable.typeface_crusogp;
        public static final int typeface_cutiepatootiehollow = R.drawable.typeface_cutiepatootiehollow;
        public static final int typeface_cutiepatootieskinny = R.drawable.typeface_cutiepatootieskinny;
        public static final int typeface_deltahey = R.drawable.typeface_deltahey;
        public static final int typeface_eutemia = R.drawable.typeface_eutemia;
        public static final int typeface_firstcrush = R.drawable.typeface_firstcrush;
    }

    /**
     * Each crop option has three ids: its clickable view, its _image and its _text. crop_custom's
     * ids carry a different name from the ic_crop_free drawables.
     */
    public static final class IdRes {
        public static final int crop_16_9 = R.id.crop_16_9;
        public static final int crop_16_9_image = R.id.crop_16_9_image;
        public static final int crop_16_9_text = R.id.crop_16_9_text;
        public static final int crop_1_1 = R.id.crop_1_1;
        public static final int crop_1_1_image = R.id.crop_1_1_image;
        public static final int crop_1_1_text = R.id.crop_1_1_text;
        public static final int crop_2_1 = R.id.crop_2_1;
        public static final int crop_2_1_image = R.id.crop_2_1_image;
        public static final int crop_2_1_text = R.id.crop_2_1_text;
        public static final int crop_2_3 = R.id.crop_2_3;
        public static final int crop_2_3_image = R.id.crop_2_3_image;
        public static final int crop_2_3_text = R.id.crop_2_3_text;
        public static final int crop_3_2 = R.id.crop_3_2;
        public static final int crop_3_2_image = R.id.crop_3_2_image;
        public static final int crop_3_2_text = R.id.crop_3_2_text;
        public static final int crop_3_4 = R.id.crop_3_4;
        public static final int crop_3_4_image = R.id.crop_3_4_image;
        public static final int crop_3_4_text = R.id.crop_3_4_text;
        public static final int crop_4_3 = R.id.crop_4_3;
        public static final int crop_4_3_image = R.id.crop_4_3_image;
        public static final int crop_4_3_text = R.id.crop_4_3_text;
        public static final int crop_4_5 = R.id.crop_4_5;
        public static final int crop_4_5_image = R.id.crop_4_5_image;
        public static final int crop_4_5_text = R.id.crop_4_5_text;
        public static final int crop_9_16 = R.id.crop_9_16;
        public static final int crop_9_16_image = R.id.crop_9_16_image;
        public static final int crop_9_16_text = R.id.crop_9_16_text;
        public static final int crop_btn_layout = R.id.crop_btn_layout;
        public static final int crop_cover = R.id.crop_cover;
        public static final int crop_cover_image = R.id.crop_cover_image;
        public static final int crop_cover_text = R.id.crop_cover_text;
        public static final int crop_custom = R.id.crop_custom;
        public static final int crop_custom_image = R.id.crop_custom_image;
        public static final int crop_custom_text = R.id.crop_custom_text;
        /**
         * The remaining IdRes entries are single ids with no _image or _text partners.
         */
        public static final int download_icon = R.id.download_icon;
        public static final int font_panel_view = R.id.font_panel_view;
        public static final int icon = R.id.icon;
        public static final int img = R.id.img;
        public static final int loading = R.id.loading;
        public static final int progress_bar = R.id.progress_bar;
        public static final int sticker_item_layout = R.id.sticker_item_layout;
    }

    /**
     * A second class of view ids, named in lower case like R's own; it shares no name with IdRes.
     */
    public static final class id {
        /**
         * Several tools follow one id pattern: a seekbar, its _layout and its _touch_layout. These
         * are adjust, paint_stokewidth, rotate, tilt_shift_blur and vignette; filter_alpha_seekbar
         * has a touch layout, and filter_seekbar_layout is its layout.
         */
        public static final int adjust_back_to_type = R.id.adjust_back_to_type;
        public static final int adjust_progress_text = R.id.adjust_progress_text;
        public static final int adjust_seekbar = R.id.adjust_seekbar;
        public static final int adjust_seekbar_layout = R.id.adjust_seekbar_layout;
        public static final int adjust_seekbar_touch_layout = R.id.adjust_seekbar_touch_layout;
        public static final int back_btn = R.id.back_btn;
        public static final int back_to_type = R.id.back_to_type;
        public static final int background_panel = R.id.background_panel;
        public static final int border_bg_layout = R.id.border_bg_layout;
        public static final int border_bg_list = R.id.border_bg_list;
        public static final int border_panel = R.id.border_panel;
        /**
         * Several of these names line up with BaseCommonActivity's view fields: bottom_btn_layout,
         * bottom_gallery, compare_btn, compare_icon, compare_image, current_edit_name, coin_layout
         * and coin_text.
         */
        public static final int bottom_btn_layout = R.id.bottom_btn_layout;
        public static final int bottom_gallery = R.id.bottom_gallery;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int btn_commit = R.id.btn_commit;
        public static final int btn_exit = R.id.btn_exit;
        public static final int cancel = R.id.cancel;
        public static final int coin_layout = R.id.coin_layout;
        public static final int coin_text = R.id.coin_text;
        /**
         * Each _panel id belongs to one tool: background, border, color_matrix, crop, frame,
         * rotate, sticker, tag_sticker, text_sticker, tilt_shift and vignette.
         */
        public static final int color_matrix_panel = R.id.color_matrix_panel;
        public static final int compare_btn = R.id.compare_btn;
        public static final int compare_icon = R.id.compare_icon;
        public static final int compare_image = R.id.compare_image;
        public static final int crop_panel = R.id.crop_panel;
        public static final int current_edit_name = R.id.current_edit_name;
        public static final int custom_paint_view = R.id.custom_paint_view;
        /**
         * exit, exit_msg and cancel sit beside btn_exit, btn_commit and save_btn as separate ids.
         */
        public static final int exit = R.id.exit;
        public static final int exit_msg = R.id.exit_msg;
        public static final int filter_alpha_seekbar = R.id.filter_alpha_seekbar;
        public static final int filter_alpha_seekbar_touch_layout = R.id.filter_alpha_seekbar_touch_layout;
        public static final int filter_alpha_text = R.id.filter_alpha_text;
        public static final int filter_seekbar_layout = R.id.filter_seekbar_layout;
        public static final int frame_panel = R.id.frame_panel;
        public static final int ll_stickers = R.id.ll_stickers;
        public static final int main_image = R.id.main_image;
        public static final int paint_stokewidth_seekbar = R.id.paint_stokewidth_seekbar;
        public static final int paint_stokewidth_seekbar_layout = R.id.paint_stokewidth_seekbar_layout;
        public static final int paint_stokewidth_seekbar_touch_layout = R.id.paint_stokewidth_seekbar_touch_layout;
        public static final int prime = R.id.prime;
        /**
         * rotate and vignette each have a _back_to_type id, like adjust_back_to_type and the plain
         * back_to_type.
         */
        public static final int rotate_back_to_type = R.id.rotate_back_to_type;
        public static final int rotate_degree_text = R.id.rotate_degree_text;
        public static final int rotate_panel = R.id.rotate_panel;
        public static final int rotate_seekbar = R.id.rotate_seekbar;
        public static final int rotate_seekbar_layout = R.id.rotate_seekbar_layout;
        public static final int rotate_seekbar_touch_layout = R.id.rotate_seekbar_touch_layout;
        public static final int save_btn = R.id.save_btn;
        public static final int sticker_panel = R.id.sticker_panel;
        public static final int stickers_list = R.id.stickers_list;
        public static final int tag_sticker_panel = R.id.tag_sticker_panel;
        public static final int text_sticker_panel = R.id.text_sticker_panel;
        public static final int tilt_shift_blur_seekbar = R.id.tilt_shift_blur_seekbar;
        public static final int tilt_shift_blur_seekbar_layout = R.id.tilt_shift_blur_seekbar_layout;
        public static final int tilt_shift_blur_seekbar_touch_layout = R.id.tilt_shift_blur_seekbar_touch_layout;
        public static final int tilt_shift_blur_text = R.id.tilt_shift_blur_text;
        public static final int tilt_shift_panel = R.id.tilt_shift_panel;
        public static final int vignette_back_to_type = R.id.vignette_back_to_type;
        public static final int vignette_panel = R.id.vignette_panel;
        public static final int vignette_seekbar = R.id.vignette_seekbar;
        public static final int vignette_seekbar_layout = R.id.vignette_seekbar_layout;
        public static final int vignette_seekbar_touch_layout = R.id.vignette_seekbar_touch_layout;
        public static final int work_space = R.id.work_space;
    }
}
