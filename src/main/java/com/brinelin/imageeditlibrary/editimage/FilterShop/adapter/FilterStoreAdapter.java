/*
 * Feeds a RecyclerView of filter groups in a filter shop screen, one row per group up to the count
 * given by the shop data. The constructor takes the group list and counts from the FilterShopMode
 * and marks groups unlocked from integer flags kept in default shared preferences. Binding picks
 * one of three row states (locked, downloading or apply) from those flags, the groups' own
 * downloading and unlocked fields, purchase flags in preferences and the host package name. Row
 * clicks send local broadcasts, ask the FilterActionListener to download or apply a group, or show
 * a rate dialog. As downloads end, the host calls unlockFilter or clearDownloads, and each of
 * these rebinds all rows.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.helper.FeatureHelper;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterGroup;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopMode;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import java.util.ArrayList;

import static com.base.common.helper.PackageChecker.isBestSelfieSticker;
import static com.base.common.helper.PackageChecker.isIosCamera;
import static com.base.common.helper.PackageChecker.isMiCamera;
import static com.base.common.helper.PackageChecker.isMixCamera;
import static com.base.common.helper.PackageChecker.isOneHwCamera;
import static com.base.common.helper.PackageChecker.isOneS10Camera;
import static com.base.common.helper.PackageChecker.isS20Camera;
import static com.base.common.helper.PackageChecker.isS9Camera;

/** Main adapter for the filter collection display. */
public final class FilterStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * getItemViewType always returns groupViewType, which differs from bannerViewType, so
   * onCreateViewHolder builds every row as a GroupViewHolder and onBindViewHolder treats every
   * holder as one.
   */
  private static int groupViewType = 1;
  private static int bannerViewType = 0;
  /**
   * Optional views that the host sets; only showContent reads them, and it null-checks each one.
   */
  public RotateLoading loadingView;
  public LinearLayout emptyLayout;
  public LinearLayout contentLayout;
  Context context;
  public Dialog loadingDialog;
  /**
   * Receives download and apply requests from row clicks. It may be null, in which case clicks
   * still log events and change the row state but request nothing.
   */
  public FilterActionListener listener;
  /**
   * When false, a group marked downloading is not shown with the running download view on bind or
   * on attach, and it falls through to the unlocked or locked state instead.
   */
  public boolean animateDownloads = true;
  /**
   * Groups whose download was started by a row tap. unlockFilter removes one group and
   * clearDownloads empties the list; onViewAttachedToWindow skips its work while the list is
   * empty.
   */
  ArrayList<FilterGroup> downloadingFilters;
  private final int bannerCount;
  /**
   * Row count reported by getItemCount and the bound of the constructor's unlock loop. Every
   * position below it indexes filters, filterImageIds and unlockStates alike, so all three must
   * hold at least this many entries.
   */
  private final int filterCount;
  /**
   * Unlock flag for each position, read from preferences, where 1 means unlocked. Its size comes
   * from the background image table, and unlockFilter sets an entry to 1 in memory.
   */
  private int[] unlockStates;
  private Typeface typeface;
  /**
   * Asset path of the font that GroupViewHolder applies to the three text views of each row.
   */
  private String fontPath = "google_font/Roboto-Regular.ttf";
  private ArrayList<JsonFilterData> jsonFilterDataList;
  private ArrayList<FilterGroup> filters;
  private FilterShopMode shopData;
  /**
   * Row background images by adapter position, so position 0 shows the first entry. The eleven
   * entries line up with the eleven preference keys read by the constructor and with cases 0 to 10
   * of the click switches.
   */
  private int[] filterImageIds = {R.drawable.filter_store_outside_r, R.drawable.filter_store_blackwhite,
          R.drawable.filter_store_life, R.drawable.filter_store_portrait_b,
          R.drawable.filter_store_portrait_beauty, R.drawable.filter_store_seaside_a,
          R.drawable.filter_store_foodie_a, R.drawable.filter_store_stillife_c,
          R.drawable.filter_store_architecture_m, R.drawable.filter_store_outside_v,
          R.drawable.filter_store_outside_season};

  /**
   * The counts are read once, so later changes to them in the FilterShopMode are not seen. The
   * group list is held by reference, so the unlocked and downloading fields set here and by clicks
   * change the caller's FilterGroup objects.
   */
  public FilterStoreAdapter(Context context, FilterShopMode jsonFilterData) {
    unlockStates = new int[filterImageIds.length];

    this.context = context;
    // The typeface field is still null at this point. createFromAsset is a static method, so
    // calling it through the field is legal Java, and it loads the font from the app assets.
    this.typeface = typeface.createFromAsset(context.getAssets(),fontPath);

    shopData = jsonFilterData;
    jsonFilterDataList = shopData.filterData;
    filters = shopData.filterGroups;
    bannerCount = shopData.filterGroupClassTotalAmount;
    filterCount = shopData.filterGroupTotalAmount;
    downloadingFilters = new ArrayList<>();
    // Each key holds an int flag for one position and is read with a default of 0, so a missing
    // key leaves that group locked. The key order must match filterImageIds.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    unlockStates[0] = preferences.getInt("outside_r", 0);
    unlockStates[1] = preferences.getInt("blackwhite", 0);
    unlockStates[2] = preferences.getInt("life", 0);
    unlockStates[3] = preferences.getInt("portrait_b", 0);
    unlockStates[4] = preferences.getInt("portrait_m", 0);
    unlockStates[5] = preferences.getInt("seaside_a", 0);
    unlockStates[6] = preferences.getInt("foodie_a", 0);
    unlockStates[7] = preferences.getInt("stilllife_c", 0);
    unlockStates[8] = preferences.getInt("architecture_m", 0);
    unlockStates[9] = preferences.getInt("outside_v", 0);
    unlockStates[10] = preferences.getInt("season", 0);

    // Only a stored value of exactly 1 sets unlocked; any other value leaves the group's field as
    // the shop data set it.
    for (int i = 0; i < filterCount; i++){
      if (unlockStates[i] == 1){
        filters.get(i).unlocked = true;
      }
    }


  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == bannerViewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_filter_shop_banner, parent, false);
      return new BannerViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_filter_shop_group, parent, false);
      return new GroupViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
    if (groupViewType != bannerViewType) {
      final GroupViewHolder holder = (GroupViewHolder) holder1;
      // A null or empty group list returns before anything is set, so the recycled row keeps
      // showing its previous contents.
      if (filters == null|| filters.size() == 0) return;
      final FilterGroup fd = filters.get(position);
      holder.downloadView.setTag(position);
      holder.backgroundView.setImageResource(filterImageIds[position]);
      holder.classText.setText(fd.filterGroupClass);
      holder.nameText.setText(fd.filterGroupName);
      // Positions 0, 1 and 2 get the new badge, except in the two host packages checked here,
      // where the badge is always hidden. The else branch is needed because holders are recycled
      // and may still show the badge from an earlier row.
      if (position < 3 && !isOneS10Camera(context.getPackageName()) && !isOneHwCamera(context.getPackageName())){
          holder.newIcon.setVisibility(View.VISIBLE);
      }else {
          holder.newIcon.setVisibility(View.GONE);
      }
      // The size text is wrapped in parentheses before it is shown.
      holder.sizeText.setText("("+fd.size+")");

      // The icon picture is chosen in this order: a purchase flag, then the per-group key
      // unlock_filter_N where N is position plus one (position 0 reads unlock_filter_1), then the
      // host package. If none of the package checks match, the icon keeps whatever picture the
      // recycled view already had.
      if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
              PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)){
        holder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
      }else {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)) {
          holder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
        }else {

          if (isMixCamera(context.getPackageName()) || isS9Camera(context.getPackageName())) {
            holder.freeIcon.setImageResource(R.drawable.filter_store_free_to_use);
          } else if (isIosCamera(context.getPackageName()) || isMiCamera(context.getPackageName()) ||
                  isOneHwCamera(context.getPackageName()) || isOneS10Camera(context.getPackageName())) {
            holder.freeIcon.setImageResource(R.drawable.selector_filter_store_prime);
          } else if (isS20Camera(context.getPackageName()) || isBestSelfieSticker(context.getPackageName())) {
            holder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);
          }
        }
      }
      // Sets a first state from the stored unlock flag. For an unlocked row, the apply state is
      // shown only if a purchase flag, the per-group key or one of the listed packages matches;
      // otherwise the state from the previous bind stays.
      if (unlockStates[position] == 1) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)){
          showApplyState(holder);
        }else {
          if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)) {
            showApplyState(holder);
          }else {
            if (isMixCamera(context.getPackageName()) || isS9Camera(context.getPackageName())) {
              showApplyState(holder);
            }else if (isIosCamera(context.getPackageName()) || isMiCamera(context.getPackageName()) ||
                    isOneHwCamera(context.getPackageName()) || isOneS10Camera(context.getPackageName())) {
              showApplyState(holder);
            } else if (isS20Camera(context.getPackageName()) || isBestSelfieSticker(context.getPackageName())) {
              showApplyState(holder);
            }

          }
        }
      } else {
        showLockedState(holder);
      }
      // This second pass runs after the first on every bind, so its state is the one left on
      // screen. A running download wins when animateDownloads is on; next comes the group's
      // unlocked field, with the same purchase and package checks; otherwise the row is locked.
      if (fd.downloading && animateDownloads) {
        showDownloadingState(holder);
      } else if (fd.unlocked) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)){
          showApplyState(holder);
        }else {
          if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)) {
            showApplyState(holder);
          }else {
            if (isMixCamera(context.getPackageName()) || isS9Camera(context.getPackageName())) {
              showApplyState(holder);
            }else if (isIosCamera(context.getPackageName()) || isMiCamera(context.getPackageName()) ||
                    isOneHwCamera(context.getPackageName()) || isOneS10Camera(context.getPackageName())) {
              showApplyState(holder);
            } else if (isS20Camera(context.getPackageName()) || isBestSelfieSticker(context.getPackageName())) {
              showApplyState(holder);
            }
          }
        }
      } else {
        showLockedState(holder);
      }
      // The listener captures this bind's position and group. Each rebind, for example after
      // notifyDataSetChanged, sets a new listener in its place.
      holder.applyButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // With main_filter_more set, a click sends one local broadcast named for the position
          // (positions 0 to 10 only; any other position sends none). It then sends the finish
          // broadcast and never reaches analytics or the listener.
          if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)){
            switch (position){
              case 0:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_retro"));
                break;
              case 1:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_classic"));
                break;
              case 2:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_festive"));
                break;
              case 3:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
                break;
              case 4:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
                break;
              case 5:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
                break;
              case 6:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
                break;
              case 7:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
                break;
              case 8:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
                break;
              case 9:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
                break;
              case 10:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
                break;
              default:
                break;

            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
            return;
          }
          // In these two packages, a user who has not purchased and still has the rate dialog
          // enabled counts clicks in FeatureHelper.rateCount. The background click handler uses
          // the same counter, so clicks on either control add to one count.
          if (isMixCamera(context.getPackageName()) || isS9Camera(context.getPackageName())){
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
              LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
              if (listener != null) {
                listener.onFilterApply(fd.filterGroupLocalDirectory);
              }
              return;
            }
            // The key defaults to true, so a missing key keeps the rate dialog path active.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
              LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
              if (listener != null) {
                listener.onFilterApply(fd.filterGroupLocalDirectory);
              }
              return;
            }
            // Every fifth click may show the rate dialog, at most once per ten minutes
            FeatureHelper.rateCount++;
            if (FeatureHelper.rateCount == 5){
              // The saved time defaults to 0, so if no time has been saved the difference is very
              // large and the fifth click shows the dialog. Dividing by 1000 turns milliseconds
              // into whole seconds: a gap of 700000 ms gives 700, which is over 600 and shows the
              // dialog, while 300000 ms gives 300, which applies the filter.
              long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
              long diff = (System.currentTimeMillis() - time)/1000;
              if (diff > 600) {
                FeatureHelper.rateCount = 0;
                FeatureHelper.showRateDialog(context);
                // Saves that the dialog was shown and the moment it was shown, so the next fifth
                // click is measured from now. When the dialog shows, the filter is not applied on
                // this click.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                return;
              }
              // The count resets even when the dialog is skipped, so five more clicks are needed
              // before the time is checked again.
              FeatureHelper.rateCount = 0;
              LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
              if (listener != null) {
                listener.onFilterApply(fd.filterGroupLocalDirectory);
              }
              return;
            }else {
              LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
              if (listener != null) {
                listener.onFilterApply(fd.filterGroupLocalDirectory);
              }
              return;
            }
          }

          // Every other host applies directly. The analytics parameter is the position plus one,
          // so position 0 logs "1".
          LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
          if (listener != null) {
            listener.onFilterApply(fd.filterGroupLocalDirectory);
          }
        }
      });
      // Tapping the row image does one of two things. For an unlocked group it follows the apply
      // button's steps. Otherwise it either starts a download, shows the prime view, or shows a
      // rate dialog.
      holder.backgroundView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // This branch goes through the same broadcast, rate dialog and apply steps as the apply
          // button, so tapping an unlocked row's image acts the same as tapping its apply button.
          if (fd.unlocked) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)){
              switch (position){
                case 0:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_retro"));
                  break;
                case 1:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_classic"));
                  break;
                case 2:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_festive"));
                  break;
                case 3:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
                  break;
                case 4:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
                  break;
                case 5:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
                  break;
                case 6:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
                  break;
                case 7:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
                  break;
                case 8:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
                  break;
                case 9:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
                  break;
                case 10:
                  LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
                  break;
                default:
                  break;

              }
              LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
              return;
            }
            if (isMixCamera(context.getPackageName()) || isS9Camera(context.getPackageName())){
              if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                      PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
                if (listener != null) {
                  listener.onFilterApply(fd.filterGroupLocalDirectory);
                }
                return;
              }
              if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
                LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
                if (listener != null) {
                  listener.onFilterApply(fd.filterGroupLocalDirectory);
                }
                return;
              }
              FeatureHelper.rateCount++;
              if (FeatureHelper.rateCount == 5){
                long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                long diff = (System.currentTimeMillis() - time)/1000;
                if (diff > 600) {
                  FeatureHelper.rateCount = 0;
                  FeatureHelper.showRateDialog(context);
                  PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                  PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                  return;
                }
                FeatureHelper.rateCount = 0;
                LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
                if (listener != null) {
                  listener.onFilterApply(fd.filterGroupLocalDirectory);
                }
                return;
              }else {
                LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
                if (listener != null) {
                  listener.onFilterApply(fd.filterGroupLocalDirectory);
                }
                return;
              }
            }

            LogAnalytic.onEvent(context, "main_click_livestore_apply_para", String.valueOf(position + 1));
            if (listener != null) {
              listener.onFilterApply(fd.filterGroupLocalDirectory);
            }
            return;
          }
          // For these six package checks, a user who has not purchased goes to the prime view,
          // unless the host is one of the last two, which download without purchase. The per-group
          // unlock key is not read on this path.
          if (isIosCamera(context.getPackageName()) || isMiCamera(context.getPackageName()) ||
                  isOneHwCamera(context.getPackageName()) || isOneS10Camera(context.getPackageName()) ||
                  isS20Camera(context.getPackageName()) || isBestSelfieSticker(context.getPackageName())) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false) &&
                    !isS20Camera(context.getPackageName()) && !isBestSelfieSticker(context.getPackageName())) {
              LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
              return;
            }
            // A group whose downloading field is already set ignores the tap, and nothing is
            // logged.
            if (fd.downloading) {
              return;
            }
            LogAnalytic.onEvent(context, "filter_store_download_para", fd.filterGroupClass+"-"+fd.filterGroupName);
            // Adding the group makes onViewAttachedToWindow start restoring download views. The
            // spinner is shown before the listener is asked to fetch the group.
            downloadingFilters.add(fd);
            showDownloadingState(holder);
            if (listener != null) {
              listener.onFilterDownload(fd);
            }
            return;
          }
          // Hosts past the package check above download at once when the user has purchased or
          // when this group's unlock_filter_N key is set.
          if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false) ||
                  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)) {
            if (fd.downloading) {
              return;
            }
            LogAnalytic.onEvent(context, "filter_store_download_para", fd.filterGroupClass+"-"+fd.filterGroupName);
            downloadingFilters.add(fd);
            showDownloadingState(holder);
            if (listener != null) {
              listener.onFilterDownload(fd);
            }
            return;
          }
          // Hosts outside these two package checks show the prime view for a locked group that has
          // not been purchased.
          if (!isMixCamera(context.getPackageName()) && !isS9Camera(context.getPackageName())) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
            return;
          }
          if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) ||
                  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
            if (fd.downloading) {
              return;
            }
            LogAnalytic.onEvent(context, "filter_store_download_para", fd.filterGroupClass+"-"+fd.filterGroupName);
            downloadingFilters.add(fd);
            showDownloadingState(holder);
            if (listener != null) {
              listener.onFilterDownload(fd);
            }
            return;
          }
          // With the rate dialog turned off by preference, the download starts without counting
          // taps.
          if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
            if (fd.downloading) {
              return;
            }
            LogAnalytic.onEvent(context, "filter_store_download_para", fd.filterGroupClass+"-"+fd.filterGroupName);
            downloadingFilters.add(fd);
            showDownloadingState(holder);
            if (listener != null) {
              listener.onFilterDownload(fd);
            }
            return;
          }
          // The first locked download always shows the rate dialog
          if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
            FeatureHelper.showRateDialog(context);
            // Saving the first-shown flag and the time sends every later locked tap through the
            // five-tap counter, measured from this moment.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
            return;
          }
          // Unlike the apply paths, a fifth tap that comes within 600 seconds of the last dialog
          // only resets the count, and the download still goes ahead below.
          FeatureHelper.rateCount++;
          if (FeatureHelper.rateCount == 5){
            long time = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
            long diff = (System.currentTimeMillis() - time)/1000;
            if (diff > 600) {
              FeatureHelper.rateCount = 0;
              FeatureHelper.showRateDialog(context);
              PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
              PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
              return;
            }
            FeatureHelper.rateCount = 0;
          }
          // Taps one to four, and a fifth tap within the time limit, reach this point and start
          // the download unless one is already running.
          if (fd.downloading) {
            return;
          }
          LogAnalytic.onEvent(context, "filter_store_download_para", fd.filterGroupClass+"-"+fd.filterGroupName);
          downloadingFilters.add(fd);
          showDownloadingState(holder);
          if (listener != null) {
            listener.onFilterDownload(fd);
          }
        }
      });
    }

  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder1) {
    super.onViewAttachedToWindow(holder1);

    if (downloadingFilters.size() == 0) return; // No fixup needed to be done.
    // Reads the holder's current adapter position rather than the position captured at bind time;
    // the value must be a valid index into filters.
    int position = holder1.getAdapterPosition();
    FilterGroup fd = filters.get(position);
    if (fd == null) return;
    GroupViewHolder holder = (GroupViewHolder) holder1;
    if (holder == null) return;
    if (fd.downloading && animateDownloads) {
      showDownloadingState(holder);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return groupViewType;
  }

  @Override
  public int getItemCount() {
    return filterCount;
  }

  /**
   * A locked row shows only the free or prime icon. The download view is both stopped and hidden,
   * and so is the apply button.
   */
  private static void showLockedState(GroupViewHolder holder) {
    holder.freeIcon.setVisibility(View.VISIBLE);
    holder.downloadView.stop();
    holder.applyButton.setVisibility(View.GONE);
    holder.downloadView.setVisibility(View.GONE);
  }

  /**
   * Shows only the running download view, hiding the icon and the apply button. The click handlers
   * also call it right after adding a group to downloadingFilters.
   */
  static void showDownloadingState(GroupViewHolder holder) {
    holder.freeIcon.setVisibility(View.GONE);
    holder.downloadView.setVisibility(View.VISIBLE);
    holder.downloadView.start();
    holder.applyButton.setVisibility(View.GONE);
  }

  /**
   * Shows only the apply button. The download view is stopped and hidden, and the icon is hidden.
   */
  private static void showApplyState(GroupViewHolder holder) {
    holder.freeIcon.setVisibility(View.GONE);
    holder.downloadView.stop();
    holder.downloadView.setVisibility(View.GONE);
    holder.applyButton.setVisibility(View.VISIBLE);
  }

  /**
   * title is matched against the group id (filterGroupLocalDirectory) and must not be null. Only
   * the first matching group is changed. The unlock is kept in memory only and is not written to
   * preferences, so the constructor's read does not see it. All rows are rebound afterwards,
   * including when nothing matched.
   */
  public void unlockFilter(String title) {
    for (int i = 0; i < filters.size(); i++) {
      FilterGroup fd = filters.get(i);
      if (fd == null) continue;
      if (title.equals(fd.filterGroupLocalDirectory)) {
        fd.downloading = false;
        fd.unlocked = true;
        unlockStates[i] = 1;
        // Removing the group ends its downloading entry. Once the list is empty,
        // onViewAttachedToWindow stops checking rows.
        downloadingFilters.remove(fd);
        break;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Ends every download display: the list is emptied and each group's downloading field is
   * cleared. Rebinding then puts each row back in the unlocked or locked state.
   */
  public void clearDownloads() {
    downloadingFilters.clear();
    for (FilterGroup fd : filters) {
      fd.downloading = false;
    }
    notifyDataSetChanged();
  }

  /**
   * Switches from the loading or empty layout to the list. Each of the three views is touched only
   * if it has been set.
   */
  public void showContent() {
    if (contentLayout != null) contentLayout.setVisibility(View.VISIBLE);
    if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
    if (loadingView != null) loadingView.stop();
  }

  /**
   * Implemented by the host. onFilterDownload receives the tapped FilterGroup and onFilterApply
   * receives its filterGroupLocalDirectory, the same value that unlockFilter matches when a
   * download ends.
   */
  public interface FilterActionListener {

    void onFilterDownload(FilterGroup filterGroup);

    void onFilterApply(String filterId);
  }

  /**
   * Holds the views of one group row. The three text views get the adapter's typeface once, when
   * the holder is built, not on each bind.
   */
  final class GroupViewHolder extends RecyclerView.ViewHolder {
    public ImageView backgroundView;
    public TextView classText;
    public TextView nameText;
    public TextView sizeText;
    public RecyclingTransitionView downloadView;
    public ImageView freeIcon;
    public ImageView applyButton;
    public ImageView newIcon;

    public GroupViewHolder(View root) {
      super(root);
      backgroundView = (ImageView) root.findViewById(R.id.background);
      classText = (TextView) root.findViewById(R.id.tv_filter_group_class);
      nameText = (TextView) root.findViewById(R.id.tv_filter_group_name);
      sizeText = (TextView) root.findViewById(R.id.tv_filter_group_size);
      downloadView = (RecyclingTransitionView) root.findViewById(R.id.download);
      freeIcon = (ImageView) root.findViewById(R.id.free);
      applyButton = (ImageView) root.findViewById(R.id.apply);
      newIcon = (ImageView) root.findViewById(R.id.filter_new);
      classText.setTypeface(typeface);
      nameText.setTypeface(typeface);
      sizeText.setTypeface(typeface);
    }
  }

  /**
   * Holds the banner image and class text of the banner layout.
   */
  final class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView bannerImage;
    TextView groupClassText;
    public BannerViewHolder(View v) {
      super(v);
      bannerImage = (ImageView) v.findViewById(R.id.banner);
      groupClassText = (TextView) v.findViewById(R.id.group_class);
    }
  }
}
