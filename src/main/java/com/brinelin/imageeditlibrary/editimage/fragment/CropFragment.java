/*
 * Runs the editor's crop tool. A row of aspect-ratio buttons sets the ratio of the activity's crop
 * frame, and ApplyTask cuts the framed region out of a bitmap on a background thread, then hands
 * the result to the activity. onCreateView supplies a cached root view, and onActivityCreated
 * binds the buttons, icons and labels; onClick, backToMain and the task all rely on that binding.
 * Cropping maps the on-screen frame into bitmap pixels through the main image view's matrix,
 * clamps it to the bitmap, and rescales the static ImageSize width and height to the cropped
 * share. backToMain restores the editor and recycles the crop bitmaps, and onPostExecute calls it
 * only after the result has been copied.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.helper.AppQuery;
import com.base.common.helper.LogUtil;
import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.ImageEditRes;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.util.PreviewCache;
import com.brinelin.imageeditlibrary.editimage.utils.ImageSize;
import com.brinelin.imageeditlibrary.editimage.utils.MatrixValues;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;

/**
 * 图片裁剪界面：选择裁剪比例并裁剪主图片
 */
public class CropFragment extends BaseEditFragment implements
    View.OnClickListener {

  public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.h";
  /**
   * The crop frame view belongs to the activity. It is taken from activity.cropView in
   * onActivityCreated and is null before then. cropImage reads both its frame and its current
   * ratio.
   */
  public CropImageView cropView;
  public float widthScale = 1.0f;
  public float heightScale = 1.0f;
  /**
   * The host editor is a plain public field that nothing in this class assigns. setUserVisibleHint
   * and onClick check it for null, but onActivityCreated, backToMain and the task dereference it
   * directly, so it must be set before the fragment's activity is created.
   */
  public EditImageActivity activity;
  public ApplyTask applyTask;
  float ratio;
  RectF cropRect;
  ImageView customIcon;
  TextView customText;
  /**
   * The view is inflated only once and then reused. Later onCreateView calls return this same
   * instance, so the views that onActivityCreated found inside it stay the ones on screen.
   */
  private View rootView;
  private LinearLayout customLayout;

  /**
   * The layouts are the clickable containers, one per ratio button. onClick compares the clicked
   * view to them by identity, not by id.
   */
  private LinearLayout crop11Layout;
  private LinearLayout crop45Layout;
  private LinearLayout crop43Layout;
  private LinearLayout crop21Layout;
  private LinearLayout crop23Layout;
  private LinearLayout cropCoverLayout;
  private LinearLayout crop169Layout;
  private LinearLayout crop916Layout;
  private LinearLayout crop34Layout;
  private LinearLayout crop32Layout;

  /**
   * Each icon shows either its normal drawable or its "_select" variant, depending on which ratio
   * is active.
   */
  private ImageView icon11;
  private ImageView icon45;
  private ImageView icon43;
  private ImageView icon21;
  private ImageView icon23;
  private ImageView iconCover;
  private ImageView icon169;
  private ImageView icon916;
  private ImageView icon34;
  private ImageView icon32;

  /**
   * Each label is either the highlight colour or white, and it always changes together with the
   * icon of the same ratio.
   */
  private TextView text11;
  private TextView text45;
  private TextView text43;
  private TextView text21;
  private TextView text23;
  private TextView textCover;
  private TextView text169;
  private TextView text916;
  private TextView text34;
  private TextView text32;

  /**
   * cropImage fills this with the region cut from the input bitmap. backToMain recycles it and
   * sets it to null.
   */
  private Bitmap croppedBitmap;
  /**
   * This is the copy of croppedBitmap that the task returns. onPostExecute copies it again before
   * backToMain recycles it.
   */
  private Bitmap croppedCopy;
  /**
   * This scroll view holds the ratio buttons. Touching it shows the commit button even before a
   * ratio is chosen.
   */
  private HorizontalScrollView cropButtonsScroll;

  /**
   * @return a new CropFragment.
   */
  public static CropFragment newInstance() {
    // No arguments are stored, so the caller has to assign activity before the fragment reaches
    // onActivityCreated.
    return new CropFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The editor shows the crop frame when the tool opens, but not the apply bar that holds the
   * commit button, so the page shows it.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // activity is only a field and may not be assigned yet when this hint arrives, so the bar is
    // shown only once it is.
    if (isVisibleToUser && activity != null) {
      activity.bottomBtnLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      // With a null parent, the inflater ignores the root element's layout parameters from XML,
      // and the container decides the size instead.
      rootView = inflater.inflate(
          ImageEditRes.LayoutRes.fragment_edit_image_crop, null);
    }
    return rootView;
  }

  @Override
  public void onClick(View v) {
    // Each branch applies one crop ratio and updates the highlight the same way: the chosen icon
    // gets its "_select" drawable and its label turns 0xFFF7B935, while every other icon and label
    // goes back to normal and white. When adding a ratio, add its icon and label to every branch
    // and to backToMain(), or a stale highlight stays on screen.
    if (v == customLayout) {
      // When the activity is missing or the main image has no bitmap rect yet, the click does
      // nothing at all. The frame, the highlight and the commit button all stay as they were. Each
      // later branch uses the same guard.
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // A ratio of -1 means free cropping with no fixed aspect. cropImage and backToMain use the same
        // value.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), -1.0f);
        customIcon.setImageResource(
            ImageEditRes.DrawableRes.ic_crop_free_select);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFF7B935);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        // Picking any ratio makes the commit button visible, so the user can apply the crop right
        // away.
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop11Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // In this code a ratio is width divided by height, so 1.0 gives a square frame. cropImage
        // gives 1.0 its own branch when it rescales ImageSize, making width and height equal.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 1.0f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1_select);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFF7B935);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop45Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 0.8 equals 4/5, so the frame is taller than wide. Because it is below 1, cropImage
        // derives the ImageSize width from the height.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 0.8f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5_select);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFF7B935);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop43Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 4/3 is about 1.333 and above 1. cropImage therefore scales the ImageSize width first and
        // sets height = width / ratio. For a width of 2000 that gives a height of 1500.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 4f / 3f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3_select);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFF7B935);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop21Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // A ratio of 2.0 makes the frame twice as wide as it is tall.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 2.0f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1_select);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFF7B935);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop23Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 2/3 is about 0.667 and below 1. cropImage scales the height first and sets width =
        // height * ratio. For a height of 1500 that gives a width of 1000.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 2f / 3f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3_select);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFF7B935);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == cropCoverLayout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // The fixed value 2.66 is above 1, so cropImage treats this button like the other
        // landscape ratios.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 2.66f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover_select);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFF7B935);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop169Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 16/9 is about 1.778. In cropImage a width of 2000 then gives a height of (int)(2000 /
        // 1.778) = 1125.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 16f / 9f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9_select);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFF7B935);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop916Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 9/16 is about 0.5625, the portrait mirror of 16:9. It uses the height-first branch in
        // cropImage.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 9f / 16f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16_select);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFF7B935);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop34Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 3/4 equals 0.75. In cropImage a height of 2000 then gives a width of 1500.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 3f / 4f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4_select);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFF7B935);
        text32.setTextColor(0xFFFFFFFF);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    } else if (v == crop32Layout) {
      if (activity != null && activity.mainImage.getBitmapRect() != null) {
        // 3/2 equals 1.5, so the frame is landscape and the width is scaled first.
        cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), 3f / 2f);
        customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
        icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
        icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
        icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
        icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
        icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
        iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
        icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
        icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
        icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
        icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2_select);
        customText.setTextColor(0xFFFFFFFF);
        text11.setTextColor(0xFFFFFFFF);
        text45.setTextColor(0xFFFFFFFF);
        text43.setTextColor(0xFFFFFFFF);
        text21.setTextColor(0xFFFFFFFF);
        text23.setTextColor(0xFFFFFFFF);
        textCover.setTextColor(0xFFFFFFFF);
        text169.setTextColor(0xFFFFFFFF);
        text916.setTextColor(0xFFFFFFFF);
        text34.setTextColor(0xFFFFFFFF);
        text32.setTextColor(0xFFF7B935);
        activity.commitButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * The views are looked up here, after onCreateView has set rootView. onClick and backToMain
   * dereference these fields, so they must not run before this method.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This step dereferences activity, so the field must already be set. Every later use of
    // cropView depends on this assignment.
    cropView = activity.cropView;
    // The layout must contain each of these ids with the matching view type. Otherwise the cast
    // throws, or the first later dereference of the field throws.
    cropButtonsScroll = (HorizontalScrollView) rootView.findViewById(ImageEditRes.IdRes.crop_btn_layout);
    customLayout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_custom);
    crop11Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_1_1);
    crop45Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_4_5);
    crop43Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_4_3);
    crop21Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_2_1);
    crop23Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_2_3);
    cropCoverLayout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_cover);
    crop169Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_16_9);
    crop916Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_9_16);
    crop34Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_3_4);
    crop32Layout = (LinearLayout) rootView.findViewById(ImageEditRes.IdRes.crop_3_2);
    // All eleven ratio containers share this fragment as their click listener, and onClick tells
    // them apart by identity.
    customLayout.setOnClickListener(this);
    crop11Layout.setOnClickListener(this);
    crop45Layout.setOnClickListener(this);
    crop43Layout.setOnClickListener(this);
    crop21Layout.setOnClickListener(this);
    crop23Layout.setOnClickListener(this);
    cropCoverLayout.setOnClickListener(this);
    crop169Layout.setOnClickListener(this);
    crop916Layout.setOnClickListener(this);
    crop34Layout.setOnClickListener(this);
    crop32Layout.setOnClickListener(this);
    // The icons and labels are found after the listeners are attached. This works because clicks
    // arrive on the main thread only after this method returns.
    customIcon = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_custom_image);
    icon11 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_1_1_image);
    icon45 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_4_5_image);
    icon43 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_4_3_image);
    icon21 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_2_1_image);
    icon23 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_2_3_image);
    iconCover = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_cover_image);
    icon169 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_16_9_image);
    icon916 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_9_16_image);
    icon34 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_3_4_image);
    icon32 = (ImageView) rootView.findViewById(ImageEditRes.IdRes.crop_3_2_image);
    customText = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_custom_text);
    text11 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_1_1_text);
    text45 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_4_5_text);
    text43 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_4_3_text);
    text21 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_2_1_text);
    text23 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_2_3_text);
    textCover = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_cover_text);
    text169 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_16_9_text);
    text916 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_9_16_text);
    text34 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_3_4_text);
    text32 = (TextView) rootView.findViewById(ImageEditRes.IdRes.crop_3_2_text);
    // 触摸比例栏时显示确认按钮
    cropButtonsScroll.setOnTouchListener(new View.OnTouchListener() {
      // Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
      @Override public final boolean onTouch(View view, MotionEvent event) {
        // Any exception in here is caught and dropped. If activity is null, the touch simply skips
        // showing the button.
        try {
          if (activity.commitButton != null) {
            activity.commitButton.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {}
        return false;
      }
    });
  }

  /**
   * 重置所有参数
   */
  public final void backToMain() {
    // The activity's mode goes back to 0, and the main image can be scaled again once the crop
    // frame is hidden.
    activity.currentMode = 0;
    cropView.setVisibility(View.GONE);
    activity.mainImage.setScaleEnabled(true);
    activity.bottomGallery.setCurrentItem(0);
    // The frame returns to the free ratio (-1), measured against the image's current bounds. This
    // matches the highlight reset below, where no ratio button is left selected.
    cropView.setRatioCropRect(activity.mainImage.getBitmapRect(), -1.0f);
    activity.bottomBtnLayout.setVisibility(View.GONE);
    activity.currentEditName.setText("");

     // onPostExecute gives the activity its own copy before it calls this method, so recycling
     // here does not touch the bitmap now on screen. Nulling the fields makes a second call skip
     // them.
     if(croppedBitmap != null && !croppedBitmap.isRecycled()) {
       croppedBitmap.recycle();
       croppedBitmap = null;
     }
     if(croppedCopy != null && !croppedCopy.isRecycled()) {
       croppedCopy.recycle();
       croppedCopy = null;
     }

    // Every icon and label, including the free one, returns to its unselected look, so no ratio
    // appears chosen the next time the tool opens.
    customIcon.setImageResource(ImageEditRes.DrawableRes.ic_crop_free);
    icon11.setImageResource(ImageEditRes.DrawableRes.ic_crop_1_1);
    icon45.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_5);
    icon43.setImageResource(ImageEditRes.DrawableRes.ic_crop_4_3);
    icon21.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_1);
    icon23.setImageResource(ImageEditRes.DrawableRes.ic_crop_2_3);
    iconCover.setImageResource(ImageEditRes.DrawableRes.ic_crop_cover);
    icon169.setImageResource(ImageEditRes.DrawableRes.ic_crop_16_9);
    icon916.setImageResource(ImageEditRes.DrawableRes.ic_crop_9_16);
    icon34.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_4);
    icon32.setImageResource(ImageEditRes.DrawableRes.ic_crop_3_2);
    customText.setTextColor(0xFFFFFFFF);
    text11.setTextColor(0xFFFFFFFF);
    text45.setTextColor(0xFFFFFFFF);
    text43.setTextColor(0xFFFFFFFF);
    text21.setTextColor(0xFFFFFFFF);
    text23.setTextColor(0xFFFFFFFF);
    textCover.setTextColor(0xFFFFFFFF);
    text169.setTextColor(0xFFFFFFFF);
    text916.setTextColor(0xFFFFFFFF);
    text34.setTextColor(0xFFFFFFFF);
    text32.setTextColor(0xFFFFFFFF);
  }

  /**
   * Crops params[0] in doInBackground, then applies the result on the main thread in
   * onPostExecute. The crop coordinates are computed for the bitmap shown in the activity's main
   * image, so the bitmap passed in should have that same size.
   */
  public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public ApplyTask() {}

    /**
     * The byte argument is ignored; this constructor only delegates to the no-argument one.
     */
    public ApplyTask(byte unused) {
      this();
    }

    /**
     * Only the first argument is used. If the call passes no bitmap, cropImage catches the
     * resulting exception and returns activity.sourceBitmap.
     */
    @Override protected final Bitmap doInBackground(Bitmap... params) {
      return cropImage(params);
    }

    /**
     * The overload that takes a result exists only from API level 11. Both cancel hooks just call
     * super, so croppedBitmap and croppedCopy are left for backToMain to recycle.
     */
    @TargetApi(11) @Override
    protected final void onCancelled(Bitmap result) {
      super.onCancelled(result);
    }

    @Override protected final void onCancelled() {
      super.onCancelled();
    }

    @Override protected final void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * This runs on the main thread after cropImage returns. The outer try means an exception here
     * leaves the editor in crop mode, without a reset or a toast.
     */
    @Override protected final void onPostExecute(Bitmap result) {

      super.onPostExecute(result);
      try {
        // A non-null result is copied before backToMain() runs, because it recycles croppedCopy, and
        // that is usually the object returned here.
        if(result != null) {
          // getConfig can return null for some bitmaps, so ARGB_8888 is used in that case. The
          // copy keeps the result's mutability.
          Bitmap copy = result.copy(result.getConfig() != null
              ? result.getConfig() : Bitmap.Config.ARGB_8888, result.isMutable());
          activity.setBitmap(copy);
          backToMain();
        } else {
          // With no result, the activity gets sourceBitmap back and the crop state is reset. The
          // error toast follows only when the fragment is still attached.
          activity.setBitmap(activity.sourceBitmap);
          backToMain();
          // getActivity is null once the fragment has been detached. The reset above has already
          // run, so only the toast is skipped.
          if (getActivity() == null) {
            return;
          }
          try {
            ToastUtil.makeText(getActivity(),
                ImageEditRes.StringRes.error).show();
          } catch (Exception e) {}
        }
      } catch (Exception e) {}
    }

    /**
     * The result comes in four steps: read the frame, map it into bitmap pixels, cut it out with a
     * fast path or a clamped path, and rescale ImageSize to the cropped share of the source. Every
     * step reads activity and cropView state from the background thread.
     */
    private Bitmap cropImage(Bitmap... params) {
      try {
        // mapRect below writes into this rect in place and does not copy it.
        RectF cropRect = cropView.getCropRect();

        Matrix m = activity.mainImage.getImageViewMatrix();

        // Matrix.getValues fills nine floats in row-major order. MatrixValues reads those nine
        // values and produces the matrix that is loaded into tmp.
        float[] matrixValues = new float[9];
        m.getValues(matrixValues);

        MatrixValues mValues = new MatrixValues(matrixValues).inverse();

        Matrix tmp = new Matrix();
        // Mapping through tmp turns view coordinates into bitmap pixel coordinates. Take a view
        // matrix that scales by 0.5 and shifts by (100, 50). Its inverse maps a view x of 300 to a
        // bitmap x of (300 - 100) / 0.5 = 400.
        tmp.setValues(mValues.getValues());

        //获取以imageView为"标准"，(0,0)在bitmap上的真实坐标
        tmp.mapRect(cropRect);
        //裁剪框完全在bitmap内
        if (params[0].getWidth() > (int) cropRect.left + Math.round(
            cropRect.width())
            && params[0].getHeight() > (int) cropRect.top
            + Math.round(cropRect.height())
            //剪裁框的上下左右不能为负数
            && cropRect.left > 0
            && cropRect.top > 0) {
          if (cropView.getRatio() == 1.0f) {
            croppedBitmap = Bitmap.createBitmap(params[0],
                (int) cropRect.left, (int) cropRect.top,
                Math.round(cropRect.width()),
                Math.round(cropRect.height()));
            croppedCopy = Bitmap.createBitmap(croppedBitmap);
          } else {
            croppedBitmap = Bitmap.createBitmap(params[0],
                (int) cropRect.left, (int) cropRect.top,
                Math.round(cropRect.width()),
                Math.round(cropRect.height()));
            croppedCopy = Bitmap.createBitmap(croppedBitmap);
          }
        } else {
          // Negative offsets become 0, and any size that would pass the edge is cut to the pixels
          // left. Take a bitmap 1000 wide, with left -20.4 and width 1030.2. Then x = 0, and
          // round(1030.2) + 0 = 1030 is not below 1000, so w = 1000.
          int x = cropRect.left < 0 ? 0 : (int) cropRect.left;
          int y = cropRect.top < 0 ? 0 : (int) cropRect.top;
          int w = Math.round(cropRect.width()) + x < params[0].getWidth()
              ? Math.round(cropRect.width())
              : params[0].getWidth() - x;
          int h = Math.round(cropRect.height()) + y < params[0].getHeight()
              ? Math.round(cropRect.height())
              : params[0].getHeight() - y;
          if (cropView.getRatio() == 1.0f) {
            croppedBitmap = Bitmap.createBitmap(params[0], x, y, w, h);
            croppedCopy = Bitmap.createBitmap(croppedBitmap);
          } else {
            croppedBitmap = Bitmap.createBitmap(params[0], x, y, w, h);
            croppedCopy = Bitmap.createBitmap(croppedBitmap);
          }
        }
        // ImageSize is static and shared, so the original file is measured only when it has no
        // size yet. inJustDecodeBounds fills outWidth and outHeight without decoding the pixels.
        if(!ImageSize.hasSize()){
          BitmapFactory.Options opt = new BitmapFactory.Options();
          opt.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(activity.imagePath, opt);
          int orientation = AppQuery.getExifRotation(activity.imagePath);
          // When the reported rotation is 90 or 270, width and height are swapped, so the size
          // matches the rotated image.
          if(orientation == 90 || orientation == 270){
            ImageSize.width = opt.outHeight;
            ImageSize.height = opt.outWidth;
          }else{
            ImageSize.width = opt.outWidth;
            ImageSize.height = opt.outHeight;
          }
          if(PreviewCache.isWide()){
            ImageSize.clear();
          }
        }

        // ImageSize is scaled by the frame's share of sourceBitmap. cw and ch are rounded from the
        // mapped frame, not from the clamped bitmap. Exact float comparison works because onClick
        // and backToMain set -1.0f and 1.0f exactly.
        float ratio = cropView.getRatio();
        int w = activity.sourceBitmap.getWidth();
        int h = activity.sourceBitmap.getHeight();
        int cw = Math.round(cropRect.width());
        int ch = Math.round(cropRect.height());
        if(ratio == -1.0f){
          // Free ratio scales each side on its own. Take ImageSize 4000x3000, a source of 1000x750
          // and a frame of 500x300. That gives (int)(4000 * 500 / 1000) = 2000 and (int)(3000 *
          // 300 / 750) = 1200.
          ImageSize.width = (int) (ImageSize.width * cw * 1.0f / w);
          ImageSize.height = (int) (ImageSize.height * ch * 1.0f / h);
        } else if(ratio == 1.0f){
          // For a square ratio, the shorter side of the source decides the size. With a landscape
          // source of 1000x750, an ImageSize height of 3000 and ch 300, both sides become 1200.
          if(w > h) {
            ImageSize.width = ImageSize.height = (int) (ImageSize.height * ch * 1.0f / h);
          } else {
            ImageSize.width = ImageSize.height = (int) (ImageSize.width * cw * 1.0f / w);
          }
        } else if(ratio > 1.0f){
          // For landscape ratios, the width is scaled and the height follows from it. With a ratio
          // of 1.5 and a scaled width of 2000, the height is (int)(2000 / 1.5) = 1333.
          ImageSize.width = (int) (ImageSize.width * cw * 1.0f / w);
          ImageSize.height = (int) (ImageSize.width / ratio);
        } else{
          // For portrait ratios other than 1, the height is scaled and the width follows from it.
          // With a ratio of 0.8 and a scaled height of 1500, the width is 1200.
          ImageSize.height = (int) (ImageSize.height * ch * 1.0f / h);
          ImageSize.width = (int) (ImageSize.height * ratio);
        }
        new StringBuilder("sWidth: ").append(ImageSize.width);
        LogUtil.log();
        new StringBuilder("sHeight: ").append(ImageSize.height);
        LogUtil.log();
        // The result is the copy, not croppedBitmap. backToMain() later recycles both.
        return croppedCopy;
      } catch (Exception e) {
        return activity.sourceBitmap;
      }
    }
  }
}
