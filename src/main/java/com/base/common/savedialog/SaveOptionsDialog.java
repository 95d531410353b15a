/*
 * Builds a dialog where the user picks one of the supplied resolutions and one of the save
 * formats, then reports the choice through SaveOptionsListener. The constructor wires all views
 * and listeners and stores the dialog in the public field without showing it, so the caller must
 * show it. The quality and format buttons hold the current choice as their own text; each popup
 * row only rewrites that text, and the Save handler parses it back into a SaveSelection. Popups
 * are built on first use and dropped when the dialog is dismissed.
 */
package com.base.common.savedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.AppResources;
import com.base.common.helper.FeatureFlags;

import java.io.File;
import java.util.ArrayList;

public final class SaveOptionsDialog {

    /**
     * Read again when Save is pressed, so replacing it later changes who receives onSave or
     * onCancel.
     */
    public SaveOptionsListener listener;
    /**
     * Null when the constructor found no resolutions; otherwise the built dialog, not yet shown.
     */
    public Dialog dialog;
    /**
     * Created on the first quality-button click and reset to null by the dialog's dismiss
     * listener, so the next click after a dismiss builds a new popup.
     */
    PopupWindow qualityPopup;
    Button qualityButton;
    /**
     * Created and reset the same way as qualityPopup, by the format button.
     */
    PopupWindow formatPopup;
    Button formatButton;

    /**
     * The quality popup fills its three labels only when exactly this many resolutions are given.
     */
    private final int qualityCount = 3;
    private final int formatCount = 2;
    private String title;
    private String format;
    private String savePath;
    /**
     * Inverse of the checkbox: checked, the initial state, gives false and unchecked gives true;
     * the value is passed to onSave.
     */
    boolean showAgain = false;//是否显示此dialog
    /**
     * Pixel offsets from 7dp and 3dp, truncated by the cast; at density 1.5 they become 10 and 4,
     * so each popup opens 10px left and 4px up from its button.
     */
    int popupOffsetX;
    int popupOffsetY;
    /**
     * Created on the first Save click and then reused, so a resolution matched on an earlier click
     * stays if a later click matches none.
     */
    SaveSelection selection;

    /**
     * A null or empty resolutions list skips all view setup, calls listener.onCancel if a listener
     * is given, and leaves dialog null.
     */
    public SaveOptionsDialog(final Context context, String title, String format, String savePath, final ArrayList<ResolutionItem> resolutions, final SaveOptionsListener listener) {
        this.title = title;
        this.format = format;
        this.savePath = savePath;
        this.popupOffsetX = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        this.popupOffsetY = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        this.listener = listener;
        // Stays null on the early-exit path; copied to the field only at the end.
        Dialog dialog = null;
        if (context == null || resolutions == null || resolutions.size() == 0) {
            if (listener != null) {
                listener.onCancel();
            }
        }else {
            // Used by the format popup rows; the button itself starts with the format argument,
            // which need not match any of these entries.
            String[] formatStrings = context.getResources().getStringArray(
                    AppResources.array.save_format_options);
            View contentView = LayoutInflater.from(context).inflate(
                    AppResources.layout.dialog_save_options_layout, null);
            qualityButton = (Button)contentView.findViewById(AppResources.id.save_quality);
            formatButton = (Button)contentView.findViewById(AppResources.id.save_format);
            RelativeLayout notShowLayout = (RelativeLayout)contentView.findViewById(AppResources.id.not_show_layout);
            TextView savePathView = (TextView) contentView.findViewById(AppResources.id.tv_save_path);
            CheckBox showAgainBox = (CheckBox)contentView.findViewById(AppResources.id.cb_not_show);
            Button saveButton = (Button)contentView.findViewById(AppResources.id.save);
            contentView.findViewById(AppResources.id.frame_ad_layout);
            contentView.findViewById(AppResources.id.ad_layout);
            contentView.findViewById(AppResources.id.divider);
            notShowLayout.setVisibility(View.VISIBLE);
            saveButton.setAllCaps(false);
            saveButton.setText(AppResources.string.Save);
            // Button text is the quality, four spaces, then the resolution; Save splits on exactly
            // those four spaces, so quality Q with resolution R shows "Q    R" and is read back as
            // Q.
            qualityButton.setText(resolutions.get(0).quality + "    " + resolutions.get(0).getResolution());
            formatButton.setText(this.format);
            qualityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Three-way toggle: show the hidden popup, hide the showing one, or build the
                    // popup on the first click.
                    if (qualityPopup != null && !qualityPopup.isShowing()) {
                        qualityPopup.showAsDropDown(qualityButton, -popupOffsetX, -popupOffsetY);
                    }else if (qualityPopup != null && qualityPopup.isShowing()){
                        qualityPopup.dismiss();
                    }else {
                        final ArrayList<ResolutionItem> resolutionItems = resolutions;
                        // Outside-touchable and focusable, with a background set, so touches
                        // outside can close it.
                        qualityPopup = new PopupWindow(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        View contentView = LayoutInflater.from(context).inflate(
                                AppResources.layout.layout_save_size_options_popup_window, null);
                        qualityPopup.setContentView(contentView);
                        qualityPopup.setOutsideTouchable(true);
                        qualityPopup.setFocusable(true);
                        Drawable backgroundDrawable = context.getResources().getDrawable(
                                AppResources.drawable.layerlist_save_option_popup_window_background);
                        qualityPopup.setBackgroundDrawable(backgroundDrawable);

                        TextView quality1 = (TextView) contentView.findViewById(AppResources.id.quality1);
                        TextView quality2 = (TextView) contentView.findViewById(AppResources.id.quality2);
                        TextView quality3 = (TextView) contentView.findViewById(AppResources.id.quality3);

                        TextView resolution1 = (TextView)contentView.findViewById(AppResources.id.original_resolution);
                        TextView resolution2 = (TextView) contentView.findViewById(AppResources.id.middle_resolution);
                        TextView resolution3 = (TextView)contentView.findViewById(AppResources.id.low_resolution);

                        // With any other count the labels keep their layout text, and a row
                        // whose index is missing only closes the popup.
                        if (resolutionItems != null && resolutionItems.size() == qualityCount) {
                            quality1.setText(resolutionItems.get(0).quality);
                            quality2.setText(resolutionItems.get(1).quality);
                            quality3.setText(resolutionItems.get(2).quality);
                            resolution1.setText(resolutionItems.get(0).getResolution());
                            resolution2.setText(resolutionItems.get(1).getResolution());
                            resolution3.setText(resolutionItems.get(2).getResolution());
                        }
                        LinearLayout ll_original = (LinearLayout) contentView.findViewById(AppResources.id.ll_original);
                        LinearLayout ll_middle = (LinearLayout) contentView.findViewById(AppResources.id.ll_middle);
                        LinearLayout ll_low = (LinearLayout) contentView.findViewById(AppResources.id.ll_low);
                        final ArrayList<ResolutionItem> finalResolutionItems = resolutions;
                        // The first row always reads index 0, which the non-empty check in the
                        // constructor guarantees; the other two rows check the size first.
                        ll_original.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (finalResolutionItems != null) {
                                    qualityButton.setText(finalResolutionItems.get(0).quality + "    " + finalResolutionItems.get(0).getResolution());
                                }
                                if (qualityPopup != null) {
                                    qualityPopup.dismiss();
                                }
                            }
                        });
                        final ArrayList<ResolutionItem> finalResolutionItems1 = resolutions;
                        ll_middle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (finalResolutionItems1 != null && finalResolutionItems1.size() > 1) {
                                    qualityButton.setText(finalResolutionItems1.get(1).quality + "    " + finalResolutionItems1.get(1).getResolution());
                                }
                                if (qualityPopup != null) {
                                    qualityPopup.dismiss();
                                }
                            }
                        });
                        final ArrayList<ResolutionItem> finalResolutionItems2 = resolutions;
                        ll_low.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (finalResolutionItems2 != null && finalResolutionItems2.size() > 2) {
                                    qualityButton.setText(finalResolutionItems2.get(2).quality + "    " + finalResolutionItems2.get(2).getResolution());
                                }
                                if (qualityPopup != null) {
                                    qualityPopup.dismiss();
                                }
                            }
                        });
                        // ACTION_OUTSIDE dismisses the popup and consumes the event; any other
                        // event returns false and is handled normally.
                        qualityPopup.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                if (event == null || qualityPopup == null) {
                                    return false;
                                }
                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                    qualityPopup.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Drops down below the button, shifted left and up by the pixel offsets.
                        qualityPopup.showAsDropDown(qualityButton, -popupOffsetX, -popupOffsetY);
                    }
                }
            });
            formatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (formatPopup != null && !formatPopup.isShowing()) {
                        formatPopup.showAsDropDown(formatButton, -popupOffsetX, -popupOffsetY);
                    }else if (formatPopup != null && formatPopup.isShowing()){
                        formatPopup.dismiss();
                    }else {
                        // The first row selects formatStrings[0] and the second formatStrings[1],
                        // so the array needs at least two entries.
                        final String[] formats = formatStrings;
                        formatPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View contentView = LayoutInflater.from(context).inflate(
                                AppResources.layout.layout_save_format_options_popup_window, null);
                        formatPopup.setContentView(contentView);
                        formatPopup.update();
                        formatPopup.setOutsideTouchable(true);
                        formatPopup.setFocusable(true);
                        Drawable backgroundDrawable = context.getResources().getDrawable(
                                AppResources.drawable.layerlist_save_option_popup_window_background);
                        formatPopup.setBackgroundDrawable(backgroundDrawable);

                        LinearLayout ll_jpg = (LinearLayout) contentView.findViewById(AppResources.id.ll_jpg_format);
                        LinearLayout ll_png = (LinearLayout)contentView.findViewById(AppResources.id.ll_png_format);
                        ll_jpg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (formats != null) {
                                    formatButton.setText(formats[0]);
                                }
                                if (formatPopup != null) {
                                    formatPopup.dismiss();
                                }
                            }
                        });
                        ll_png.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (formats != null) {
                                    formatButton.setText(formats[1]);
                                }
                                if (formatPopup != null) {
                                    formatPopup.dismiss();
                                }
                            }
                        });
                        // Same outside-touch handling as the quality popup.
                        formatPopup.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(View v, MotionEvent event) {
                                if (event == null || formatPopup == null) {
                                    return false;
                                }

                                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                    formatPopup.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                        formatPopup.showAsDropDown(formatButton, -popupOffsetX, -popupOffsetY);
                    }
                }
            });
            // Set together with checking the box so both start in step; the listener is attached
            // afterwards, so this setChecked does not fire it.
            showAgain = false;
            showAgainBox.setChecked(true);
            showAgainBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showAgain = (!isChecked);
                }
            });
            // Shows only the directory part of savePath: "/a/b/c.jpg" gives "/a/b". savePath must
            // contain File.separator, since lastIndexOf returns -1 otherwise and substring then
            // throws.
            String dir = savePath.substring(0, savePath.lastIndexOf(File.separator));
            String tmp2 = "savePath: " + dir;
            FeatureFlags.init();
            savePathView.setText(dir);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Recovers the chosen quality from the button text; resolutions are matched by
                    // quality name alone, and with duplicate names the last match wins.
                    String temp = qualityButton.getText().toString();
                    String[] split = temp.split("    ");
                    String qualityName = split[0];
                    String formatName = formatButton.getText().toString();
                    if (selection == null) {
                        selection = new SaveSelection();
                    }
                    for (int i = 0; i < resolutions.size(); ++i) {
                        ResolutionItem resolutionItem = resolutions.get(i);
                        if (resolutionItem != null && qualityName.equals(resolutionItem.quality)) {
                            selection.resolution = resolutionItem;
                        }
                    }
                    // Taken verbatim from the button, so it is the constructor's format argument
                    // if no format row was picked.
                    selection.format = formatName;
                    // The dialog is dismissed before the listener runs, and its dismiss listener
                    // clears both popups.
                    if (SaveOptionsDialog.this.dialog != null) {
                        SaveOptionsDialog.this.dialog.dismiss();
                    }
                    if (SaveOptionsDialog.this.listener != null) {
                        // onSave needs a non-empty format and a matched resolution; otherwise the
                        // listener gets onCancel.
                        if (selection != null && !TextUtils.isEmpty(
                                selection.format) && selection.resolution != null) {
                            SaveOptionsDialog.this.listener.onSave(selection, showAgain);
                        } else {
                            SaveOptionsDialog.this.listener.onCancel();
                        }
                    }
                }
            });
            // The transparent window background leaves only the inflated layout visible.
            dialog = new Dialog(context);
            dialog.setContentView(contentView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The title divider is looked up by name at run time; when no such id or view exists
            // the null check below skips it.
            int appearanceId = context.getResources().getIdentifier(
                    "android:id/titleDivider", null, null);

            View view = dialog.findViewById(appearanceId);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            // Only clears the popup references; dismissing by Back or from outside the Save button
            // calls neither listener method.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    qualityPopup = null;
                    formatPopup = null;
                }
            });
            // Outside touches leave the dialog open, while Back still cancels it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        this.dialog = dialog;
    }
}
