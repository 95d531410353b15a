/*
 * Shows a media grid where each entry of images is either a date header (itemType 0) or a tile
 * (any other itemType), as built by ImageLoadTask, and manages multi-selection and one banner
 * slot. Headers format their dateLabel and, at position 0 for package names PackageChecker
 * accepts, may fill an ad container through AdManager and log analytics events. Tiles load a Glide
 * thumbnail, show a duration overlay for .mp4 paths and draw a selected overlay. A long press
 * turns on selectionMode and toggles the tile; after that, plain taps toggle too, while without
 * selection mode taps go to the OnItemClickListener.
 */
package com.image.singleselector.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.base.common.helper.PackageChecker;
import com.camera.function.main.util.LogAnalytic;
import com.image.singleselector.ResourceIds;
import com.image.singleselector.entry.Image;
import com.mix.ad.AdBanner;
import com.mix.ad.AdEventListener;
import com.mix.ad.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public final class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat list of headers and tiles; ImageLoadTask replaces it as a whole, and until then it may
     * be null, which getItemCount treats as empty.
     */
    public ArrayList<Image> images;
    /**
     * Images toggled by tap or long press; membership is tested with contains and remove, so it
     * follows Image's equals.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Set true by the first long press; this class never sets it back to false.
     */
    public boolean selectionMode;
    /**
     * ImageLoadTask reads this flag and sets it to true; while it is false, that task shows no
     * loading dialog.
     */
    public boolean progressAllowed = true;
    public Context context;
    /**
     * Positions whose tiles always get the selected overlay, in addition to those in
     * selectedImages.
     */
    public ArrayList<Integer> highlightedPositions;
    /**
     * Last banner taken from AdManager for the top header, or null if getAd returned none.
     */
    public AdBanner bannerAd;
    OnItemClickListener itemClickListener;
    /**
     * Set by ImageLoadTask before and after a load so the load time can be logged.
     */
    long loadStartTime;
    long loadEndTime;
    private Random random = new Random();
    private LayoutInflater inflater;
    private SelectCountListener longClickListener;
    private SimpleDateFormat durationFormat;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The "mm:ss" format is applied to a duration given as a Date in UTC, so 75000 ms shows as
        // "01:15"; whole hours are put in front of it in bindImage.
        this.durationFormat = new SimpleDateFormat("mm:ss");
        this.durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own itemType, so creation and binding agree that 0 means
        // header.
        return this.images.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the header layout; every other type gets the tile layout.
        if (viewType == 0) {
            View view = inflater.inflate(ResourceIds.layout.time_header_view, parent, false);
            return new TimeHeaderHolder(view);
        }
        View view = inflater.inflate(ResourceIds.layout.production_adapter_images_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Nothing is bound while the list is null or empty.
        if (this.images == null || this.images.size() <= 0) {
            return;
        }
        final Image image = this.images.get(position);
        final int type = getItemViewType(position);
        if (type == 0) {
            if(holder instanceof TimeHeaderHolder) {
                // The ad slot is handled only for package names PackageChecker accepts; for other
                // packages the header shows just its date, and its ad views keep the visibility
                // the layout gives them.
                if (PackageChecker.isS9Camera(context.getPackageName()) || PackageChecker.isMixCamera(context.getPackageName())) {
                    // Only the top header may carry the banner; headers further down hide the
                    // container and the divider.
                    if (position == 0) {
                        // The preference holds the interval as a string. A random draw from 0 to
                        // interval-1 must be 0 for the ad to show, so "3" shows it on about one
                        // bind in three, and the default "1" always passes. Either of the two
                        // boolean preferences hides the ad regardless of the draw.
                        int interval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("fb_show_interval_times", "1"));
                        if (random.nextInt(interval) != 0
                                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                            ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.GONE);
                            ((TimeHeaderHolder) holder).divider.setVisibility(View.GONE);
                        } else {
                            // When no banner is ready, the else branch hides the slot and logs how
                            // long it has been since the previous such failure.
                            if (AdManager.getInstance(context.getApplicationContext()).isAdAvailable("banner")) {
                                ((TimeHeaderHolder) holder).adLayout.removeAllViews();
                                AdManager adManager = AdManager.getInstance(context.getApplicationContext());
                                Context context = this.context;
                                LinearLayout linearLayout = ((TimeHeaderHolder) holder).adLayout;
                                // getAd may return null; the slot is then hidden below, but the
                                // show events are still logged.
                                AdBanner adBanner = adManager.getAd("banner");
                                if (adBanner != null) {
                                    String platform = adBanner.platform;
                                    // The hash code only pre-filters; equals confirms the name, so
                                    // platformIndex is 0 or 1 for the two names handled and -1
                                    // otherwise, and for -1 the switch shows nothing.
                                    int hashCode = platform.hashCode();
                                    int platformIndex = -1;
                                    if (hashCode != 3260) {
                                        if (hashCode == 92668925 && platform.equals("admob")) {
                                            platformIndex = 1;
                                        }
                                    } else if (platform.equals("fb")) {
                                        platformIndex = 0;
                                    }
                                    switch (platformIndex) {
                                        case 0:
                                            AdManager.showFbBanner(adBanner, context, linearLayout, null);
                                            break;
                                        case 1:
                                            adManager.showAdmobBanner(adBanner, context, linearLayout, null);
                                            break;
                                    }
                                }
                                // Stored even when null, because the visibility decision below
                                // reads this field.
                                this.bannerAd = adBanner;
                                LogAnalytic.onEvent(context, "ad_native_banner_show_para", "have");
                                LogAnalytic.onEvent(context, "ad_show_para", "have");
                                if (this.bannerAd != null) {
                                    ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.VISIBLE);
                                    ((TimeHeaderHolder) holder).divider.setVisibility(View.VISIBLE);
                                    LogAnalytic.onEvent(context, "ad_native_banner_show");
                                    // If showing the banner added no child view, the slot is
                                    // hidden again, even though the show event above was already
                                    // logged.
                                    if (((TimeHeaderHolder) holder).adLayout.getChildCount() == 0) {
                                        ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.GONE);
                                        ((TimeHeaderHolder) holder).divider.setVisibility(View.GONE);
                                    }
                                    // Each bind replaces the banner's listener, so a click is
                                    // logged once per banner rather than once per bind.
                                    this.bannerAd.setAdEventListener(new AdEventListener() {
                                        @Override
                                        public final void onAdClicked(AdBanner ab) {
                                            super.onAdClicked(ab);
                                            LogAnalytic.onEvent(ImageGridAdapter.this.context, "ad_native_banner_click");
                                        }
                                    });
                                } else {
                                    ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.GONE);
                                    ((TimeHeaderHolder) holder).divider.setVisibility(View.GONE);
                                }
                            } else {
                                ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.GONE);
                                ((TimeHeaderHolder) holder).divider.setVisibility(View.GONE);
                                LogAnalytic.onEvent(context, "ad_native_banner_show_para", "no");
                                LogAnalytic.onEvent(context, "ad_show_para", "no");
                                AdManager.getInstance(context.getApplicationContext());
                                Context savedContext = this.context;
                                // The stored time defaults to now, so the very first failure
                                // reports 0 seconds; a failure 12 s after the previous one logs
                                // "12".
                                long lastRequestTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("ad_request_native_banner_time", System.currentTimeMillis());
                                Context logContext = this.context;
                                String eventName = "ad_native_banner_showfail_request_time";
                                String elapsedSeconds;
                                // elapsed times above 30 seconds are reported as "31"
                                if ((System.currentTimeMillis() - lastRequestTime) / 1000 > 30) {
                                    elapsedSeconds = "31";
                                } else {
                                    elapsedSeconds = String.valueOf((System.currentTimeMillis() - lastRequestTime) / 1000);
                                }
                                LogAnalytic.onEvent(logContext, eventName, elapsedSeconds);
                                // Storing the current time makes the next failure measure from
                                // this one.
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_native_banner_time", System.currentTimeMillis()).apply();
                            }
                        }
                    } else {
                        ((TimeHeaderHolder) holder).frameAdLayout.setVisibility(View.GONE);
                        ((TimeHeaderHolder) holder).divider.setVisibility(View.GONE);
                    }
                }
                ((TimeHeaderHolder) holder).timeHeaderText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                // dateLabel comes from ImageLoadTask's "MMM dd yyyy" format, so splitting on
                // spaces gives month, day and year at indexes 0, 1 and 2; a label with fewer than
                // two spaces would throw here.
                String s = image.dateLabel;
                int year = Calendar.getInstance().get(Calendar.YEAR);
                if (s != null) {
                    String[] parts = s.split(" ");
                    // the year is left out for dates of the current year
                    if (parts[2].equals(String.valueOf(year))) {
                        ((TimeHeaderHolder) holder).timeHeaderText.setText(capitalize(parts[0]) + " " + parts[1]);
                    } else {
                        ((TimeHeaderHolder) holder).timeHeaderText.setText(capitalize(s));
                    }
                }
            }
        } else {
            // Every non-header type is bound as a tile; TimeHeaderHolder is itself an ImageHolder,
            // so this check passes for either holder class.
            if(holder instanceof ImageHolder)
            bindImage(image, (ImageHolder) holder, position);
        }
    }

    /**
     * Raises only an ASCII a–z first letter by subtracting 32, so 'm' (109) becomes 'M' (77); any
     * other first character passes through. Expects at least one character.
     */
    private static String capitalize(String s) {
        char[] chars = s.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] -= 32;
        }
        return new String(chars);
    }

    private void bindImage(final Image image, final ImageHolder holder, final int position) {
        final String path = image.path;
        if (holder.imageView != null && path != null) {
            try {
                // Loads a 200×200 center-cropped bitmap, shows a one-tenth thumbnail first and the
                // placeholder until then; the RESULT strategy caches the transformed image, and
                // load errors are swallowed.
                Glide.with(context).load(path)
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .centerCrop().dontAnimate().placeholder(ResourceIds.DrawableIds.placeholder_image)
                        .override(200, 200)
                        .thumbnail(0.1f).into(holder.imageView);
            } catch (Exception ignored) {
            }
        }
        // Overlays are reset first because the holder may have shown another image; they are
        // turned back on below only if the image is selected or its position is highlighted.
        if (holder.selectIcon != null) {
            holder.selectIcon.setVisibility(View.GONE);
        }
        if (holder.maskView != null) {
            holder.maskView.setVisibility(View.GONE);
        }
        if (selectedImages.contains(image) && holder.selectIcon != null && holder.maskView != null) {
            setSelectedOverlay(holder, true);
        }
        // A path counts as video when it contains ".mp4" anywhere.
        if (path != null && path.contains(".mp4")) {
            long duration = image.duration;
            if (holder.videoBackground != null) {
                holder.videoBackground.setVisibility(View.VISIBLE);
            }
            if (holder.durationText != null) {
                String durationLabel = this.durationFormat.format(new Date(duration));
                // mm:ss wraps around every hour, so whole hours are added in front: 3,725,000 ms
                // formats as "02:05", gets "1:" in front and becomes "1:02:05".
                if (duration >= 3600000) {
                    durationLabel = (duration / 3600000) + ":" + durationLabel;
                }
                holder.durationText.setText(durationLabel);
            }
            if (holder.videoIcon != null) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.videoBackground != null) {
                holder.videoBackground.setVisibility(View.GONE);
            }
            if (holder.durationText != null) {
                // Cleared so a reused holder does not show the previous video's length.
                holder.durationText.setText("");
            }
            if (holder.videoIcon != null) {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
        if (!(holder.itemView == null)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // In selection mode a tap toggles the image in selectedImages, reports the new
                    // count and returns, so the item-click listener is not called.
                    if (selectionMode) {
                        if (selectedImages.contains(image)) {
                            selectedImages.remove(image);
                            if (longClickListener != null) {
                                longClickListener.onSelectionCountChanged(selectedImages.size());
                            }
                            ImageGridAdapter.this.setSelectedOverlay(holder, false);
                        } else {
                            selectedImages.add(image);
                            if (longClickListener != null) {
                                longClickListener.onSelectionCountChanged(selectedImages.size());
                            }
                            ImageGridAdapter.this.setSelectedOverlay(holder, true);
                        }
                        return;
                    }

                    if (ImageGridAdapter.this.itemClickListener != null) {
                        // getAdapterPosition is the tile's position at tap time, with header rows
                        // counted, so the listener gets an index into images.
                        ImageGridAdapter.this.itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // Every long press keeps selection mode on and toggles this image the same way
                    // a tap does in that mode; returning true consumes the gesture, so no click
                    // follows it.
                    selectionMode = true;
                    if (selectedImages.contains(image)) {
                        selectedImages.remove(image);
                        if (longClickListener != null) {
                            longClickListener.onSelectionCountChanged(selectedImages.size());
                        }
                        ImageGridAdapter.this.setSelectedOverlay(holder, false);
                    } else {
                        selectedImages.add(image);
                        if (longClickListener != null) {
                            longClickListener.onSelectionCountChanged(selectedImages.size());
                        }
                        ImageGridAdapter.this.setSelectedOverlay(holder, true);
                    }
                    return true;
                }
            });
        }
        // Highlighting only adds the overlay: a listed position keeps it even when its image is
        // not in selectedImages, and nothing is done while the list is unset.
        if (this.highlightedPositions == null) {
            return;
        }
        int size = this.highlightedPositions.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (position == this.highlightedPositions.get(i)) {
                    ImageGridAdapter.this.setSelectedOverlay(holder, true);
                }
            }
        }
    }

    /**
     * Shows or hides the check icon and the mask together, so the two never disagree; both views
     * must exist.
     */
    static void setSelectedOverlay(ImageHolder holder, boolean flag)
    {
        if (flag) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.VISIBLE);
            return;
        }
        holder.selectIcon.setVisibility(View.GONE);
        holder.maskView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.images == null ? 0 : this.images.size();
    }

    /**
     * Only empties the list; overlays already on screen stay until their tiles are bound again,
     * and selectionMode keeps its value.
     */
    public final void clearSelection() {
        if (selectedImages != null && selectedImages.size() > 0) {
            selectedImages.clear();
        }
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public final void setOnItemLongClickListener(SelectCountListener selectCountListener) {
        this.longClickListener = selectCountListener;
    }

    /**
     * Receives the selection size after each toggle.
     */
    public interface SelectCountListener {
        void onSelectionCountChanged(int count);
    }

    /**
     * Receives the tapped position, with header rows included in the count.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Adds the date text and ad slot views to the tile lookups it inherits from ImageHolder.
     */
    static final class TimeHeaderHolder extends ImageHolder {
        TextView timeHeaderText;
        FrameLayout frameAdLayout;
        LinearLayout adLayout;
        View divider;

        public TimeHeaderHolder(View view) {
            super(view);
            this.timeHeaderText = (TextView) view.findViewById(ResourceIds.id.tv_time_header);
            this.frameAdLayout = (FrameLayout) view.findViewById(ResourceIds.id.frame_ad_layout);
            this.adLayout = (LinearLayout) view.findViewById(ResourceIds.id.ad_layout);
            this.divider = view.findViewById(ResourceIds.id.divider);
        }
    }

    /**
     * A view is null when the inflated layout lacks its id, which is why bindImage checks each one
     * before use.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIcon;
        TextView durationText;
        ImageView videoIcon;
        View maskView;
        View videoBackground;

        public ImageHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(ResourceIds.id.iv_image);
            this.selectIcon = (ImageView) itemView.findViewById(ResourceIds.id.select_icon);
            this.maskView = itemView.findViewById(ResourceIds.id.mask_view);
            this.durationText = (TextView) itemView.findViewById(ResourceIds.id.video_duration);
            this.videoIcon = (ImageView) itemView.findViewById(ResourceIds.id.video_icon);
            this.videoBackground = itemView.findViewById(ResourceIds.id.video_bg);
        }
    }
}
