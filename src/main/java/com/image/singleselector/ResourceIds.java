/*
 * Collects the R ids that the gallery's classes read, as constants grouped by resource kind; every
 * field is a copy of one R entry. Two sets of nested classes cover the same resource kinds under
 * different class names, and code reads whichever set it names; a few ids appear in both. Renaming
 * or removing a resource in R makes the matching field here fail to compile, so both sets must
 * follow R.
 */
package com.image.singleselector;

import com.bestselfie.sticker.R;

/**
 * The gallery's resource ids, under both spellings that its classes use.
 */
public final class ResourceIds {
    /**
     * Screen transition animations: the picker and the video player pass activity_in on entry and
     * activity_out on exit to overridePendingTransition.
     */
    public static final class AnimationIds {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    /**
     * Drawable ids. edit_icon here is a drawable and is not ViewIds.edit_icon, a view id with the
     * same name.
     */
    public static final class DrawableIds {
        public static final int edit_icon = R.drawable.edit_icon;
        public static final int ic_close = R.drawable.ic_close;
        public static final int ic_favorite_default = R.drawable.ic_favorite_default;
        public static final int ic_favorite_select = R.drawable.ic_favorite_select;
        public static final int ic_home = R.drawable.ic_home;
        public static final int ic_pro_icon = R.drawable.ic_pro_icon;
        public static final int placeholder_image = R.drawable.placeholder_image;
        public static final int s10_anim_vip_btn = R.drawable.s10_anim_vip_btn;
        public static final int s10_edit_icon = R.drawable.s10_edit_icon;
        public static final int s10_edit_icon_enable_bg = R.drawable.s10_edit_icon_enable_bg;
        public static final int s10_edit_icon_unenable_bg = R.drawable.s10_edit_icon_unenable_bg;
        public static final int unedit_icon = R.drawable.unedit_icon;
        public static final int video_icon = R.drawable.video_icon;
    }

    /**
     * Layouts passed to setContentView: activity_image_production is the picker's and
     * activity_video the player's.
     */
    public static final class LayoutIds {
        public static final int activity_image_production = R.layout.activity_image_production;
        public static final int activity_show_production_image = R.layout.activity_show_production_image;
        public static final int activity_video = R.layout.activity_video;
        public static final int dialog_detail = R.layout.dialog_detail;
        public static final int dialog_rate_style_one = R.layout.dialog_rate_style_one;
    }

    /**
     * String ids. error also appears in the lowercase string class; both point at R.string.error,
     * so either name gives the same text.
     */
    public static final class StringIds {
        /**
         * The picker uses this text as both the name and the path of its all-photos folder.
         */
        public static final int all_photos = R.string.all_photos;
        public static final int error = R.string.error;
        public static final int image_height = R.string.image_height;
        public static final int image_path = R.string.image_path;
        public static final int image_size = R.string.image_size;
        public static final int image_time = R.string.image_time;
        public static final int image_title = R.string.image_title;
        public static final int image_width = R.string.image_width;
        /**
         * Likewise the name and the path of the favorites folder, which is always row 0 of the
         * folder list.
         */
        public static final int my_favorites = R.string.my_favorites;
        public static final int video_duration = R.string.video_duration;
    }

    /**
     * View ids found by findViewById; the picker reads title, recyclerview, folder_list and back
     * from here, and the player reads video_view.
     */
    public static final class ViewIds {
        public static final int address = R.id.address;
        public static final int album = R.id.album;
        public static final int back = R.id.back;
        public static final int back_to_main = R.id.back_to_main;
        public static final int back_to_main_icon = R.id.back_to_main_icon;
        public static final int back_up_gallery = R.id.back_up_gallery;
        public static final int close = R.id.close;
        public static final int coin_layout = R.id.coin_layout;
        public static final int coin_text = R.id.coin_text;
        public static final int content = R.id.content;
        /**
         * The same id as id.delete.
         */
        public static final int delete = R.id.delete;
        public static final int detail = R.id.detail;
        public static final int down_btn = R.id.down_btn;
        public static final int duration = R.id.duration;
        public static final int edit = R.id.edit;
        public static final int edit_icon = R.id.edit_icon;
        public static final int edit_icon_bg = R.id.edit_icon_bg;
        public static final int favorite = R.id.favorite;
        public static final int favorite_icon = R.id.favorite_icon;
        /**
         * The folder list, which covers the grid while it is visible.
         */
        public static final int folder_list = R.id.folder_list;
        public static final int height = R.id.height;
        public static final int later = R.id.later;
        public static final int my_snackbar = R.id.my_snackbar;
        public static final int ok = R.id.ok;
        public static final int path = R.id.path;
        public static final int prime = R.id.prime;
        public static final int prime_banner_close = R.id.prime_banner_close;
        public static final int prime_banner_layout = R.id.prime_banner_layout;
        public static final int prime_icon = R.id.prime_icon;
        public static final int prime_remove_ad_banner_close = R.id.prime_remove_ad_banner_close;
        public static final int prime_remove_ad_banner_layout = R.id.prime_remove_ad_banner_layout;
        public static final int rate = R.id.rate;
        public static final int rate_image = R.id.rate_image;
        public static final int recyclerview = R.id.recyclerview;
        public static final int share = R.id.share;
        public static final int share_facebook = R.id.share_facebook;
        public static final int share_instagram = R.id.share_instagram;
        public static final int share_linkedin = R.id.share_linkedin;
        public static final int share_more = R.id.share_more;
        public static final int share_twitter = R.id.share_twitter;
        public static final int share_whatsapp = R.id.share_whatsapp;
        public static final int size = R.id.size;
        public static final int time = R.id.time;
        /**
         * The picker's title, which shows the current folder's name and toggles the folder list
         * when tapped.
         */
        public static final int title = R.id.title;
        /**
         * The player's VideoView.
         */
        public static final int video_view = R.id.video_view;
        public static final int vip_icon = R.id.vip_icon;
        public static final int width = R.id.width;
    }

    /**
     * View ids in the lowercase set; delete repeats ViewIds.delete.
     */
    public static final class id {
        public static final int ad_layout = R.id.ad_layout;
        public static final int album_text = R.id.album_text;
        public static final int cancel = R.id.cancel;
        public static final int delete = R.id.delete;
        public static final int delete_msg = R.id.delete_msg;
        public static final int divider = R.id.divider;
        public static final int favorite_tag = R.id.favorite_tag;
        public static final int frame_ad_layout = R.id.frame_ad_layout;
        public static final int imageView = R.id.imageView;
        public static final int iv_image = R.id.iv_image;
        public static final int mask_view = R.id.mask_view;
        public static final int select_icon = R.id.select_icon;
        public static final int tv_folder_name = R.id.tv_folder_name;
        public static final int tv_folder_size = R.id.tv_folder_size;
        public static final int tv_time_header = R.id.tv_time_header;
        public static final int video_bg = R.id.video_bg;
        public static final int video_duration = R.id.video_duration;
        public static final int video_icon = R.id.video_icon;
    }

    /**
     * Layouts in the lowercase set; none of them repeats a LayoutIds entry.
     */
    public static final class layout {
        public static final int dialog_delete = R.layout.dialog_delete;
        public static final int production_adapter_images_item = R.layout.production_adapter_images_item;
        public static final int single_adapter_folder = R.layout.single_adapter_folder;
        public static final int time_header_view = R.layout.time_header_view;
        public static final int view_card_item = R.layout.view_card_item;
    }

    /**
     * String ids in the lowercase set; the picker reads all_videos from here for the all-videos
     * folder's name and path.
     */
    public static final class string {
        public static final int all_videos = R.string.all_videos;
        public static final int delete_photo = R.string.delete_photo;
        public static final int delete_video = R.string.delete_video;
        public static final int error = R.string.error;
        public static final int image_share = R.string.image_share;
        public static final int more_picture = R.string.more_picture;
        public static final int more_video = R.string.more_video;
        public static final int none_picture = R.string.none_picture;
        public static final int none_video = R.string.none_video;
        public static final int single_picture = R.string.single_picture;
        public static final int single_video = R.string.single_video;
    }
}
