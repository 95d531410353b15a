/*
 * Dismisses the dialog passed in at construction when the rate dialog's later view is clicked, and
 * opens nothing else.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class LaterDialogListener implements View.OnClickListener {
	final CameraSettingsFragment fragment; 
	final Dialog dialog;

	LaterDialogListener(CameraSettingsFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
