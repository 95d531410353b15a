/*
 * Handles a new rear video size when the non-4K entry arrays are in use. It updates the summary
 * and warns about FHD, 1:1 and HD at 2048 MB or less, the same as the 4K variant, but has no UHD
 * case. A video_size_uhd value therefore gets no summary update. For every value it sets
 * CameraApplication.videoSizeChanged and stores change_rear_video_size as true, which ends the
 * memory-based reset of the rear size in CameraSettingsFragment.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;

final class RearVideoSizeListener implements Preference.OnPreferenceChangeListener {
	final CameraSettingsFragment fragment;
	RearVideoSizeListener(CameraSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String value = newValue.toString();
		if (value != null) {
			if (value.equals("video_size_fhd")) {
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
		// Set even for VGA or unmatched values, so any change counts as a user choice.
		CameraApplication.videoSizeChanged = true;
		PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
		return true;
	}
}
