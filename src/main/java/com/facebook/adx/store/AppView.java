/*
 * Draws one store entry as a card: a square cropped icon, a two-line title and a full-width action
 * button. The button is green "Install" or gray "Open", chosen by setAppInstalled. Its click
 * handlers read the app field when clicked, not when created, so setApp must be called before a
 * click for them to work.
 */
package com.facebook.adx.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.lazylist.ImageLoader;

public class AppView extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    private Button installButton;
    /**
     * Kept from the constructor and used by the click handlers to start activities.
     */
    private Context context;
    /**
     * Read at click time by the button handlers; it stays null until setApp is called.
     */
    private AppMonster app;

    public AppView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AppMonster getApp() {
        return app;
    }

    public void setApp(AppMonster app) {
        this.app = app;
    }

    /**
     * Builds the whole card once at construction; later setters only change content, not
     * structure.
     */
    private void init() {
        setBackgroundColor(Color.WHITE);
        LinearLayout wrapperView = new LinearLayout(getContext());
        wrapperView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wrapperView.setOrientation(LinearLayout.VERTICAL);

        // Background
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // Radius and stroke width here are raw pixels, unlike the dp-converted paddings and
        // margins.
        drawable.setCornerRadius(5);
        drawable.setStroke(1, Color.parseColor("#c4c4c4"));
        wrapperView.setBackgroundDrawable(drawable);

        int padding = Convert.dpToPx(getContext(), 10);
        wrapperView.setPadding(padding, padding, padding, padding);

        iconView = new SquareImageView(getContext());
        // SquareImageView with MATCH_PARENT width keeps the icon as wide as the card.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        wrapperView.addView(iconView);

        titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Convert.dpToPx(getContext(), 16);
        titleView.setLayoutParams(params);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Exactly two lines keep every card the same height, with long titles cut off by an
        // ellipsis.
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        wrapperView.addView(titleView);

        installButton = new Button(getContext());
        LinearLayout.LayoutParams btnLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Convert.dpToPx(getContext(), 36));
        btnLParams.topMargin = Convert.dpToPx(getContext(), 8);
        installButton.setLayoutParams(btnLParams);
        installButton.setTextColor(Color.WHITE);
        installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        wrapperView.addView(installButton);

        addView(wrapperView);
    }

    /**
     * Loading goes through the shared ImageLoader instance, so recycled cards reuse the same
     * loader.
     */
    public void loadIcon(String url) {
        ImageLoader.getInstance(getContext()).DisplayImage(url, iconView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each call swaps the button background, text and listener, so a recycled card can switch
     * between states.
     */
    public void setAppInstalled(boolean installed) {
        if (installed) {
            // The 300x300 solid bitmap is center-cropped and rounded to 5dp by
            // RoundCornerDrawable, giving a plain rounded fill.
            Bitmap bitmap = BitmapUtils.createBitmapFromColor(Color.parseColor("#7b7b7b"), 300, 300);
            RoundCornerDrawable drawable =
                    new RoundCornerDrawable(bitmap, Convert.dpToPx(getContext(), 5), 0,
                            RoundCornerDrawable.Type.centerCrop);
            installButton.setBackgroundDrawable(drawable);
            installButton.setText("Open");
            installButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the installed app through its launcher intent, found by the package
                    // name.
                    Intent launchIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(app.getPackageName());
                    context.startActivity(launchIntent);
                }
            });
        } else {
            Bitmap bitmap = BitmapUtils.createBitmapFromColor(Color.parseColor("#4CAF50"), 300, 300);
            RoundCornerDrawable drawable =
                    new RoundCornerDrawable(bitmap, Convert.dpToPx(getContext(), 5), 0,
                            RoundCornerDrawable.Type.centerCrop);
            installButton.setBackgroundDrawable(drawable);
            installButton.setText("Install");
            installButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app's link with ACTION_VIEW; if nothing can handle it, the error
                    // is only logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app.getLink()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
