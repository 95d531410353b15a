package com.camera.function.main.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import com.bestselfie.sticker.R;

final class CameraFeedBackMoreActivity$6 implements TextWatcher {
	final CameraFeedBackMoreActivity activity;

	CameraFeedBackMoreActivity$6(CameraFeedBackMoreActivity activity) {
		this.activity=activity;
	}

	public final void afterTextChanged(Editable editable) {
		if (editable.length() > 0) {
			CameraFeedBackMoreActivity.getSendButton(activity).setClickable(true);
			CameraFeedBackMoreActivity.getSendButton(activity).setBackgroundResource(R.drawable.dialog_bg);
		} else {
			CameraFeedBackMoreActivity.getSendButton(activity).setClickable(false);
			CameraFeedBackMoreActivity.getSendButton(activity).setBackgroundResource(R.drawable.dialog_prime_later_btn_bg);
		}
	}

	public final void beforeTextChanged(CharSequence charSequence, int arg1,
                                        int arg2, int arg3) {
	}

	public final void onTextChanged(CharSequence arg0, int arg1,
			int arg2, int arg3) {
	}
}
