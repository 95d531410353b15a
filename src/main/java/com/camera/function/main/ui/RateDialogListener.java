/*
 * Opens the store page for the host activity's own package through RateHelper.goToMarket, then
 * dismisses the rate dialog passed in at construction.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

import com.base.common.helper.RateHelper;

final class RateDialogListener implements View.OnClickListener {
	final CameraSettingsFragment fragment;
	final Dialog dialog;

	RateDialogListener(CameraSettingsFragment fragment, Dialog dialog) {
		this.fragment = fragment; 
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		RateHelper.goToMarket(fragment.getActivity(), fragment.getActivity().getPackageName());
		this.dialog.dismiss();
	}
}
