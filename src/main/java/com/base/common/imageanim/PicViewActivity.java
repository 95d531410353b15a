/*
 * onCreate builds the views in code and decodes the picture down-sampled. On first creation with a
 * rect, it hides the image until layout so move(false) can place it on the thumbnail and animate
 * it to full size. Taps and back both go through onBackPressed, which animates back into rect
 * before close(); without a rect it closes at once. move() works in screen coordinates: it pins
 * the pivot to the top-left corner and turns the rect's offset and size ratio into translation and
 * scale. close() turns off the window animation, so only the view animation shows.
 */
package com.base.common.imageanim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a saved picture ("image_file") full screen. It grows out of the thumbnail's on-screen
 * bounds ("rect", drawn with the thumbnail's "scaleType") and shrinks back into them on a tap or
 * back.
 */
public class PicViewActivity extends AppCompatActivity {

    private ImageView imageView;
    private Rect rect;
    private ImageView.ScaleType scaleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image_file");
        // Either extra may be absent; a null rect turns off both the entry and the exit animation.
        rect = getIntent().getParcelableExtra("rect");
        scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        // At full screen the whole picture is shown; the thumbnail's scale type is used only while
        // the animation runs.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (path != null) {
            imageView.setImageBitmap(decode(path));
        }
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On re-creation, for example after rotation, savedInstanceState is non-null, so the entry
        // animation is not replayed.
        if (rect != null && savedInstanceState == null) {
            // INVISIBLE rather than GONE, so the view is still laid out; visible, it would flash
            // at full size for a frame before the move begins.
            imageView.setVisibility(View.INVISIBLE);
            // post runs after the first layout pass, when the view's size and screen position are
            // known.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.VISIBLE);
                    move(false, new Runnable() {
                        @Override
                        public void run() {
                            // Once at full size, the view goes back to FIT_CENTER in place of the
                            // thumbnail scale type that move() set.
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    });
                }
            });
        }
    }

    /** Decodes the picture, halved until it is at most twice the screen's longer side. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The limit is twice the screen's longer side: a 1080x2340 screen gives 4680.
        int max = 2 * Math.max(metrics.widthPixels, metrics.heightPixels);
        // inSampleSize only doubles. A 12000-pixel-wide picture against 4680 goes 12000, then
        // 6000, then 3000, so it is decoded at one quarter.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Moves the image into the thumbnail's bounds, or out of them to full screen; then runs end. */
    private void move(boolean toThumbnail, Runnable end) {
        // Before layout the view has no size and the scales below would divide by zero, so the end
        // action runs at once without animating.
        if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
            end.run();
            return;
        }
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // Offset from the view's screen position to the rect's top-left corner; with the pivot at
        // 0,0, this translation puts the view's corner on the rect's corner.
        float x = rect.left - location[0];
        float y = rect.top - location[1];
        // A 270x270 rect on a 1080x1920 view gives scaleX 0.25 and scaleY 0.140625, so the scaled
        // view covers exactly the rect.
        float scaleX = rect.width() / (float) imageView.getWidth();
        float scaleY = rect.height() / (float) imageView.getHeight();
        if (scaleType != null) {
            // While small, the view draws the picture with the thumbnail's scale type, so the
            // picture fills the rect the way the thumbnail did.
            imageView.setScaleType(scaleType);
        }
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        // Entering, the view first jumps onto the rect and then animates to its identity
        // transform; leaving, it animates from its current state into the rect.
        if (!toThumbnail) {
            imageView.setTranslationX(x);
            imageView.setTranslationY(y);
            imageView.setScaleX(scaleX);
            imageView.setScaleY(scaleY);
        }
        // Animates all four properties together over 250 ms, then runs end.
        imageView.animate().translationX(toThumbnail ? x : 0).translationY(toThumbnail ? y : 0)
                .scaleX(toThumbnail ? scaleX : 1).scaleY(toThumbnail ? scaleY : 1)
                .setDuration(250).withEndAction(end).start();
    }

    @Override
    public void onBackPressed() {
        // Without a rect there is no thumbnail to shrink into.
        if (rect == null) {
            close();
            return;
        }
        move(true, new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private void close() {
        finish();
        // No window animation, because the view animation has already played the exit.
        overridePendingTransition(0, 0);
    }
}
