/*
 * Supplies a RecyclerView with filter thumbnails. The list is built from a base list given at
 * construction, plus optional filter groups added according to integer flags in the default
 * SharedPreferences, plus user favorites inserted at index 2. reloadFilters rebuilds filterTypes
 * together with the per-group start indices and the parallel lists of file names and thumbnail
 * paths, and onBindViewHolder then reads those lists by position. Favorite state lives in static
 * lists shared by every adapter instance, and a long press toggles it, shifting later positions
 * and selectedPosition by one. Taps and favorite changes go out through OnFilterChangeListener and
 * local broadcasts, and each structural list change is followed by notifyDataSetChanged.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestselfie.sticker.R;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter positions tie filterTypes, selectedPosition, the group start fields and the offset
 * arithmetic into filterNames and filterPaths together. The group start indices are recorded at
 * reload time and are not adjusted when a favorite is later inserted or removed.
 */
public final class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Set to true whenever a long press adds a favorite; nothing in this class sets it back to
     * false.
     */
    public boolean favoriteAdded;

    /**
     * Base list passed to the constructor; reloadFilters copies its elements into filterTypes on
     * every call and never modifies this list itself.
     */
    private List<FilterType> initialFilters;
    /**
     * The displayed items in order. The field is public and is changed in place by reloadFilters
     * and by the long-press handler, so anyone holding a reference sees those changes.
     */
    public List<FilterType> filterTypes;
    Context context;
    OnFilterChangeListener listener;
    /**
     * Index of the highlighted row, starting at 1. A tap on position 0 never changes it. Favorite
     * insertions and removals shift it by one when it is above 1, so the highlight stays on the
     * same filter.
     */
    int selectedPosition = 1;
    /**
     * Display names of favorited filters. The list is static, so every adapter instance shares one
     * set. Its size is used as an offset in getFilterName and when locating thumbnail paths.
     */
    public static ArrayList<String> favoriteNames = new ArrayList<>();
    /**
     * Holds filterType.toString() values, added and removed in step with favoriteNames by the
     * long-press handler.
     */
    public static ArrayList<String> favoriteTypeNames = new ArrayList<>();  //收藏滤镜的类型名称
    //各特效组在列表中的起始Position
    private int outsideRStart, blackWhiteStart, lifeStart, portraitBStart, portraitMStart,
            seasideAStart, foodieAStart, stillLifeCStart, architectureMStart,
            outsideVStart, seasonStart;

    /**
     * File names for the enabled groups, appended in the same group order as the FilterType
     * entries added to filterTypes.
     */
    private List<String> filterNames;
    /**
     * Thumbnail paths parallel to filterNames: each group adds its name array and its thumb array
     * together, so equal indices refer to the same filter.
     */
    private ArrayList<String> filterPaths;

    /**
     * Incremented and decremented next to each favoriteNames add and remove in the long-press
     * handler, so it matches favoriteNames.size() as long as only that handler changes the list.
     */
    public static int favoriteCount = 0;  //记录已收藏的特效数目

    /**
     * Builds the full list right away, so getItemCount and binding work as soon as the adapter is
     * created.
     */
    public FilterAdapter(Context context, List<FilterType> filterTypes) {
        this.initialFilters = filterTypes;
        this.context = context;
        reloadFilters();
    }

    @Override
    public int getItemCount() {
        // Returns 0 while filterTypes is null; once reloadFilters has run, the field holds a list.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    /**
     * May be left unset; the click handler checks for null before each callback.
     */
    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        listener = onFilterChangeListener;
    }

    /**
     * Rebinds every row, because both the previously highlighted row and the new one need their
     * text colour changed.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds filterTypes from initialFilters plus every enabled group. Because the list is
     * cleared first, a later call drops favorites that a long press inserted at index 2. The
     * static favorite name lists keep their entries.
     */
    public void reloadFilters() {
        // Any exception ends the rebuild silently, leaving whatever items, names and paths were
        // added before it was thrown.
        try {
            // The existing list object is reused when there is one, so references taken from the
            // public field stay attached to what is displayed.
            if(filterTypes == null) {
                filterTypes = new ArrayList<>();
            } else {
                filterTypes.clear();
            }
            filterTypes.addAll(initialFilters);

            //根据SharedPreference来控制渲染列表中各个特效组的显示
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A group is included only when its stored value is exactly 1. A missing key reads as
            // 0, and any other number also leaves the group out.
            int outside_r = sharedPreferences.getInt("outside_r", 0);
            int blackwhite = sharedPreferences.getInt("blackwhite", 0);
            int life = sharedPreferences.getInt("life", 0);
            int portrait_b = sharedPreferences.getInt("portrait_b", 0);
            int portrait_m = sharedPreferences.getInt("portrait_m", 0);
            int seaside_a = sharedPreferences.getInt("seaside_a", 0);
            int foodie_a = sharedPreferences.getInt("foodie_a", 0);
            int stilllife_c = sharedPreferences.getInt("stilllife_c", 0);
            int architecture_m = sharedPreferences.getInt("architecture_m", 0);
            int outside_v = sharedPreferences.getInt("outside_v", 0);
            int season = sharedPreferences.getInt("season", 0);

            //通过每个Group的id来获取相应的特效列表
            ArrayList<FilterType> outside_rList = outside_r == 1 ? FilterHelper.getFilterTypesByGroup("outside_r") : null;
            ArrayList<FilterType> blackwhiteList = blackwhite == 1 ? FilterHelper.getFilterTypesByGroup("blackwhite") : null;
            ArrayList<FilterType> lifeList = life == 1 ? FilterHelper.getFilterTypesByGroup("life") : null;
            ArrayList<FilterType> portrait_bList = portrait_b == 1 ? FilterHelper.getFilterTypesByGroup("portrait_b") : null;
            ArrayList<FilterType> portrait_mList = portrait_m == 1 ? FilterHelper.getFilterTypesByGroup("portrait_m") : null;
            ArrayList<FilterType> seaside_aList = seaside_a == 1 ? FilterHelper.getFilterTypesByGroup("seaside_a") : null;
            ArrayList<FilterType> foodie_aList = foodie_a == 1 ? FilterHelper.getFilterTypesByGroup("foodie_a") : null;
            ArrayList<FilterType> stilllife_cList = stilllife_c == 1 ? FilterHelper.getFilterTypesByGroup("stilllife_c") : null;
            ArrayList<FilterType> architecture_mList = architecture_m == 1 ? FilterHelper.getFilterTypesByGroup("architecture_m") : null;
            ArrayList<FilterType> outside_vList = outside_v == 1 ? FilterHelper.getFilterTypesByGroup("outside_v") : null;
            ArrayList<FilterType> seasonList = season == 1 ? FilterHelper.getFilterTypesByGroup("season") : null;

            //新组依次追加到列表末尾，并记录起始位置
            if (outside_rList != null) {
                // Each start index is the list size just before its group is appended. Example:
                // with 40 base items, outside_r holding 12 filters and blackwhite enabled,
                // outsideRStart is 40 and blackWhiteStart is 52. The field of a disabled group is
                // not written, so it keeps its earlier value, which is 0 until first set.
                outsideRStart = filterTypes.size();
                filterTypes.addAll(outside_rList);
            }
            if (blackwhiteList != null) {
                blackWhiteStart = filterTypes.size();
                filterTypes.addAll(blackwhiteList);
            }
            if (lifeList != null) {
                lifeStart = filterTypes.size();
                filterTypes.addAll(lifeList);
            }
            if (portrait_bList != null) {
                portraitBStart = filterTypes.size();
                filterTypes.addAll(portrait_bList);
            }
            if (portrait_mList != null) {
                portraitMStart = filterTypes.size();
                filterTypes.addAll(portrait_mList);
            }
            if (seaside_aList != null) {
                seasideAStart = filterTypes.size();
                filterTypes.addAll(seaside_aList);
            }
            if (foodie_aList != null) {
                foodieAStart = filterTypes.size();
                filterTypes.addAll(foodie_aList);
            }
            if (stilllife_cList != null) {
                stillLifeCStart = filterTypes.size();
                filterTypes.addAll(stilllife_cList);
            }
            if (architecture_mList != null) {
                architectureMStart = filterTypes.size();
                filterTypes.addAll(architecture_mList);
            }
            if (outside_vList != null) {
                outsideVStart = filterTypes.size();
                filterTypes.addAll(outside_vList);
            }
            if (seasonList != null) {
                seasonStart = filterTypes.size();
                filterTypes.addAll(seasonList);
            }

            // New lists on each reload, so names and paths never pile up across calls.
            filterNames = new ArrayList<>();
            filterPaths = new ArrayList<>();

            String[] outside_rNameList = null, blackwhiteNameList = null, lifeNameList = null,
                    portrait_bNameList = null, portrait_mNameList = null, seaside_aNameList = null,
                    foodie_aNameList = null, stilllife_cNameList = null, architecture_mNameList = null,
                    outside_vNameList = null, seasonNameList = null;
            String[] outside_rThumbList = null, blackwhiteThumbList = null, lifeThumbList = null,
                    portrait_bThumbList = null, portrait_mThumbList = null, seaside_aThumbList = null,
                    foodie_aThumbList = null, stilllife_cThumbList = null, architecture_mThumbList = null,
                    outside_vThumbList = null, seasonThumbList = null;
            // Both path arrays for a group are built from the app's internal files directory using
            // the same group id.
            File filesDir = context.getFilesDir();
            //获取特效名称列表和缩略图的路径列表
            if (outside_r == 1) {
                outside_rNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "outside_r");
                outside_rThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "outside_r");
            }
            if (blackwhite == 1) {
                blackwhiteNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "blackwhite");
                blackwhiteThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "blackwhite");
            }
            if (life == 1) {
                lifeNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "life");
                lifeThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "life");
            }
            if (portrait_b == 1) {
                portrait_bNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "portrait_b");
                portrait_bThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "portrait_b");
            }
            if (portrait_m == 1) {
                portrait_mNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "portrait_m");
                portrait_mThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "portrait_m");
            }
            if (seaside_a == 1) {
                seaside_aNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "seaside_a");
                seaside_aThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "seaside_a");
            }
            if (foodie_a == 1) {
                foodie_aNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "foodie_a");
                foodie_aThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "foodie_a");
            }
            if (stilllife_c == 1) {
                stilllife_cNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "stilllife_c");
                stilllife_cThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "stilllife_c");
            }
            if (architecture_m == 1) {
                architecture_mNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "architecture_m");
                architecture_mThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "architecture_m");
            }
            if (outside_v == 1) {
                outside_vNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "outside_v");
                outside_vThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "outside_v");
            }
            if (season == 1) {
                seasonNameList = FilterShop.buildFilterFilePaths(filesDir.getAbsolutePath(), "season");
                seasonThumbList = FilterShop.buildThumbPaths(filesDir.getAbsolutePath(), "season");
            }
            //添加到filterNames，filterPaths中
            if (outside_rNameList != null) {
                // Groups are added in the same order used for filterTypes above, which keeps names
                // and thumbnails aligned with the FilterType entries appended for them.
                Collections.addAll(filterNames, outside_rNameList);
                Collections.addAll(filterPaths, outside_rThumbList);
            }
            if (blackwhiteNameList != null) {
                Collections.addAll(filterNames, blackwhiteNameList);
                Collections.addAll(filterPaths, blackwhiteThumbList);
            }
            if (lifeNameList != null) {
                Collections.addAll(filterNames, lifeNameList);
                Collections.addAll(filterPaths, lifeThumbList);
            }
            if (portrait_bNameList != null) {
                Collections.addAll(filterNames, portrait_bNameList);
                Collections.addAll(filterPaths, portrait_bThumbList);
            }
            if (portrait_mNameList != null) {
                Collections.addAll(filterNames, portrait_mNameList);
                Collections.addAll(filterPaths, portrait_mThumbList);
            }
            if (seaside_aNameList != null) {
                Collections.addAll(filterNames, seaside_aNameList);
                Collections.addAll(filterPaths, seaside_aThumbList);
            }
            if (foodie_aNameList != null) {
                Collections.addAll(filterNames, foodie_aNameList);
                Collections.addAll(filterPaths, foodie_aThumbList);
            }
            if (stilllife_cNameList != null) {
                Collections.addAll(filterNames, stilllife_cNameList);
                Collections.addAll(filterPaths, stilllife_cThumbList);
            }
            if (architecture_mNameList != null) {
                Collections.addAll(filterNames, architecture_mNameList);
                Collections.addAll(filterPaths, architecture_mThumbList);
            }
            if (outside_vNameList != null) {
                Collections.addAll(filterNames, outside_vNameList);
                Collections.addAll(filterPaths, outside_vThumbList);
            }
            if (seasonNameList != null) {
                Collections.addAll(filterNames, seasonNameList);
                Collections.addAll(filterPaths, seasonThumbList);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the start index recorded by the last reload for a known group id. Any other id,
     * including null, returns 0; null is handled because equals is called on the literal.
     */
    public int getGroupStart(String groupId) {
        if("outside_r".equals(groupId)) {
            return outsideRStart;
        } else if("blackwhite".equals(groupId)) {
            return blackWhiteStart;
        } else if("life".equals(groupId)) {
            return lifeStart;
        } else if("portrait_b".equals(groupId)) {
            return portraitBStart;
        } else if("portrait_m".equals(groupId)) {
            return portraitMStart;
        } else if("seaside_a".equals(groupId)) {
            return seasideAStart;
        } else if("foodie_a".equals(groupId)) {
            return foodieAStart;
        } else if("stilllife_c".equals(groupId)) {
            return stillLifeCStart;
        } else if("architecture_m".equals(groupId)) {
            return architectureMStart;
        } else if("outside_v".equals(groupId)) {
            return outsideVStart;
        } else if("season".equals(groupId)) {
            return seasonStart;
        }
        return 0;
    }

    /**
     * Maps an adapter position into filterNames by subtracting the favorite count. Example: with 2
     * favorites, position 50 reads filterNames[48]. A negative or too-large index throws, and the
     * catch returns the first name, or an empty string when filterNames is empty.
     */
    public String getFilterName(final int position) {
        //通过特效的positon获取特效的名称
        try {
            return filterNames.get(position - FilterAdapter.favoriteNames.size());
        } catch (Exception e) {
            return filterNames.size() > 0 ? filterNames.get(0) : "";
        }
    }

    /**
     * No bounds check: a position outside filterTypes throws IndexOutOfBoundsException.
     */
    public FilterType getFilterType(final int position) {
        return filterTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // The cast holds because onCreateViewHolder creates only FilterViewHolder instances.
        final FilterViewHolder viewHolder = (FilterViewHolder) vh;
        final FilterType filterType = filterTypes.get(position);

        // Store entry: shows a fixed drawable, hides the name with INVISIBLE so it keeps its
        // space, and removes both icons. Each branch sets every view's state explicitly because a
        // recycled holder still carries the previous row's settings.
        if(filterType == FilterType.STORE) {
            if(viewHolder.thumbnail != null) {
                viewHolder.thumbnail.setImageResource(R.drawable.filter_store);
            }
            if(viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.INVISIBLE);
            }
            if (viewHolder.primeIcon != null) {
                viewHolder.primeIcon.setVisibility(View.GONE);
            }
            if (viewHolder.favoriteIcon != null) {
                viewHolder.favoriteIcon.setVisibility(View.GONE);
            }
        } else {
//            判断是否是收藏特效，设置favorite_icon是否显示
            if(viewHolder.primeIcon != null) {
                // The prime icon is hidden on every row that is not the store entry.
                viewHolder.primeIcon.setVisibility(View.GONE);
            }
            // The favorite check compares display names, not enum values, so both the copy
            // inserted at index 2 and the group's own entry show the icon.
            if(favoriteNames.size() > 0){
                String typeName = FilterHelper.getName(filterType);
                if(favoriteNames.contains(typeName)){
                    if(viewHolder.favoriteIcon != null) {
                        viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(viewHolder.favoriteIcon != null) {
                        viewHolder.favoriteIcon.setVisibility(View.GONE);
                    }
                }
            }else{
                if(viewHolder.favoriteIcon != null) {
                    viewHolder.favoriteIcon.setVisibility(View.GONE);
                }
            }

            // A failure while loading the thumbnail is ignored, leaving whatever image the
            // recycled view already held.
            try {
                if(viewHolder.thumbnail != null) {
                    if (FilterHelper.isFromFile(filterType)) {
                        // A file-based thumbnail is read from filterPaths at position minus 95
                        // minus the favorite count. Example: position 100 with 2 favorites reads
                        // filterPaths[3]. The bitmap is decoded from disk during each bind, on the
                        // thread that binds.
                        viewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(filterPaths.get(position - 95 - FilterAdapter.favoriteNames.size())));
                    } else {
                        viewHolder.thumbnail.setImageBitmap(FilterHelper.getThumbnail(context, filterType));
                    }
                }
            } catch (Exception e) {
            }

            if(viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(FilterHelper.getName(filterType));
            }
            // The selected row gets the primary colour and every other row gets opaque white. The
            // store row skips this step, but its text is invisible.
            if(position == selectedPosition) {
                if(viewHolder.nameText != null) {
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.primary_color));
                }
            } else {
                if(viewHolder.nameText != null) {
                    viewHolder.nameText.setTextColor(0xFFFFFFFF);
                }
            }
        }

        if(viewHolder.rootLayout != null) {
            // The handler captures this bind's position. It stays current because each structural
            // change in this class calls notifyDataSetChanged, which rebinds the rows with fresh
            // positions.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Position 0 is never made the selected row, but the listener is still told
                    // about the tap.
                    if(position != 0) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }

                    if(listener != null) {
                        // For one tap, onFilterChanged is always called before onFilterClicked.
                        listener.onFilterChanged(position, filterTypes.get(position));
                    }
                    // Like the call above it, this call is made only when a listener has been set.
                    if(listener != null) {
                        listener.onFilterClicked(position);
                    }
                }
            });

//            长按收藏或取消收藏滤镜
            viewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The store entry, the entry named Original and file-based filters cannot be
                    // favorited. Returning true still consumes the long press, so Android performs
                    // no click after it.
                    if(filterType == FilterType.STORE || FilterHelper.getName(filterType).equals("Original")
                            || FilterHelper.isFromFile(filterType))
                        return true;
                    String typeName = FilterHelper.getName(filterType);
                    // Two branches add a favorite in the same way: when the favorites list is
                    // empty, and when this name is not yet in it.
                    if(favoriteNames.size() > 0){
                        if(favoriteNames.contains(typeName)){
                            //如果收藏列表中存在，则移除,执行删除操作
                            for(int i = 0; i < filterTypes.size(); i++){
                                if(FilterHelper.getName(filterTypes.get(i)).equals(typeName)){
                                    filterTypes.remove(i);
                                    break;
                                }
                            }
                            favoriteNames.remove(typeName);
                            favoriteTypeNames.remove(filterType.toString());
                            // Moves the highlight back by one to follow the items that shifted up.
                            // Example: selected 6 becomes 5.
                            if(selectedPosition > 1){
                                selectedPosition = selectedPosition - 1;
                            }
                            favoriteCount--;
                            if(viewHolder.favoriteIcon != null) {
                                viewHolder.favoriteIcon.setVisibility(View.GONE);
                            }
                            // The adapter's list has changed size, so a full refresh follows.
                            notifyDataSetChanged();
                        }else{
                            //如果收藏列表中不存在，则增加,执行添加操作
                            filterTypes.add(2, filterType);
                            favoriteNames.add(typeName);
                            favoriteTypeNames.add(filterType.toString());

                            // Inserting at index 2 pushes every item from index 2 on down by one,
                            // so a selection above 1 moves with it. Example: selected 2 becomes 3,
                            // still the same filter.
                            if(selectedPosition > 1){
                                selectedPosition = selectedPosition + 1;
                            }
                            favoriteCount++;
                            if(viewHolder.favoriteIcon != null) {
                                viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                            }

                            // The flag and the broadcast announce that a new favorite now sits
                            // near the front of the list.
                            favoriteAdded = true;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));

                            notifyDataSetChanged();
                            // Records the favorited display name as the event parameter; this
                            // happens only when a favorite is added, not when one is removed.
                            LogAnalytic.onEvent(context, "main_click_filter_collect_para", typeName);
                        }
                    }else{
                        //如果收藏列表中不存在，则增加,执行添加操作
                        filterTypes.add(2, filterType);  //插入到列表位置2
                        favoriteNames.add(typeName);
                        favoriteTypeNames.add(filterType.toString());
                        if(selectedPosition > 1){
                            selectedPosition = selectedPosition + 1;
                        }
                        favoriteCount++;
                        if(viewHolder.favoriteIcon != null) {
                            viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                        }

                        // Same flag and broadcast as the other add branch, so the effect of adding
                        // does not depend on whether favorites existed before.
                        favoriteAdded = true;
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_goto_filter_first_item_layout"));

                        notifyDataSetChanged();
                        LogAnalytic.onEvent(context, "main_click_filter_collect_para", typeName);
                    }
                    //            通知收藏滤镜状态已变化
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("set_favorite_filter_status"));
                    // Both the add and remove paths reach the status broadcast just above, and
                    // each consumes the long press.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, viewGroup, false);
        FilterViewHolder vh = new FilterViewHolder(view);
        // Views are looked up once per holder. An id missing from the layout leaves its field
        // null, which is why binding checks each field before use.
        vh.thumbnail = (ImageView) view.findViewById(R.id.filter_thumb_image);
        vh.nameText = (TextView) view.findViewById(R.id.filter_thumb_name);
        vh.rootLayout = (FrameLayout) view.findViewById(R.id.filter_root);
        vh.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        vh.favoriteIcon = (ImageView) view.findViewById(R.id.favorite_icon);
        return vh;
    }

    /**
     * View cache filled by onCreateViewHolder; it holds no logic of its own.
     */
    final class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText;
        FrameLayout rootLayout;
        ImageView primeIcon;
        ImageView favoriteIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Tap callbacks: onFilterChanged receives the position and its FilterType, then
     * onFilterClicked receives the same position.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int position, FilterType filterType);
        void onFilterClicked(int postion);
    }

}
