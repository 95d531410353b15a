/*
 * Dismisses the dialog passed in at construction when the attached view, the rate dialog's close
 * icon, is clicked.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final CameraSettingsFragment fragment;
	final Dialog dialog;

	CloseDialogListener(CameraSettingsFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
