/*
 * Handles a new rear video size when the 4K-capable entry arrays are in use. It sets the summary
 * to the matching resolution label. FHD, 1:1 and HD show a possible-failure toast when
 * CameraApplication.getMemoryMb() is 2048 or less, and VGA does not warn. For every value it then
 * sets CameraApplication.videoSizeChanged and stores change_rear_video_size as true, so
 * CameraSettingsFragment stops resetting the rear size to its memory-based default. Returning true
 * lets the value persist.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;

final class RearVideo4kSizeListener implements Preference.OnPreferenceChangeListener {
	final CameraSettingsFragment fragment;

	RearVideo4kSizeListener(CameraSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String value = newValue.toString();
		if (value != null) {
			if (value.equals("video_size_uhd")) {
				preference.setSummary("UHD 4K, 3840x2160");

				try {
					// The UHD warning is fixed English text and is shown on every device,
					// regardless of memory.
					ToastUtil.makeText(fragment.getActivity(), "4K video need phone support, it may fail in some cases").show();
				} catch (Exception e) {
				}
			} else if (value.equals("video_size_fhd")) {
				preference.setSummary("FHD 1920x1080");

				try {
					if (CameraApplication.getMemoryMb() <= 2048) {
						ToastUtil.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.might_fail_record_video)).show();
					}
				} catch (Exception e) {
				}
			} else if (value.equals("video_size_1_1")) {
				preference.setSummary("1:1 1440x1440");

				try {
					if (CameraApplication.getMemoryMb() <= 2048) {
						ToastUtil.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.might_fail_record_video)).show();
					}
				} catch (Exception e) {
				}
			} else if (value.equals("video_size_hd")) {
				preference.setSummary("HD 1280x720");

				try {
					if (CameraApplication.getMemoryMb() <= 2048) {
						ToastUtil.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.might_fail_record_video)).show();
					}
				} catch (Exception e) {
				}
			} else if (value.equals("video_size_vga")) {
				preference.setSummary("VGA 640x480");
			}
		}
		CameraApplication.videoSizeChanged = true;
		PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
		return true;
	}
}
