/*
 * Positions and colors the camera screen's controls from the current capture mode and preview
 * ratio, and turns icons and stickers to follow the display rotation. applyLayout picks a ratio
 * string ("4x3", "1x1", "fs" or one derived from the stored video size) and sizes the preview from
 * the screen width. It then places the overlays, shutter row, indicator, pro-mode panel and
 * exposure sliders relative to those results, and passes the preview size to the preview
 * controller. Layout params are changed in memory first and committed with setLayoutParams in
 * batches, so later steps read values written by earlier ones, such as the indicator margin before
 * and after its aspect-ratio shift. rotateControls counter-rotates controls by the display
 * rotation plus sensorOffset, and keeps lastRotation so stickers turn by the change since the
 * previous call.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bestselfie.sticker.R;
import com.camera.function.main.glessential.CameraPreviewController;
import com.camera.function.main.indicator.IndicatorMode;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.util.BarHeightCallback;
import com.camera.function.main.util.BarHeightListener;
import com.camera.function.main.util.ScreenUtil;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps no view references; each method looks views up again by id through activity, so the only
 * state carried across calls is sensorOffset and lastRotation.
 */
public final class LayoutAdjuster {
    /**
     * Source of every view lookup and of the window rotation, and of the proModeOn,
     * panelOverControls, glRender, glController and drawerLayout members read here.
     */
    public final CameraMainActivity activity;
    /**
     * Degrees added to the display rotation in rotateControls before the sum is inverted; it
     * starts at 0 and is only read, never written, in this class.
     */
    public int sensorOffset;

    /**
     * Default shared preferences of the activity, read for the floating-button switch and the
     * stored front and rear video sizes.
     */
    SharedPreferences preferences;

    /**
     * Absolute angle applied by the previous rotateControls call, starting at 0; stickers are
     * turned by the difference from it.
     */
    private int lastRotation = 0;

    /**
     * Package-private, so instances come from this package; preferences are fetched once here and
     * reused by every later call.
     */
    LayoutAdjuster(CameraMainActivity activity) {
        this.activity = activity;
        // get the shared preferences
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }


    /**
     * Reapplies the whole layout before toggling the floating shutter, so the visibility change
     * comes after the other controls are repositioned; the switch defaults to off, and GONE makes
     * the hidden button take no space.
     */
    public final void refreshFloatingButton() {
        applyLayout();
        boolean is_floating_button = preferences.getBoolean("preference_floating_camera_button", false);
        View view = activity.findViewById(R.id.floating_camera_button);
        if (is_floating_button) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes every position from scratch on each call, since nothing here updates
     * incrementally. Heights read with getHeight are 0 until a view has been laid out once, so a
     * call before the first layout pass places controls as if those views had no height.
     */
    public final void applyLayout() {
        // Kept when the mode index is not 0, 1 or 2, or when in mode 0 none of the three ratio
        // flags is set.
        String ratio = "4x3";
        // Everything runs inside this try; any Exception or OutOfMemoryError is caught and
        // dropped, so a failure part way through returns normally and keeps whatever
        // setLayoutParams calls already ran.
        try {
            if (activity != null) {
                // mode 1: the ratio follows the chosen video size
                if (IndicatorMode.getCurrentIndex() == 1) {
                    // The defaults only matter when the key has never been stored: the front
                    // camera falls back to VGA on devices reporting 1024 MB or less and to HD
                    // above that.
                    if (activity.glRender.frontCamera) {
                        if (CameraApplication.getMemoryMb() <= 1024L) {
                            ratio = CameraMainActivity.getVideoSizeRatio(preferences.getString("front_camera_video_size", "video_size_vga"));
                        } else {
                            ratio = CameraMainActivity.getVideoSizeRatio(preferences.getString("front_camera_video_size", "video_size_hd"));
                        }
                    } else {
                        // The rear camera has three tiers: VGA up to 1024 MB, HD up to 2048 MB,
                        // FHD above; for example 1536 MB gives video_size_hd unless a size was
                        // saved.
                        if (CameraApplication.getMemoryMb() <= 1024L) {
                            ratio = CameraMainActivity.getVideoSizeRatio(preferences.getString("rear_camera_video_size", "video_size_vga"));
                        } else if (CameraApplication.getMemoryMb() > 1024L && CameraApplication.getMemoryMb() <= 2048L) {
                            ratio = CameraMainActivity.getVideoSizeRatio(preferences.getString("rear_camera_video_size", "video_size_hd"));
                        } else {
                            ratio = CameraMainActivity.getVideoSizeRatio(preferences.getString("rear_camera_video_size", "video_size_fhd"));
                        }
                    }
                } else if (IndicatorMode.getCurrentIndex() == 0) {
                    // The flags are checked in order. ratioFullScreen wins over ratio4x3,
                    // which wins over ratio1x1.
                    if (CameraMainActivity.ratioFullScreen) {
                        ratio = "fs";
                    } else if (CameraMainActivity.ratio4x3) {
                        ratio = "4x3";
                    } else if (CameraMainActivity.ratio1x1) {
                        ratio = "1x1";
                    }
                } else if (IndicatorMode.getCurrentIndex() == 2) {
                    // Mode 2 uses the 4:3 layout whatever the stored flags or video sizes are.
                    ratio = "4x3";
                }

                // Each lookup is by id on the activity; a missing id gives null, and the later
                // getLayoutParams call then throws into the catch at the end before anything has
                // been changed.
                final View view_preview = activity.findViewById(R.id.preview);
                final View view_gallery = activity.findViewById(R.id.civ_gallery);
                final View view_switch_camera = activity.findViewById(R.id.switch_camera);
                View view_top_bar = activity.findViewById(R.id.top_bar);
                // A measured height, so it is 0 if the top bar has not been laid out yet, which
                // shifts every top-bar-relative margin up by the bar's real height.
                int top_bar_height = view_top_bar.getHeight();
                final View view_bottom_bar = activity.findViewById(R.id.bottom_bar);
                final View view_zoom_lens_layout = activity.findViewById(R.id.zoom_lens_layout);
                final View view_indicator = activity.findViewById(R.id.indicator_layout);
                final View view_beauty = activity.findViewById(R.id.ib_beauty);
                final View view_mask_sticker = activity.findViewById(R.id.sticker_view);
                final View view_mask_blur = activity.findViewById(R.id.blur_view);
                final View view_mask_square1 = activity.findViewById(R.id.mask_square1);
                final View view_mask_square2 = activity.findViewById(R.id.mask_square2);
                final View view_rl_collage_indicator = activity.findViewById(R.id.rl_collage_indicator);
                final View view_tpb = activity.findViewById(R.id.tpb);
                final View view_video_progress = activity.findViewById(R.id.video_progress);

                final View view_long_press_tip = activity.findViewById(R.id.long_press_tip);
                final View view_take_photo_count = activity.findViewById(R.id.take_photo_count);

                Resources resources = activity.getResources();
                // Every one of these casts requires the view to sit directly in a RelativeLayout;
                // any other parent type throws ClassCastException, caught at the end.
                RelativeLayout.LayoutParams view_preview_layoutParams = (RelativeLayout.LayoutParams) view_preview.getLayoutParams();
                RelativeLayout.LayoutParams view_indicator_layoutParams = (RelativeLayout.LayoutParams) view_indicator.getLayoutParams();
                RelativeLayout.LayoutParams view_bottom_bar_layoutParams = (RelativeLayout.LayoutParams) view_bottom_bar.getLayoutParams();
                RelativeLayout.LayoutParams view_zoom_lens_layoutParams = (RelativeLayout.LayoutParams) view_zoom_lens_layout.getLayoutParams();
                RelativeLayout.LayoutParams view_mask_sticker_LayoutParams = (RelativeLayout.LayoutParams) view_mask_sticker.getLayoutParams();
                RelativeLayout.LayoutParams view_tpb_layoutParams = (RelativeLayout.LayoutParams) view_tpb.getLayoutParams();
                RelativeLayout.LayoutParams view_video_progress_layoutParams = (RelativeLayout.LayoutParams) view_video_progress.getLayoutParams();
                RelativeLayout.LayoutParams view_gallery_layoutParams = (RelativeLayout.LayoutParams) view_gallery.getLayoutParams();
                RelativeLayout.LayoutParams view_switch_camera_layoutParams = (RelativeLayout.LayoutParams) view_switch_camera.getLayoutParams();
                RelativeLayout.LayoutParams view_mask_blur_layoutParams = (RelativeLayout.LayoutParams) view_mask_blur.getLayoutParams();
                view_mask_square1.getLayoutParams();
                view_mask_square2.getLayoutParams();
                RelativeLayout.LayoutParams view_rl_collage_indicator_layoutParams = (RelativeLayout.LayoutParams) view_rl_collage_indicator.getLayoutParams();

                RelativeLayout.LayoutParams view_long_press_tip_layoutParams = (RelativeLayout.LayoutParams) view_long_press_tip.getLayoutParams();
                RelativeLayout.LayoutParams view_take_photo_count_layoutParams = (RelativeLayout.LayoutParams) view_take_photo_count.getLayoutParams();

                // Screen size in pixels; 4 * width / 3 below is the height of a 4:3 preview
                // spanning the full width, e.g. 1080 wide gives 1440.
                int width = ScreenUtil.getScreenWidth();
                int height = ScreenUtil.getScreenHeight();

                // Tests whether the space under the top bar and a 4:3 preview exceeds twice the
                // beauty button height plus the gallery height. With width 1080, height 2160, top
                // bar 150, beauty 120 and gallery 100: (120 + 50) * 2 = 340 < 2160 - 1440 - 150 =
                // 570, so 4:3 and 1:1 previews start under the top bar; otherwise they start at
                // the screen top.
                if ((view_beauty.getHeight() + view_gallery.getHeight() / 2) * 2 < height - (4 * width) / 3 - top_bar_height) {
                    // The indicator starts right under the 4:3 preview counted from the screen
                    // top, while the bottom bar and zoom row use the 4:3 height without the top
                    // bar, e.g. 1590 and 1440 with the numbers above.
                    view_indicator_layoutParams.topMargin = top_bar_height + (4 * width) / 3;
                    view_bottom_bar_layoutParams.topMargin = (4 * width) / 3;
                    view_zoom_lens_layoutParams.topMargin = (4 * width) / 3;
                    // A low aspectRatio lifts the bottom bar and zoom row 30dp further; this and
                    // every later aspectRatio test read the static value on CameraMainActivity,
                    // which this class never sets.
                    if (CameraMainActivity.aspectRatio < 1.52) {
                        view_bottom_bar_layoutParams.topMargin = (4 * width) / 3 - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F);
                        view_zoom_lens_layoutParams.topMargin = (4 * width) / 3 - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0F);
                    }
                    switch (ratio) {
                        case "4x3":
                            view_preview_layoutParams.topMargin = top_bar_height;
                            view_preview_layoutParams.height = (4 * width) / 3;
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.primary_background));
                            view_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                            if (ScreenUtil.navigationBarShown) {
                                // The navigation bar color is set only on API 21 or later and only
                                // while the bar is shown, matching it to the primary background.
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, resources.getColor(R.color.primary_background));
                                }
                            }
                            break;
                        case "1x1":
                            // Centers a width-high square inside the 4:3 area: with width 1080 the
                            // area is 1440 high, so the square starts (1440 - 1080) / 2 = 180 px
                            // below the top bar.
                            view_preview_layoutParams.topMargin = top_bar_height + ((4 * width) / 3 - width) / 2;
                            view_preview_layoutParams.height = width;
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.primary_background));
                            view_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                            if (ScreenUtil.navigationBarShown) {
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, resources.getColor(R.color.primary_background));
                                }
                            }
                            break;
                        // Full screen starts the preview at the very top, and the top bar and
                        // indicator get translucent backgrounds so the preview shows beneath them.
                        case "fs":
                            view_preview_layoutParams.topMargin = 0;
                            // With a navigation bar that is currently hidden, the preview grows by
                            // the bar height to cover that area too; while the bar is shown the
                            // preview stops at screen height and the bar is painted opaque black.
                            if (ScreenUtil.hasNavigationBar((Context) CameraApplication.getInstance())) {
                                if (ScreenUtil.navigationBarShown) {
                                    view_preview_layoutParams.height = height;
                                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                                        com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, 0xFF000000);
                                    }
                                } else {
                                    view_preview_layoutParams.height = height + com.blankj.utilcode.util.BarUtils.getNavBarHeight();
                                }
                            } else {
                                view_preview_layoutParams.height = height;
                            }
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            view_indicator.setBackgroundColor(0x2059524D);
                            break;
                    }

                } else {

                    // Here the top bar overlaps the preview; the indicator goes at the 4:3 height
                    // from the screen top, and the bottom bar and zoom row are pulled 40dp above
                    // it, or 70dp when aspectRatio is below 1.52.
                    if ((view_beauty.getHeight() + view_gallery.getHeight() / 2) * 2 < height - (4 * width) / 3) {
                        view_indicator_layoutParams.topMargin = (ScreenUtil.getScreenWidth() * 4) / 3;
                        view_bottom_bar_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F);
                        view_zoom_lens_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F);
                        if (CameraMainActivity.aspectRatio < 1.52) {
                            view_bottom_bar_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(70.0F);
                            view_zoom_lens_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(70.0F);
                        }
                    } else {
                        view_indicator_layoutParams.topMargin = (ScreenUtil.getScreenWidth() * 4) / 3;
                        view_bottom_bar_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F);
                        view_zoom_lens_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F);
                        if (CameraMainActivity.aspectRatio < 1.52) {
                            view_bottom_bar_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(70.0F);
                            view_zoom_lens_layoutParams.topMargin = view_indicator_layoutParams.topMargin - com.blankj.utilcode.util.ConvertUtils.dp2px(70.0F);
                        }
                    }

                    // Mirrors the stacked switch above except that the 4:3 and 1:1 previews are
                    // measured from the screen top rather than from under the top bar.
                    switch (ratio) {
                        case "4x3":
                            // The 4:3 preview starts behind the top bar, so only the top bar gets
                            // the translucent color while the indicator stays opaque.
                            view_preview_layoutParams.topMargin = 0;
                            view_preview_layoutParams.height = (4 * width) / 3;
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            view_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                            if (ScreenUtil.navigationBarShown) {
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, resources.getColor(R.color.primary_background));
                                }
                            }
                            break;
                        case "1x1":
                            // Same centering as in the stacked layout without the top bar offset:
                            // 180 px down on a 1080-wide screen.
                            view_preview_layoutParams.topMargin = ((4 * width) / 3 - width) / 2;
                            view_preview_layoutParams.height = width;
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.primary_background));
                            view_indicator.setBackgroundColor(resources.getColor(R.color.primary_background));
                            if (ScreenUtil.navigationBarShown) {
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, resources.getColor(R.color.primary_background));
                                }
                            }
                            break;
                        case "fs":
                            view_preview_layoutParams.topMargin = 0;
                            if (ScreenUtil.hasNavigationBar((Context) CameraApplication.getInstance())) {
                                if (ScreenUtil.navigationBarShown) {
                                    view_preview_layoutParams.height = height;
                                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                                        com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, 0xFF000000);
                                    }
                                } else {
                                    view_preview_layoutParams.height = height + com.blankj.utilcode.util.BarUtils.getNavBarHeight();
                                }
                            } else {
                                view_preview_layoutParams.height = height;
                            }
                            view_top_bar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
                            view_indicator.setBackgroundColor(0x2059524D);
                            break;
                    }
                }


                // overlays follow the preview area
                {
                    // Reads the preview's in-memory params before the preview's own
                    // setLayoutParams further down, so these copies must stay after the ratio
                    // switch that writes them.
                    view_mask_sticker_LayoutParams.topMargin = view_preview_layoutParams.topMargin;
                    view_mask_sticker_LayoutParams.height = view_preview_layoutParams.height;
                    view_mask_sticker.setLayoutParams(view_mask_sticker_LayoutParams);

                    view_rl_collage_indicator_layoutParams.topMargin = view_preview_layoutParams.topMargin;
                    view_rl_collage_indicator_layoutParams.height = view_preview_layoutParams.height;
                    view_rl_collage_indicator.setLayoutParams(view_rl_collage_indicator_layoutParams);

                    // Blur copies from the sticker params rather than from the preview, so it must
                    // follow the sticker assignment above.
                    view_mask_blur_layoutParams.topMargin = view_mask_sticker_LayoutParams.topMargin;
                    view_mask_blur_layoutParams.height = view_mask_sticker_LayoutParams.height;
                    view_mask_blur.setLayoutParams(view_mask_blur_layoutParams);
                }


                {
                    // One sixth of the free space under the indicator, after tpb's height, pushes
                    // the controls below true centering. With height 2160, indicator at 1590 and
                    // tpb 200 high: (2160 - 1590 - 200) / 6 = 61, so tpb top = 1590 + 185 + 61 =
                    // 1836.
                    int topmargin_time_photo = (height - view_indicator_layoutParams.topMargin - view_tpb.getHeight()) / 6;
                    // These margins use the indicator margin before its aspectRatio shift below,
                    // so moving that shift above this block would also move the shutter row.
                    view_tpb_layoutParams.topMargin = view_indicator_layoutParams.topMargin + (height - view_indicator_layoutParams.topMargin - view_tpb.getHeight()) / 2 + topmargin_time_photo;
                    // The centering term uses each control's own height, but the extra sixth
                    // computed from tpb's height is shared by all four controls.
                    view_video_progress_layoutParams.topMargin = view_indicator_layoutParams.topMargin + (height - view_indicator_layoutParams.topMargin - view_video_progress.getHeight()) / 2 + topmargin_time_photo;
                    view_gallery_layoutParams.topMargin = view_indicator_layoutParams.topMargin + (height - view_indicator_layoutParams.topMargin - view_gallery.getHeight()) / 2 + topmargin_time_photo;
                    view_switch_camera_layoutParams.topMargin = view_indicator_layoutParams.topMargin + (height - view_indicator_layoutParams.topMargin - view_switch_camera.getHeight()) / 2 + topmargin_time_photo;

                    // Bands: above 2.05 moves the indicator 30dp down, above 1.9 up to 2.05 moves
                    // it 25dp down, above 1.6 keeps it, above 1.52 lifts it 8dp, and 1.52 or less
                    // lifts it 38dp; each branch commits the params itself.
                    if (CameraMainActivity.aspectRatio > 2.05) {
                        view_indicator_layoutParams.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 30.0F));
                        view_indicator.setLayoutParams(view_indicator_layoutParams);
                    } else if (CameraMainActivity.aspectRatio > 1.9 && CameraMainActivity.aspectRatio <= 2.05) {
                        view_indicator_layoutParams.topMargin += Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 25.0F));
                        view_indicator.setLayoutParams(view_indicator_layoutParams);
                    } else if (CameraMainActivity.aspectRatio > 1.6) {
                        view_indicator.setLayoutParams(view_indicator_layoutParams);
                    } else if (CameraMainActivity.aspectRatio > 1.52) {
                        view_indicator_layoutParams.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 8.0F));
                        view_indicator.setLayoutParams(view_indicator_layoutParams);
                    } else {
                        view_indicator_layoutParams.topMargin -= Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 38.0F));
                        view_indicator.setLayoutParams(view_indicator_layoutParams);
                    }
                    // A further 10dp lift on top of the 30, 40 or 70dp set earlier; the exposure
                    // and color temperature rows below are placed from this final value.
                    view_bottom_bar_layoutParams.topMargin -= com.blankj.utilcode.util.ConvertUtils.dp2px(10.0F);
                    view_bottom_bar.setLayoutParams(view_bottom_bar_layoutParams);

                    view_zoom_lens_layoutParams.topMargin -= com.blankj.utilcode.util.ConvertUtils.dp2px(10.0F);
                    view_zoom_lens_layout.setLayoutParams(view_zoom_lens_layoutParams);

                    // Uses the indicator margin after the aspectRatio shift, so the tip moves
                    // together with the indicator.
                    view_long_press_tip_layoutParams.topMargin = view_indicator_layoutParams.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 60.0F));

                    // The gap above the indicator for the photo count is larger on tall screens
                    // and smaller in pro mode.
                    if (CameraMainActivity.aspectRatio > 1.9) {
                        // Also measured from the shifted indicator, so on an aspectRatio above
                        // 2.05 the count moves down the same extra 30dp as the indicator.
                        if (activity.proModeOn) {
                            view_take_photo_count_layoutParams.topMargin = view_indicator_layoutParams.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 130.0F));
                        } else {
                            view_take_photo_count_layoutParams.topMargin = view_indicator_layoutParams.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 140.0F));
                        }
                    } else {
                        if (activity.proModeOn) {
                            view_take_photo_count_layoutParams.topMargin = view_indicator_layoutParams.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 90.0F));
                        } else {
                            view_take_photo_count_layoutParams.topMargin = view_indicator_layoutParams.topMargin - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 110.0F));
                        }
                    }
                }

                // Committed only after the block above, so the margins for these six views are
                // applied together.
                view_tpb.setLayoutParams(view_tpb_layoutParams);
                view_video_progress.setLayoutParams(view_video_progress_layoutParams);
                view_gallery.setLayoutParams(view_gallery_layoutParams);
                view_switch_camera.setLayoutParams(view_switch_camera_layoutParams);
                view_long_press_tip.setLayoutParams(view_long_press_tip_layoutParams);
                view_take_photo_count.setLayoutParams(view_take_photo_count_layoutParams);


                //调整特效列表等颜色
                {
                    // Lists and panels get opaque backgrounds for "1x1" and "4x3" and translucent
                    // ones for every other ratio string.
                    final RecyclerView effect_list = (RecyclerView) activity.findViewById(R.id.effect_list);
                    final RecyclerView filter_list = (RecyclerView) activity.findViewById(R.id.filter_list);
                    final RecyclerView online_effect_list = (RecyclerView) activity.findViewById(R.id.online_effect_list);
                    final RecyclerView sticker_list = (RecyclerView) activity.findViewById(R.id.sticker_list);
                    final RecyclerView sticker_tab_list = (RecyclerView) activity.findViewById(R.id.sticker_tab_list);
                    final FrameLayout beauty_layout = (FrameLayout) activity.findViewById(R.id.beauty_layout);
                    final View sticker_tab_divider = activity.findViewById(R.id.sticker_tab_divider);
                    final View effect_top_divider = activity.findViewById(R.id.effect_top_divider);   //效果黑边顶部
                    final View effect_bottom_divider = activity.findViewById(R.id.effect_bottom_divider);//效果黑边底部

                    // The "1x1" and "4x3" branches set the same colors; any other ratio, "fs" or
                    // any other string returned by getVideoSizeRatio, takes the translucent
                    // branch.
                    if (ratio.equals("1x1")) {
                        sticker_tab_divider.setVisibility(View.GONE);
                        effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        online_effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        filter_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        sticker_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        effect_top_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                        effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                        sticker_tab_list.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                        beauty_layout.setBackgroundColor(resources.getColor(R.color.primary_background));


                        // Scene effects are cleared only while a "1x1" or "4x3" ratio is active;
                        // the broadcast goes through LocalBroadcastManager, so only receivers
                        // registered there for this action get it.
                        if (CameraApplication.sceneEffectEnabled) {
                            android.support.v4.content.LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                        }

                    } else if (ratio.equals("4x3")) {
                        sticker_tab_divider.setVisibility(View.GONE);
                        effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        online_effect_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        filter_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        sticker_list.setBackgroundColor(resources.getColor(R.color.effect_background));
                        effect_top_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                        effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.effect_background));
                        sticker_tab_list.setBackgroundColor(resources.getColor(R.color.effect_tab_background));
                        beauty_layout.setBackgroundColor(resources.getColor(R.color.primary_background));

                        if (CameraApplication.sceneEffectEnabled) {
                            android.support.v4.content.LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                        }

                    } else {
                        if (activity != null) {
                            // With panels drawn over the controls, the tab divider is hidden while
                            // the filter list or beauty panel is visible; otherwise it is made
                            // visible in this branch.
                            if (activity.panelOverControls) {
                                if (filter_list.getVisibility() == View.VISIBLE || beauty_layout.getVisibility() == View.VISIBLE) {
                                    sticker_tab_divider.setVisibility(View.GONE);
                                } else {
                                    sticker_tab_divider.setVisibility(View.VISIBLE);
                                }
                            } else {
                                sticker_tab_divider.setVisibility(View.VISIBLE);
                            }
                        }
                        effect_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        online_effect_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        filter_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        sticker_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        sticker_tab_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        effect_top_divider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        effect_bottom_divider.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                        beauty_layout.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
                    }

                }
                // The preview's own params are committed only here, after the overlays and
                // controls have read from them.
                view_preview.setLayoutParams(view_preview_layoutParams);


                {
                    // The panel sits above the shifted indicator, raised by its measured height
                    // plus 50dp above aspectRatio 2.05 or 25dp from above 1.9 up to 2.05; before
                    // the panel has been laid out its height is 0 and it starts at the indicator's
                    // top edge.
                    RelativeLayout pro_mode = (RelativeLayout) activity.findViewById(R.id.pro_mode);
                    RelativeLayout.LayoutParams pro_mode_layoutParams = (RelativeLayout.LayoutParams) pro_mode.getLayoutParams();
                    if (CameraMainActivity.aspectRatio > 2.05) {
                        pro_mode_layoutParams.topMargin = view_indicator_layoutParams.topMargin - pro_mode.getHeight()
                                - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 50.0F));
                    } else if (CameraMainActivity.aspectRatio > 1.9 && CameraMainActivity.aspectRatio <= 2.05) {
                        pro_mode_layoutParams.topMargin = view_indicator_layoutParams.topMargin - pro_mode.getHeight()
                                - Math.round(DensityUtil.dpToPx(CameraApplication.getInstance(), 25.0F));
                    } else {
                        pro_mode_layoutParams.topMargin = view_indicator_layoutParams.topMargin - pro_mode.getHeight();
                    }
                    pro_mode.setLayoutParams(pro_mode_layoutParams);


                    View rl_exposure = activity.findViewById(R.id.rl_exposure);
                    RelativeLayout.LayoutParams rl_exposure_layoutParams = (RelativeLayout.LayoutParams) rl_exposure.getLayoutParams();
                    // The exposure and color temperature rows are placed 2dp and 7dp below the
                    // bottom bar's final margin, so they follow every bottom bar adjustment above.
                    rl_exposure_layoutParams.topMargin = view_bottom_bar_layoutParams.topMargin + com.blankj.utilcode.util.ConvertUtils.dp2px(2.0F);
                    rl_exposure.setLayoutParams(rl_exposure_layoutParams);

                    View sb_color_temperature = activity.findViewById(R.id.sb_color_temperature);
                    RelativeLayout.LayoutParams rl_color_temp_layoutParams = (RelativeLayout.LayoutParams) sb_color_temperature.getLayoutParams();
                    rl_color_temp_layoutParams.topMargin = view_bottom_bar_layoutParams.topMargin + com.blankj.utilcode.util.ConvertUtils.dp2px(7.0F);
                    sb_color_temperature.setLayoutParams(rl_color_temp_layoutParams);
                }


                //拍摄时间显示框
                {
                    // Re-anchors the video timer for the current pro mode state on every layout
                    // pass.
                    alignVideoTime();
                }

                {
                    // Skipped while the preview height is 0 or less. The round-view listener takes
                    // priority: when it exists, the line-view callback is not told the new size at
                    // all.
                    if (view_preview_layoutParams.height > 0) {
                        CameraPreviewController mCameraPreviewController = activity.glController;
                        BarHeightListener mBarHeightListener = mCameraPreviewController.roundViewController;
                        BarHeightCallback mBarHeightCallback = mCameraPreviewController.lineViewController;
                        if (mBarHeightListener != null) {
                            mBarHeightListener.updatePreviewSize(width, view_preview_layoutParams.height);
                        } else if (mBarHeightCallback != null) {
                            mBarHeightCallback.updatePreviewSize(width, view_preview_layoutParams.height);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
        }
    }


    /**
     * Anchors the video timer under the top bar, or under cancel_pro_mode while pro mode is on;
     * RelativeLayout keeps one anchor per rule verb, so addRule replaces the previous BELOW target
     * rather than adding a second one.
     */
    public final void alignVideoTime() {
        {
            final View view = activity.findViewById(R.id.ll_video_time);
            RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (!activity.proModeOn) {
                tipLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            } else {
                tipLayoutParams.addRule(RelativeLayout.BELOW, R.id.cancel_pro_mode);
            }
            view.setLayoutParams(tipLayoutParams);
        }
    }

    /**
     * Converts the display rotation to degrees, adds sensorOffset and negates the sum modulo 360
     * so controls turn against the device; with rotation 1 and sensorOffset 0 this gives 90, then
     * (360 - 90) % 360 = 270.
     */
    public final void rotateControls() {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // The surface rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees; any other value
        // leaves 0.
        switch (rotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        int rotate = (degrees + sensorOffset) % 360;
        // The outer % 360 turns an unrotated result of 360 back into 0.
        rotate = (360 - rotate) % 360;
        float rotateDegrees = rotate;
        rotateView(activity.findViewById(R.id.ib_flash), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_ratio), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_more), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_beauty), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_filter), rotateDegrees);
        rotateView(activity.findViewById(R.id.switch_camera), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_compare), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_random_filter), rotateDegrees);
        rotateView(activity.findViewById(R.id.civ_gallery), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_led), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_setting), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_timer), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_sticker), rotateDegrees);
        rotateView(activity.findViewById(R.id.ll_video_time), rotateDegrees);
        rotateView(activity.findViewById(R.id.rear_zoom_1x), rotateDegrees);
        rotateView(activity.findViewById(R.id.rear_zoom_2x), rotateDegrees);
        rotateView(activity.findViewById(R.id.rear_zoom_3x), rotateDegrees);
        rotateView(activity.findViewById(R.id.front_zoom_1x), rotateDegrees);
        rotateView(activity.findViewById(R.id.front_zoom_2x), rotateDegrees);
        rotateView(activity.findViewById(R.id.take_photo_count), rotateDegrees);
        rotateView(activity.findViewById(R.id.show_message), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_color_temperature), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_auto_collage), rotateDegrees);
        rotateView(activity.findViewById(R.id.ib_video_size), rotateDegrees);
        rotateView(activity.findViewById(R.id.vidoe_size_uhd_layout), rotateDegrees);
        rotateView(activity.findViewById(R.id.vidoe_size_fhd_layout), rotateDegrees);
        rotateView(activity.findViewById(R.id.vidoe_size_hd_layout), rotateDegrees);
        rotateView(activity.findViewById(R.id.vidoe_size_1_1_layout), rotateDegrees);
        rotateView(activity.findViewById(R.id.vidoe_size_vga_layout), rotateDegrees);

        // The collage buttons are looked up inside fragment_collage, so that container must exist
        // or the chained findViewById throws.
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_1x1), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x2), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x1), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x2), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x3), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x1), rotateDegrees);
        rotateView(activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x3), rotateDegrees);

        // Views that the drawer lists in rotatableViews get the same angle.
        rotateViews(activity.drawerLayout.rotatableViews, rotateDegrees);

        //标签
        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        // Each sticker is passed the change rotate - lastRotation, not the absolute angle: going
        // from 0 to 270 passes 270, and going back from 270 to 0 passes -270.
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        for (Integer key : bank.keySet()) {
            bank.get(key).rotate(rotate - lastRotation);
        }
        // Redraws the sticker view so the turned items show.
        stickerView.invalidate();

        // Stored only after the stickers have been turned, because the difference above needs the
        // previous value.
        lastRotation = rotate;
    }

    /**
     * Applies rotateView to each entry in list order.
     */
    private static void rotateViews(ArrayList<View> views, float rotate) {
        for (View view : views) {
            rotateView(view, rotate);
        }
    }

    /**
     * Animates to the target by the shorter way round: a difference above 181 or below -181
     * degrees is wrapped by 360, so current 270 and target 0 turn by +90 instead of -270, while an
     * exact -180 stays as it is.
     */
    private static void rotateView(View view, float rotate) {
        float rotate_by = rotate - view.getRotation();
        if (rotate_by > 181.0f) {
            rotate_by -= 360.0f;
        } else if (rotate_by < -181.0f) {
            rotate_by += 360.0f;
        }
        // rotationBy adds the computed difference over 100 ms with an accelerate-decelerate curve,
        // so the view ends at the target angle when the animation completes.
        view.animate().rotationBy(rotate_by).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

}
