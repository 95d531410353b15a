/*
 * Handles a new front-camera video size. It sets the summary to the matching resolution label, and
 * for FHD, 1:1 and HD it shows a possible-failure toast when CameraApplication.getMemoryMb() is
 * 2048 or less; VGA does not warn. For every value it then sets CameraApplication.videoSizeChanged
 * and stores change_front_video_size as true, which stops CameraSettingsFragment from resetting
 * the front size on later onCreate calls. Returning true lets the value persist.
 */
package com.camera.function.main.ui;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;

final class FrontVideoSizeListener implements Preference.OnPreferenceChangeListener {
	final CameraSettingsFragment fragment;

	FrontVideoSizeListener(CameraSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final String value = newValue.toString();
		if (value != null) {
			if (value.equals("video_size_fhd")) {
				preference.setSummary("FHD 1920x1080");

				try {
					// For example, 2048 MB warns and 3072 MB does not. Toast errors are swallowed
					// so the change still goes through.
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
		// Runs for any value, so even VGA or an unmatched value marks the front size as
		// user-chosen.
		CameraApplication.videoSizeChanged = true;
		PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
		return true;
	}
}
