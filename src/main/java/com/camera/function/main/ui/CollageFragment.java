/*
 * Handles the nine buttons of the collage and aspect-ratio panel: each tap tells the host camera
 * activity what to do and redraws all nine buttons so that exactly one shows its selected image.
 * The 16:9 and 4:3 choices close the panel through hideCollagePanel. The 1:1 choice broadcasts
 * cancel_collage_mode. Each grid choice passes a layout string such as "2x2" to setCollageLayout.
 * The static collageMode flag records whether a grid layout is active, and every branch ends with
 * the activity's rl_collage_bg view hidden.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bestselfie.sticker.R;
import com.camera.function.main.util.LogAnalytic;

public class CollageFragment extends Fragment {
    private View rootView;
    /**
     * Host activity, cast once in onCreateView; the click listener calls its panel and layout
     * methods and looks up activity-level views through it.
     */
    private CameraMainActivity activity;
    /**
     * The nine panel buttons. Each click branch rewrites the image of all of them, so adding a
     * button means adding a line to every case of the switch below.
     */
    private ImageButton ratio16x9Button, ratio1x1Button, ratio4x3Button, collage1x2Button, collage2x1Button, collage2x2Button, collage1x3Button, collage3x1Button, collage3x3Button;

    /**
     * Public and static, so other code can read it without holding this fragment, and one value is
     * shared by all instances. Every grid case sets it true; the 1:1 case and the default case set
     * it false.
     */
    public static boolean collageMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_collage, container, false);
        // The cast throws ClassCastException if this fragment is placed in any activity other than
        // CameraMainActivity.
        activity = (CameraMainActivity)getActivity();

        ratio16x9Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_16x9);
        ratio1x1Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_1x1);
        ratio4x3Button = (ImageButton) rootView.findViewById(R.id.ib_ratio_4x3);
        collage1x2Button = (ImageButton) rootView.findViewById(R.id.ib_collage_1x2);
        collage2x1Button = (ImageButton) rootView.findViewById(R.id.ib_collage_2x1);
        collage2x2Button = (ImageButton) rootView.findViewById(R.id.ib_collage_2x2);
        collage1x3Button = (ImageButton) rootView.findViewById(R.id.ib_collage_1x3);
        collage3x1Button = (ImageButton) rootView.findViewById(R.id.ib_collage_3x1);
        collage3x3Button = (ImageButton) rootView.findViewById(R.id.ib_collage_3x3);

        // All nine buttons share one listener, which tells them apart by view id in its switch.
        ratio16x9Button.setOnClickListener(clickListener);
        ratio1x1Button.setOnClickListener(clickListener);
        ratio4x3Button.setOnClickListener(clickListener);
        collage1x2Button.setOnClickListener(clickListener);
        collage2x1Button.setOnClickListener(clickListener);
        collage2x2Button.setOnClickListener(clickListener);
        collage1x3Button.setOnClickListener(clickListener);
        collage3x1Button.setOnClickListener(clickListener);
        collage3x3Button.setOnClickListener(clickListener);

        return rootView;
    }

    /**
     * Created as a field initializer, so it exists before onCreateView hands it to the buttons. It
     * reads activity and the button fields, which are set in onCreateView before any button can be
     * clicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looked up from the activity on each click because it is not part of rootView. Grid
            // cases make it VISIBLE, the three ratio cases make it INVISIBLE (keeping its layout
            // space), and the default case leaves it as it is.
            ImageButton autoModeButton = (ImageButton) activity.findViewById(R.id.ib_auto_collage);
            // Each case sets all nine images. Cases that break continue to the shared hide of
            // rl_collage_bg after the switch, while cases that return hide it themselves first, so
            // every path ends with that view invisible.
            switch (v.getId()) {
                case R.id.ib_ratio_16x9:
                    // Full-screen ratio: logs the event and asks the activity to close the panel.
                    LogAnalytic.onEvent(activity, "main_click_fullscreen");
                    activity.hideCollagePanel();
                    autoModeButton.setVisibility(View.INVISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_ratio_1x1:
                    // The 1:1 choice means no collage: it clears the flag and tells
                    // local-broadcast listeners in the app to leave collage mode. Unlike the other
                    // ratio cases, it neither logs an event nor calls hideCollagePanel.
                    collageMode = false;
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cancel_collage_mode"));
                    autoModeButton.setVisibility(View.INVISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    // This button's selected image is collage_none_slt. Grid cases and the default
                    // case show collage_none on it, while the 16:9 and 4:3 cases show ratio_1x1,
                    // so its unselected look depends on which branch ran last.
                    ratio1x1Button.setImageResource(R.drawable.collage_none_slt);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                case R.id.ib_ratio_4x3:
                    // The scene-effect removal broadcast is sent only while
                    // CameraApplication.sceneEffectEnabled is true; the rest of the 4:3 handling
                    // runs either way.
                    if (CameraApplication.sceneEffectEnabled) {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
                    }
                    LogAnalytic.onEvent(activity, "main_click_43");
                    activity.hideCollagePanel();
                    autoModeButton.setVisibility(View.INVISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
                case R.id.ib_collage_1x2:
                    // Every grid case follows the same pattern: set the flag, log its own event,
                    // pass the layout string to the activity, show the auto button, and mark only
                    // the pressed grid as selected.
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_12");
                    // The string matches the button id suffix, so ib_collage_1x2 sends "1x2"; the
                    // other grid cases pass "2x1", "2x2", "1x3", "3x1" and "3x3" the same way.
                    activity.setCollageLayout("1x2");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_2x1:
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_21");
                    activity.setCollageLayout("2x1");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_2x2:
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_22");
                    activity.setCollageLayout("2x2");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_1x3:
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_13");
                    activity.setCollageLayout("1x3");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_3x1:
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_31");
                    activity.setCollageLayout("3x1");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    break;
                case R.id.ib_collage_3x3:
                    collageMode = true;
                    LogAnalytic.onEvent(activity, "collage_click_33");
                    activity.setCollageLayout("3x3");
                    autoModeButton.setVisibility(View.VISIBLE);
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
                    break;
                default:
                    // Runs for any view id not listed above. It treats the tap as no collage and
                    // shows 16:9 as selected, without logging, calling the activity's panel
                    // methods or touching the auto button.
                    collageMode = false;
                    ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
                    ratio1x1Button.setImageResource(R.drawable.collage_none);
                    ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
                    collage1x2Button.setImageResource(R.drawable.collage_1x2);
                    collage2x1Button.setImageResource(R.drawable.collage_2x1);
                    collage2x2Button.setImageResource(R.drawable.collage_2x2);
                    collage1x3Button.setImageResource(R.drawable.collage_1x3);
                    collage3x1Button.setImageResource(R.drawable.collage_3x1);
                    collage3x3Button.setImageResource(R.drawable.collage_3x3);
                    activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
                    return;
            }
            // Shared end for every case that breaks: the collage background is hidden once a
            // choice has been made.
            activity.findViewById(R.id.rl_collage_bg).setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
