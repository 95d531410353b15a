/*
 * Touch handler for the compare button that changes the screen while the button is held and
 * reverses the change on release. The edit mode chooses what changes: modes 2, 9, 11, 12, 6 and 13
 * show compareImage, mode 5 hides the sticker fragment's lockView, and mode 7 hides the tag
 * fragment's lockView. Those three branches also swap the icon to its pressed image. Any other
 * mode changes nothing.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.ImageEditRes;

final class EditImageActivity$7
        implements View.OnTouchListener {
    final EditImageActivity activity;

    EditImageActivity$7(EditImageActivity paramEditImageActivity) {
        activity = paramEditImageActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Raw action codes are used: 0 is ACTION_DOWN and 1 is ACTION_UP. Moves and all other
        // actions change nothing.
        switch (paramMotionEvent.getAction()) {

            case 0:
                // On press in these modes, compareImage is made visible above the edit.
                if ((activity.editMode == 2) || (activity.editMode == 9)
                        || (activity.editMode == 11) || (activity.editMode == 12)
                        || (activity.editMode == 6) || (activity.editMode == 13)) {
                    activity.compareImage.setVisibility(View.VISIBLE);
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare_pressed);
                }
                else if (activity.editMode == 5) {
                    // lockView can be null, so it is checked before it is hidden; the icon still
                    // switches either way.
                    if (activity.stickerFragment.lockView != null) {
                        activity.stickerFragment.lockView.setVisibility(View.GONE);
                    }
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare_pressed);
                } else if (activity.editMode == 7) {
                    if (activity.tagFragment.lockView != null) {
                        activity.tagFragment.lockView.setVisibility(View.GONE);
                    }
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare_pressed);
                }
                break;

            // Release mirrors the press branches: it hides compareImage or shows the lockView
            // again, and restores the unpressed icon.
            case 1:
                if ((activity.editMode == 2) || (activity.editMode == 9)
                        || (activity.editMode == 11) || (activity.editMode == 12)
                        || (activity.editMode == 6) || (activity.editMode == 13)) {
                    activity.compareImage.setVisibility(View.GONE);
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare);
                } else if (activity.editMode == 5) {
                    if (activity.stickerFragment.lockView != null) {
                        activity.stickerFragment.lockView.setVisibility(View.VISIBLE);
                    }
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare);
                } else if (activity.editMode == 7) {
                    if (activity.tagFragment.lockView != null) {
                        activity.tagFragment.lockView.setVisibility(View.VISIBLE);
                    }
                    activity.compareIcon.setImageResource(ImageEditRes.DrawableRes.ic_edit_compare);
                }
                break;
        }

        // Returning true consumes the gesture, so the view keeps receiving the ACTION_UP that
        // follows ACTION_DOWN.
        return true;
    }
}
