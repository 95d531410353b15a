/*
 * Swaps the shutter icon between its pressed and released forms as the button is pressed and let
 * go. Both methods run the same three checks in the same order, so each pressed icon has one
 * matching released icon.
 */
package com.camera.function.main.ui;

import com.bestselfie.sticker.R;
import com.camera.function.main.ui.module.TakePhotoButton;

/**
 * Picks the pressed and released shutter icons from three things: the video page, the recording controls, and
 * a ratio above 1.8, which selects the "_s8" variant.
 */
final class ShutterPressListener implements TakePhotoButton.PressCallback {
    final CameraMainActivity activity;

    ShutterPressListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutterPressed() {
        if (this.activity.videoPageOn) {
            // On the video page, recordingUiShown picks the end-record icons over the record
            // icons.
            if (this.activity.recordingUiShown) {
                if (CameraMainActivity.aspectRatio > 1.8d) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_pressed);
                }
            } else if (CameraMainActivity.aspectRatio > 1.8d) {
                this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed_s8);
            } else {
                this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_pressed);
            }
        } else if (CameraMainActivity.aspectRatio > 1.8d) {
            this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed_s8);
        } else {
            this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_pressed);
        }
    }

    @Override
    public final void onShutterReleased() {
        if (this.activity.videoPageOn) {
            // The release mirrors the press: each pressed icon is replaced by the same name
            // without "_pressed".
            if (this.activity.recordingUiShown) {
                if (CameraMainActivity.aspectRatio > 1.8d) {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_end_s8);
                } else {
                    this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_end);
                }
            } else if (CameraMainActivity.aspectRatio > 1.8d) {
                this.activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
            } else {
                this.activity.takePhotoButton.setImageResource(R.drawable.ic_record);
            }
        } else if (CameraMainActivity.aspectRatio > 1.8d) {
            this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo_s8);
        } else {
            this.activity.takePhotoButton.setImageResource(R.drawable.ic_take_photo);
        }
    }
}
