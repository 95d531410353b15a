/*
 * Builds the camera settings screen from a preference XML picked by API level and screen size. In
 * one long onCreate it looks up each preference by key, sets its summary from the stored
 * SharedPreferences value, and attaches listeners that update that summary, report LogAnalytic
 * events, or open dialogs and activities. setupQualityPreference fills the photo quality lists.
 * The video size lists are filled from memory size and capability flags and handed to
 * RearVideoSizeListener, RearVideo4kSizeListener and FrontVideoSizeListener. Several click
 * handlers share lastClickTime as one 500 ms debounce. The static size helpers at the end choose a
 * Camera.Size by height against the screen width and touch no fragment state.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.helper.RateHelper;
import com.bestselfie.sticker.R;
import com.camera.function.main.feedback.CameraFeedBackMoreActivity;
import com.camera.function.main.privacy.CameraPrivacyDetailActivity;
import com.camera.function.main.service.NotificationJobService;
import com.camera.function.main.service.NotificationService;
import com.camera.function.main.util.DoubleTapGuard;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.editimage.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingsFragment extends PreferenceFragment {
	/**
	 * Read only once, at the end of onCreate: while it is false, the face detection switch is
	 * removed from the preference_common category. It must therefore be set before the fragment is
	 * created. Because it is static, every instance shares it.
	 */
	public static boolean faceDetectionEnabled = false;

	/**
	 * These lists are kept as fields so that setupQualityPreference can reach the resolution lists
	 * after onCreate looks them up. They are null until onCreate has run.
	 */
	private ListPreference rearResolutionPref;
	private ListPreference frontResolutionPref;
	private ListPreference rearVideoSizePref;
	private ListPreference frontVideoSizePref;
	/**
	 * Copied from the fragment arguments in onCreate. When true, both photo resolution lists are
	 * disabled.
	 */
	private boolean isCollageMode;
	/**
	 * Time of the last accepted click, shared by the version, feedback, rate, share, privacy and
	 * sticker handlers. A click on any one of them blocks all of them for 500 ms. It starts at 0,
	 * so the first click passes.
	 */
	private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() must not be null, so the fragment has to be created with an arguments
		// Bundle. A Bundle without the isCollageMode key reads as false.
		isCollageMode = bundle.getBoolean("isCollageMode", false);

		// Large and extra-large screens use the legacy layout
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Used on Lollipop and newer when the screen size class is below large, for example a
			// normal-size phone. findPreference results below are used without null checks, so
			// every key looked up must exist in both XML files.
			addPreferencesFromResource(R.xml.preferences);
		} else {
			// Used on any device older than Lollipop, and on large and extra-large screens.
			addPreferencesFromResource(R.xml.preferences_4_x);
		}

		final ListPreference defaultcameraPreference = (ListPreference) findPreference("preference_default_camera");
		// The stored value is read directly to set a matching summary. A null value (never chosen)
		// or a value that matches no branch leaves the summary from the XML unchanged.
		final String defaultcameraKey = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_default_camera", null);
		if (defaultcameraKey != null) {
			if (defaultcameraKey.equals("default_rear_camera")) {
				defaultcameraPreference.setSummary(getResources().getString(R.string.preference_rear_camera));
			} else if (defaultcameraKey.equals("default_front_camera")) {
				defaultcameraPreference.setSummary(getResources().getString(R.string.preference_front_camera));
			}
		}
		
		// The change listener runs before the new value is stored. It only updates the summary and
		// reports the choice, and returning true lets the framework persist the value. A value
		// matching no branch is still stored, just without a summary update.
		defaultcameraPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					if (key.equals("default_rear_camera")) {
						preference.setSummary(getResources().getString(R.string.preference_rear_camera));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_defaultcam_para", "Rear camera");
					} else if (key.equals("default_front_camera")) {
						preference.setSummary(getResources().getString(R.string.preference_front_camera));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_defaultcam_para", "Front camera");
					}
				}
				return true;
			}
		});
		// Reports the tap only. The list dialog still opens because the preference's own click
		// handling runs before this listener is called.
		defaultcameraPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_defaultcam");
				return true;
			}
		});

		final ListPreference dateformatPreference = (ListPreference) findPreference("preference_stamp_dateformat");
		final String date_format = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_stamp_dateformat", null);
		if (date_format != null) {
			// Three numeric formats get literal pattern text as their summary, while Default and
			// None get string resources. The analytics labels are fixed English text, separate
			// from the summaries.
			if (date_format.equals("preference_stamp_dateformat_default")) {
				dateformatPreference.setSummary(getResources().getString(R.string.preference_default));
			} else if (date_format.equals("preference_stamp_dateformat_yyyymmdd")) {
				dateformatPreference.setSummary("yyyy/mm/dd");
			} else if (date_format.equals("preference_stamp_dateformat_ddmmyyyy")) {
				dateformatPreference.setSummary("dd/mm/yyyy");
			} else if (date_format.equals("preference_stamp_dateformat_mmddyyyy")) {
				dateformatPreference.setSummary("mm/dd/yyyy");
			} else if (date_format.equals("preference_stamp_dateformat_none")) {
				dateformatPreference.setSummary(getResources().getString(R.string.preference_none));
			}
		}
		dateformatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					if (key.equals("preference_stamp_dateformat_default")) {
						preference.setSummary(getResources().getString(R.string.preference_default));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp_para", "Default");
					} else if (key.equals("preference_stamp_dateformat_yyyymmdd")) {
						preference.setSummary("yyyy/mm/dd");
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp_para", "yyyy/mm/dd");
					} else if (key.equals("preference_stamp_dateformat_ddmmyyyy")) {
						preference.setSummary("dd/mm/yyyy");
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp_para", "dd/mm/yyyy");
					} else if (key.equals("preference_stamp_dateformat_mmddyyyy")) {
						preference.setSummary("mm/dd/yyyy");
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp_para", "mm/dd/yyyy");
					} else if (key.equals("preference_stamp_dateformat_none")) {
						preference.setSummary(getResources().getString(R.string.preference_none));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp_para", "None");
					}
				}
				return true;
			}
		});
		dateformatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_datestamp");
				return true;
			}
		});

		// Same pattern as the date format list, with four stored keys. Null or unknown values keep
		// the XML summary.
		final ListPreference timeformatPreference = (ListPreference) findPreference("preference_stamp_timeformat");
		final String time_format = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_stamp_timeformat", null);
		if (time_format != null) {
			if (time_format.equals("preference_stamp_timeformat_default")) {
				timeformatPreference.setSummary(getResources().getString(R.string.preference_default));
			} else if (time_format.equals("preference_stamp_timeformat_12hour")) {
				timeformatPreference.setSummary(getResources().getString(R.string.preference_12_hour));
			} else if (time_format.equals("preference_stamp_timeformat_24hour")) {
				timeformatPreference.setSummary(getResources().getString(R.string.preference_24_hour));
			} else if (time_format.equals("preference_stamp_timeformat_none")) {
				timeformatPreference.setSummary(getResources().getString(R.string.preference_none));
			}
		}
		timeformatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					if (key.equals("preference_stamp_timeformat_default")) {
						preference.setSummary(getResources().getString(R.string.preference_default));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timestamp_para", "Default");
					} else if (key.equals("preference_stamp_timeformat_12hour")) {
						preference.setSummary(getResources().getString(R.string.preference_12_hour));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timestamp_para", "12 hour");
					} else if (key.equals("preference_stamp_timeformat_24hour")) {
						preference.setSummary(getResources().getString(R.string.preference_24_hour));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timestamp_para", "24 hour");
					} else if (key.equals("preference_stamp_timeformat_none")) {
						preference.setSummary(getResources().getString(R.string.preference_none));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timestamp_para", "None");
					}
				}
				return true;
			}
		});
		timeformatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timestamp");
				return true;
			}
		});

		// Maps the four volume key actions to their summaries in the same way. There is no
		// fallback summary for other values.
		final ListPreference volumePreference = (ListPreference) findPreference("preference_volume");
		final String volume_keys = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_volume", null);
		if (volume_keys != null) {
			if (volume_keys.equals("volume_take_pictures")) {
				volumePreference.setSummary(getResources().getString(R.string.preference_take_pictures));
			} else if (volume_keys.equals("volume_record_video")) {
				volumePreference.setSummary(getResources().getString(R.string.preference_record_video));
			} else if (volume_keys.equals("volume_zoom")) {
				volumePreference.setSummary(getResources().getString(R.string.preference_zoom));
			} else if (volume_keys.equals("volume_system_volume")) {
				volumePreference.setSummary(getResources().getString(R.string.preference_system_volum));
			}
		}
		volumePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					if (key.equals("volume_take_pictures")) {
						preference.setSummary(getResources().getString(R.string.preference_take_pictures));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_volumekey_para", "Take pictures");
					} else if (key.equals("volume_record_video")) {
						preference.setSummary(getResources().getString(R.string.preference_record_video));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_volumekey_para", "Record video");
					} else if (key.equals("volume_zoom")) {
						preference.setSummary(getResources().getString(R.string.preference_zoom));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_volumekey_para", "Zoom");
					} else if (key.equals("volume_system_volume")) {
						preference.setSummary(getResources().getString(R.string.preference_system_volum));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_volumekey_para", "System volume");
					}
				}
				return true;
			}
		});
		volumePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_volumekey");
				return true;
			}
		});

		// Grid choices: the 3x3 summary is literal text, while None and Square come from string
		// resources.
		final ListPreference gridPreference = (ListPreference) findPreference("preference_grid");
		final String show_grid = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_grid", null);
		if (show_grid != null) {
			if (show_grid.equals("preference_grid_none")) {
				gridPreference.setSummary(getResources().getString(R.string.preference_none));
			} else if (show_grid.equals("preference_grid_3x3")) {
				gridPreference.setSummary("3x3");
			} else if (show_grid.equals("preference_grid_square")) {
				gridPreference.setSummary(getResources().getString(R.string.preference_square));
			}
		}
		gridPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					if (key.equals("preference_grid_none")) {
						preference.setSummary(getResources().getString(R.string.preference_none));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_grid_para", "None");
					} else if (key.equals("preference_grid_3x3")) {
						preference.setSummary("3x3");
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_grid_para", "3x3");
					} else if (key.equals("preference_grid_square")) {
						preference.setSummary(getResources().getString(R.string.preference_square));
						LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_grid_para", "Square");
					}
				}
				return true;
			}
		});
		gridPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_grid");
				return true;
			}
		});

		// No mapping table is used here: the summary is the stored number followed by the unit
		// string. For example, a stored "5" shows "5" plus preference_unit_s.
		final ListPreference timerPreference = (ListPreference) findPreference("preference_timer");
		final String timer = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("preference_timer", null);
		if (timer != null) {
			timerPreference.setSummary(timer + getResources().getString(R.string.preference_unit_s));
		}
		timerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final String key = newValue.toString();
				if (key != null) {
					preference.setSummary(key + getResources().getString(R.string.preference_unit_s));
					// The analytics label appends a literal S, so "5" is reported as "5S".
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timer_para", key + "S");
				}
				return true;
			}
		});
		timerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_timer");
				return true;
			}
		});

		// The version summary is set here to fixed text, not read from the package.
		Preference autoversionPreference = findPreference("preference_version");
		try {
			synchronized (CameraSettingsFragment.class) {
				autoversionPreference.setSummary("v1.0(1)");
			}
		} catch (Exception e) {
		}
		autoversionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Accepted only if more than 500 ms have passed since any debounced click. If
				// DoubleTapGuard.isBlocked returns true for the current process name, the click is
				// dropped without stamping lastClickTime. The rate and share handlers, by
				// contrast, stamp it either way.
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					if (DoubleTapGuard.isBlocked(com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName())) { return true; }
					RateHelper.goToMarket(CameraSettingsFragment.this.getActivity(), CameraSettingsFragment.this.getActivity().getPackageName());
					lastClickTime = System.currentTimeMillis();
				}
				// Returning false lets the framework's remaining click handling run after this
				// handler.
				return false;
			}
		});
		Preference feedbackPreference = findPreference("preference_feedback");
		feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					Intent intent = new Intent(CameraSettingsFragment.this.getActivity(), CameraFeedBackMoreActivity.class); 
					// If a feedback activity is already in the task, the activities above it are
					// cleared instead of a new copy being stacked on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					// resolveActivity guards startActivity, so an unresolvable intent is skipped
					// instead of thrown. lastClickTime is stamped even when nothing resolved.
					if (CameraSettingsFragment.this.getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
						CameraSettingsFragment.this.getActivity().startActivity(intent);
						// activity_in animates the entering screen; 0 means the leaving screen has
						// no animation.
						CameraSettingsFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);
					}
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});

		Preference rateapp = findPreference("preference_rate");
		rateapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					if (!DoubleTapGuard.isBlocked(com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName())) {
						// The dialog is built fresh on each accepted click. The close and later
						// views only dismiss it, and the rate view opens the store and then
						// dismisses it, through the three listener classes.
						View layout = View.inflate(getActivity(), R.layout.dialog_rate_style_one, null);
						final ImageView close = (ImageView) layout.findViewById(R.id.close);
						final TextView content = (TextView) layout.findViewById(R.id.content);
						final Button rate = (Button) layout.findViewById(R.id.rate);
						final TextView later = (TextView) layout.findViewById(R.id.later);

						// The font is loaded from assets on every click and is applied only to the
						// content text.
						Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
						content.setTypeface(typeface);
						Dialog dialog = new Dialog(getActivity());
						dialog.setContentView(layout);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						// getIdentifier returns 0 when the platform has no titleDivider id, so the
						// lookup yields null and this step is skipped. Otherwise the divider line
						// is made transparent.
						final View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
						if (titleDivider != null) {
							titleDivider.setBackgroundColor(Color.TRANSPARENT);
						}
						
						close.setOnClickListener(new CloseDialogListener(CameraSettingsFragment.this, dialog));
						later.setOnClickListener(new LaterDialogListener(CameraSettingsFragment.this, dialog));
						rate.setOnClickListener(new RateDialogListener(CameraSettingsFragment.this, dialog));
						try {
							// Any exception from show() or from the sizing below is swallowed. The
							// dialog may then be missing or unsized, but lastClickTime is still
							// stamped.
							dialog.show();
							WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
							// Width is fixed at 330 dp converted to pixels; height wraps the
							// content.
							lp.width = Math.round(DensityUtil.dpToPx(getActivity(), 330.0F));
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							lp.gravity = Gravity.CENTER_VERTICAL;
							// With CENTER_VERTICAL, a negative y moves the dialog up from center,
							// and taller screens get the smaller shift. For example, aspectRatio
							// 2.0 moves it 20 dp up, while 16:9 (about 1.78) moves it 45 dp up.
							if (CameraMainActivity.aspectRatio > 1.8) {
								lp.y = -Math.round(DensityUtil.dpToPx(getActivity(), 20.0F));
							} else {
								lp.y = -Math.round(DensityUtil.dpToPx(getActivity(), 45.0F));
							}
							// The back key cancels the dialog but an outside tap does not, so the
							// close, later and rate views are the on-screen exits.
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(false);
							dialog.getWindow().setAttributes(lp);
						} catch (Exception e) {
						}
					}

					// Stamped whether or not DoubleTapGuard blocked the dialog.
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});
		Preference share = findPreference("preference_share");
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					if (!DoubleTapGuard.isBlocked(com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName())) {
						try {
							// Sends plain text through a chooser titled with preference_share. Any
							// exception while starting it is swallowed.
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
							intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
							CameraSettingsFragment.this.getActivity().startActivity(Intent.createChooser(intent, getResources().getString(R.string.preference_share)));
						} catch (Exception e) {
						}
					}
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});

		Preference photo_zoom_lens = findPreference("preference_photo_zoom_lens");
		// newValue is cast to Boolean, so this key and the other switch keys handled the same way
		// below must stay two-state preferences in both XML files. Each of these listeners only
		// reports an on or off event and returns true, so the new state is stored.
		photo_zoom_lens.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean b = (Boolean) arg1;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_zoom_lens_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_zoom_lens_off");
				}
				return true;
			}
		});

		// The listener is attached even when faceDetectionEnabled is false. The preference itself
		// is removed only at the end of onCreate.
		Preference facedetect = findPreference("preference_face_detection");
		facedetect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_facedetection_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_facedetection_off");
				}
				return true;
			}
		});

		Preference photoFocusShoot = findPreference("preference_photo_focus_shoot");
		photoFocusShoot.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_photo_focus_shoot_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_photo_focus_shoot_off");
				}
				return true;
			}
		});
		final SwitchPreference photoReviewEnable = (SwitchPreference) findPreference("preference_review_pictures");
		// setChecked both syncs the switch and writes the value back, so a missing key (read as
		// false) becomes a stored false.
		boolean reviewEnable_preview = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_review_pictures", false);
		if (reviewEnable_preview) {
			photoReviewEnable.setChecked(true);
		} else {
			photoReviewEnable.setChecked(false);
		}
		photoReviewEnable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_review_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_review_off");
				}
				return true;
			}
		});

		Preference fcamera_mirror = findPreference("preference_f_camera_mirror");
		fcamera_mirror.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_mirror_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_mirror_off");
				}
				return true;
			}
		});

		Preference photo_sound = findPreference("preference_shutter_sound");
		photo_sound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_sound_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_sound_off");
				}
				return true;
			}
		});

		Preference floatbutton_camera = findPreference("preference_floating_camera_button");
		floatbutton_camera.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_floatbutton_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_floatbutton_off");
				}
				return true;
			}
		});

		Preference sleep_mode = findPreference("preference_sleep_mode");
		sleep_mode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference arg0, Object arg1) {
				boolean b = (Boolean) arg1;
				if (b) {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "main_click_sleepmode_on");
				} else {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "main_click_sleepmode_off");
				}
				return true;
			}
		});

		final SwitchPreference shutNotification = (SwitchPreference) findPreference("preference_notification_push");
		// Same sync as the review switch: push notifications read as off until the user turns them
		// on.
		boolean pushEnable = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("preference_notification_push", false);
		if (pushEnable) {
			shutNotification.setChecked(true);
		} else {
			shutNotification.setChecked(false);
		}
		shutNotification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean b = (Boolean) newValue;
				// Enabling schedules the daily notification through NotificationJobService on API
				// 21 and up, and through NotificationService below that; disabling cancels through
				// the same split. Errors are swallowed and the event is still reported. Returning
				// true stores the new state even if scheduling failed.
				if (b) {
					try {
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							NotificationJobService.scheduleDaily(CameraApplication.getInstance());
						} else {
							NotificationService.scheduleDaily(CameraApplication.getInstance());
						}
					} catch (Exception e) {
					}
					LogAnalytic.onEvent(CameraApplication.getInstance(), "setting_click_push_on");
				} else {
					try {
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							NotificationJobService.cancel(CameraApplication.getInstance());
						} else {
							NotificationService.cancel(CameraApplication.getInstance());
						}
					} catch (Exception e) {
					}
					LogAnalytic.onEvent(CameraApplication.getInstance(), "setting_click_push_off");
				}
				return true;
			}
		});

		Preference privacyPolicyPreference = findPreference("preference_privacy_policy");
		privacyPolicyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Debounced like the feedback item, but starts the privacy activity without a
				// resolveActivity check.
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					Intent privacydetail = new Intent(CameraSettingsFragment.this.getActivity(), CameraPrivacyDetailActivity.class);
					CameraSettingsFragment.this.getActivity().startActivity(privacydetail);
					CameraSettingsFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);

					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});

		rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
		frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");
		rearVideoSizePref = (ListPreference) findPreference("rear_camera_video_size");
		frontVideoSizePref = (ListPreference) findPreference("front_camera_video_size");

		// setupQualityPreference and the video size block below replace these three-value entries.
		// They stay in effect only where those later calls do not reach setEntries.
		String[] qualities = {"1", "2", "3"};
		rearResolutionPref.setEntries(qualities);
		rearResolutionPref.setEntryValues(qualities);
		rearResolutionPref.setDefaultValue("1");
		frontResolutionPref.setEntries(qualities);
		frontResolutionPref.setEntryValues(qualities);
		frontResolutionPref.setDefaultValue("1");
		rearVideoSizePref.setEntries(qualities);
		rearVideoSizePref.setEntryValues(qualities);
		rearVideoSizePref.setDefaultValue("1");
		frontVideoSizePref.setEntries(qualities);
		frontVideoSizePref.setEntryValues(qualities);
		frontVideoSizePref.setDefaultValue("1");

		// The front list (any non-zero argument) is set up before the rear list (0).
		setupQualityPreference(1);
		setupQualityPreference(0);

		// is_support_4k_record selects both the entry arrays and the listener class:
		// RearVideo4kSizeListener also handles video_size_uhd, RearVideoSizeListener does not.
		// Within each branch, is_support_preview_square_1440 selects the square variant of the
		// arrays.
		boolean is_support_4k_record = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_4k_record", false);
		if (is_support_4k_record) {
			if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
				rearVideoSizePref.setEntries(R.array.preference_video_size_square_entries);
				rearVideoSizePref.setEntryValues(R.array.preference_video_size_square_values);
			} else {
				rearVideoSizePref.setEntries(R.array.preference_video_size_entries);
				rearVideoSizePref.setEntryValues(R.array.preference_video_size_values);
			}

			// Until a rear listener stores change_rear_video_size as true, each onCreate
			// overwrites the rear size with a memory-based default. setValue also persists it. Up
			// to 1024 MB gives the VGA summary, 1025 to 2048 MB gives HD, and anything above gives
			// FHD; for example, 1536 MB takes the middle branch.
			boolean changeRearVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size", false);
			if (!changeRearVideoSize) {
				if (CameraApplication.getMemoryMb() <= 1024) {
					// The stored value comes from a string resource while the summary text is
					// written literally, so the two have to be kept in step by hand.
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
					rearVideoSizePref.setSummary("VGA 640x480");
				} else if (CameraApplication.getMemoryMb() > 1024 && CameraApplication.getMemoryMb() <= 2048) {
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
					rearVideoSizePref.setSummary("HD 1280x720");
				} else {
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
					rearVideoSizePref.setSummary("FHD 1920x1080");
				}
			} else {
				// Once the user has chosen a size, only the summary is refreshed from the stored
				// value. video_size_uhd is recognised only in this 4K branch.
				final String defaultRearVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("rear_camera_video_size", null);
				if (defaultRearVideoSize != null) {
					if (defaultRearVideoSize.equals("video_size_uhd")) {
						rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
					} else if (defaultRearVideoSize.equals("video_size_fhd")) {
						rearVideoSizePref.setSummary("FHD 1920x1080");
					} else if (defaultRearVideoSize.equals("video_size_1_1")) {
						rearVideoSizePref.setSummary("1:1 1440x1440");
					} else if (defaultRearVideoSize.equals("video_size_hd")) {
						rearVideoSizePref.setSummary("HD 1280x720");
					} else if (defaultRearVideoSize.equals("video_size_vga")) {
						rearVideoSizePref.setSummary("VGA 640x480");
					}
				}
			}
			rearVideoSizePref.setOnPreferenceChangeListener(new RearVideo4kSizeListener(this));
		} else {
			// Mirrors the branch above using the rear_ arrays. The listener is
			// RearVideoSizeListener, which has no UHD case.
			if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
				rearVideoSizePref.setEntries(R.array.preference_rear_video_size_square_entries);
				rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_square_values);
			} else {
				rearVideoSizePref.setEntries(R.array.preference_rear_video_size_entries);
				rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_values);
			}

			boolean changeRearVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size", false);
			if (!changeRearVideoSize) {
				if (CameraApplication.getMemoryMb() <= 1024) {
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
					rearVideoSizePref.setSummary("VGA 640x480");
				} else if (CameraApplication.getMemoryMb() > 1024 && CameraApplication.getMemoryMb() <= 2048) {
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
					rearVideoSizePref.setSummary("HD 1280x720");
				} else {
					rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
					rearVideoSizePref.setSummary("FHD 1920x1080");
				}
			} else {
				// A stored video_size_uhd matches no case here and leaves the XML summary
				// unchanged.
				final String defaultRearVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("rear_camera_video_size", null);
				if (defaultRearVideoSize != null) {
					if (defaultRearVideoSize.equals("video_size_fhd")) {
						rearVideoSizePref.setSummary("FHD 1920x1080");
					} else if (defaultRearVideoSize.equals("video_size_1_1")) {
						rearVideoSizePref.setSummary("1:1 1440x1440");
					} else if (defaultRearVideoSize.equals("video_size_hd")) {
						rearVideoSizePref.setSummary("HD 1280x720");
					} else if (defaultRearVideoSize.equals("video_size_vga")) {
						rearVideoSizePref.setSummary("VGA 640x480");
					}
				}
			}
			rearVideoSizePref.setOnPreferenceChangeListener(new RearVideoSizeListener(this));
		}

		// The front arrays follow the same square-preview switch as the rear ones. The 4K flag
		// does not apply to the front list.
		if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("is_support_preview_square_1440", false)) {
			frontVideoSizePref.setEntries(R.array.preference_front_video_size_square_entries);
			frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_square_values);
		} else {
			frontVideoSizePref.setEntries(R.array.preference_front_video_size_entries);
			frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_values);
		}

		// The front default has only two tiers: up to 1024 MB gives VGA, and anything above gives
		// HD. For example, 4096 MB still gets HD. FrontVideoSizeListener sets the flag that stops
		// this reset.
		boolean changeFrontVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_front_video_size", false);
		if (!changeFrontVideoSize) {
			if (CameraApplication.getMemoryMb() <= 1024) {
				frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
				frontVideoSizePref.setSummary("VGA 640x480");
			} else {
				frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
				frontVideoSizePref.setSummary("HD 1280x720");
			}
		} else {
			final String defaultFrontVideoSize = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).getString("front_camera_video_size", null);
			if (defaultFrontVideoSize != null) {
				if (defaultFrontVideoSize.equals("video_size_fhd")) {
					frontVideoSizePref.setSummary("FHD 1920x1080");
				} else if (defaultFrontVideoSize.equals("video_size_1_1")) {
					frontVideoSizePref.setSummary("1:1 1440x1440");
				} else if (defaultFrontVideoSize.equals("video_size_hd")) {
					frontVideoSizePref.setSummary("HD 1280x720");
				} else if (defaultFrontVideoSize.equals("video_size_vga")) {
					frontVideoSizePref.setSummary("VGA 640x480");
				}
			}
		}
		frontVideoSizePref.setOnPreferenceChangeListener(new FrontVideoSizeListener(this));

		// A disabled preference ignores clicks, so in collage mode the click listeners below never
		// fire.
		if (isCollageMode) {
			rearResolutionPref.setEnabled(false);
			frontResolutionPref.setEnabled(false);
		} else {
			rearResolutionPref.setEnabled(true);
			frontResolutionPref.setEnabled(true);
		}

		rearResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_rearratio");
				return true;
			}
		});
		frontResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_forntratio");
				return true;
			}
		});

		Preference locationdirectory = findPreference("preference_save_location");
		locationdirectory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The chosen folder is saved in FolderPickerDialog.onDismiss, not here. Errors
				// while showing the dialog are swallowed, and the click is still reported as
				// handled.
				try {
					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_savelocation");
					final FolderPickerDialog folderdialog = new FolderPickerDialog();
					folderdialog.show(getFragmentManager(), "FOLDER_FRAGMENT");
				} catch (Exception e) {
				}
				return true;
			}
		});

		Preference manageSticker = findPreference("preference_manage_sticker_res");
		manageSticker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Debounced like the other launch items. The event is reported only when the
				// activity was started.
				if ((System.currentTimeMillis() - lastClickTime) > 500L) {
					Intent manageIntent = new Intent(CameraSettingsFragment.this.getActivity(), ManageStickerActivity.class);
					CameraSettingsFragment.this.getActivity().startActivity(manageIntent);
					CameraSettingsFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);

					LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "click_manage_sticker");
					lastClickTime = System.currentTimeMillis();
				}
				return false;
			}
		});

		final Preference resetPreference = findPreference("preference_reset");
		resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (resetPreference.getKey().equals("preference_reset")) {
					try {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						alertDialog.setTitle(R.string.preference_reset).setMessage(R.string.preference_reset_question).setPositiveButton(R.string.answer_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								LogAnalytic.onEvent(CameraSettingsFragment.this.getActivity(), "set_click_reset");
								// Removes every key in the default SharedPreferences, including
								// change_rear_video_size and change_front_video_size. The next
								// settings screen therefore falls back to memory-based video
								// sizes.
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).edit();
								editor.clear();
								editor.apply();
								// Written after the clear, which would otherwise remove it. apply
								// updates the in-memory values at once, so later reads see false.
								PreferenceManager.getDefaultSharedPreferences(CameraSettingsFragment.this.getActivity()).edit().putBoolean("show_permission_dialog", false).apply();
								try {
									// Cancels the scheduled notifications, since the push switch
									// now reads as off.
									if (android.os.Build.VERSION.SDK_INT >= 21) {
										NotificationJobService.cancel(CameraApplication.getInstance());
									} else {
										NotificationService.cancel(CameraApplication.getInstance());
									}
								} catch (Exception e) {
								}
								// Sends the local restart_main_activity broadcast to any
								// registered receiver, then finishes the host activity. The No
								// button only closes the dialog.
								LocalBroadcastManager.getInstance(CameraSettingsFragment.this.getActivity()).sendBroadcast(new Intent("restart_main_activity"));
								CameraSettingsFragment.this.getActivity().finish();
							}
						}).setNegativeButton(R.string.answer_no, null).show();
					} catch (Exception e) {
					}
				}
				return false;
			}
		});

		// Done last, so the face detection listener above is attached before removal.
		// removePreference only searches direct children, so the switch must sit directly in
		// preference_common.
		if (!faceDetectionEnabled) {
			PreferenceCategory commonCategory = (PreferenceCategory) findPreference("preference_common");
			commonCategory.removePreference(findPreference("preference_face_detection"));
		}

	}

	/**
	 * Fills one photo resolution list: 0 selects the rear list and any other value the front list.
	 * It sets the shared quality entries with that camera's value array and shows the summary for
	 * the stored value. If nothing is stored, it writes the default value resource and shows the
	 * medium summary. It then attaches a change listener that only updates the summary. Any
	 * exception is swallowed, which can leave the list half set up.
	 */
	private void setupQualityPreference(final int back) {
		try {
			if (back == 0) {
				rearResolutionPref.setEntries(R.array.preference_camera_quality_entries);
				rearResolutionPref.setEntryValues(R.array.preference_rear_camera_quality_values);
				final String defaultRearQuality = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_resolution", null);
				if (defaultRearQuality != null) {
					if (defaultRearQuality.equals("rear_camera_quality_high")) {
						rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
					} else if (defaultRearQuality.equals("rear_camera_quality_medium")) {
						rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
					} else if (defaultRearQuality.equals("rear_camera_quality_low")) {
						rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
					}
				} else {
					// setValue persists, so the default is stored on first run. The medium summary
					// is fixed here rather than derived from the resource value.
					rearResolutionPref.setValue(getResources().getString(R.string.preference_default_rear_camera_quality));
					rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
				}
				rearResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						final String key = newValue.toString();
						if (key != null) {
							if (key.equals("rear_camera_quality_high")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_high));
							} else if (key.equals("rear_camera_quality_medium")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_medium));
							} else if (key.equals("rear_camera_quality_low")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_low));
							}
						}
						return true;
					}
				});
			} else {
				// Mirrors the rear branch with front_ keys and values.
				frontResolutionPref.setEntries(R.array.preference_camera_quality_entries);
				frontResolutionPref.setEntryValues(R.array.preference_front_camera_quality_values);
				final String defaultFrontQuality = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_resolution", null);
				if (defaultFrontQuality != null) {
					if (defaultFrontQuality.equals("front_camera_quality_high")) {
						frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
					} else if (defaultFrontQuality.equals("front_camera_quality_medium")) {
						frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
					} else if (defaultFrontQuality.equals("front_camera_quality_low")) {
						frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
					}
				} else {
					frontResolutionPref.setValue(getResources().getString(R.string.preference_default_front_camera_quality));
					frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
				}
				frontResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						final String key = newValue.toString();
						if (key != null) {
							if (key.equals("front_camera_quality_high")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_high));
							} else if (key.equals("front_camera_quality_medium")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_medium));
							} else if (key.equals("front_camera_quality_low")) {
								preference.setSummary(getResources().getString(R.string.picture_quality_low));
							}
						}
						return true;
					}
				});
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports the page start under the name MyPreferenceFragment, paired with onPause.
		LogAnalytic.onPageStart("MyPreferenceFragment");
		LogAnalytic.onResume(this.getActivity());

		// Restyles the list on every resume: white background, no dividers, no overscroll effect
		// and no scrollbar. The view exists by onResume, so getView() is non-null here.
		getView().setBackgroundColor(0xffffffff);
		((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
		((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
		((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Ends the page started in onResume, under the same name.
		LogAnalytic.onPageEnd("MyPreferenceFragment");
		LogAnalytic.onPause(this.getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the entry with the greatest height, ignoring width. Only a strictly taller size
	 * replaces the current pick, so ties keep the earlier entry; for example, heights 720, 1080,
	 * 1080 return the first 1080. An empty list returns null.
	 */
	public static Camera.Size getLargestSize(List<Camera.Size> sizes) {
		if (sizes.size() == 0) {
			return null;
		}

		Camera.Size largest = sizes.get(0);
		for (int i = 1; i < sizes.size(); i++) {
			Camera.Size current = sizes.get(i);
			if (current.height > largest.height) {
				largest = current;
			}
		}
		return largest;
	}

	// Picks the size whose height is closest to the midpoint between the largest and the smallest usable height
	public static Camera.Size getOptimalSize(final List<Camera.Size> sizes) {
		if (sizes.size() == 0) {
			return null;
		}

		// The screen width in pixels is the lower bound that every chosen height is tested
		// against.
		final int preferred_app_height = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
		Camera.Size largest = getLargestSize(sizes);
		Camera.Size smallest = getSmallestAboveMinimum(sizes);
		// Example with screen width 1080 and heights 720, 1080, 1440, 2160: largest is 2160 and
		// getSmallestAboveMinimum gives 1080, so the target is (2160+1080)/2 = 1620 by integer
		// division.
		int preferred_max_height = (largest.height + smallest.height) / 2;

		List<Camera.Size> list = new ArrayList<Camera.Size>();
		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size size = sizes.get(i);
			if (size.height >= preferred_max_height) {
				if (size.height >= preferred_app_height) {
					list.add(size);
				}
			}
		}

		Camera.Size optimal = null;
		// This branch needs two or more sizes at or above both bounds. A single one, like 2160 in
		// the example, falls to the search below the target instead.
		if (list.size() > 1) {
			optimal = list.get(0);
			for (int i = 1; i < list.size(); i++) {
				Camera.Size current = list.get(i);
				// Only a strictly closer size wins, so among equal distances the earlier entry
				// stays.
				if (Math.abs(current.height - preferred_max_height) < Math.abs(optimal.height - preferred_max_height)) {
					optimal = current;
				}
			}

			// On the Xiaomi MI MAX a non-4K size is preferred when one is available
			if (Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && optimal.height == 2160 && optimal.width == 3840) {
				for (int i = 0; i < list.size(); i++) {
					Camera.Size size = list.get(i);
					// Takes the first candidate in list order whose height is not 2160 and whose
					// width is not 3840, not the next closest. If there is none, the 4K size
					// stays.
					if (size.height != 2160 && size.width != 3840) {
						optimal = size;
						break;
					}
				}
			}
		} else {
			// In the example, the candidates here are 1080 and 1440, and 1440 wins at distance 180
			// against 540.
			List<Camera.Size> list_below = new ArrayList<Camera.Size>();
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size size = sizes.get(i);
				if (size.height <= preferred_max_height && size.height >= preferred_app_height) {
					list_below.add(size);
				}
			}

			if (list_below.size() > 0) {
				optimal = list_below.get(0);
				for (int i = 1; i < list_below.size(); i++) {
					Camera.Size current = list_below.get(i);
					if (Math.abs(preferred_max_height - current.height) < Math.abs(preferred_max_height - optimal.height)) {
						optimal = current;
					}
				}
			} else {
				// With no height between the screen width and the target, this falls back to
				// getSmallestAboveMinimum's pick.
				optimal = smallest;
			}
		}

		return optimal;
	}

	public static Camera.Size getSmallestAboveMinimum(final List<Camera.Size> sizes) {
		if (sizes.size() == 0) {
			return null;
		}

		final int preferred_app_height = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();

		// Starts from the first entry. A later entry replaces the pick only if it is strictly
		// closer to the screen width and at least as tall. For example, with width 1080 and
		// heights 720, 1080, 1440: 1080 replaces 720 at distance 0, and 1440 (distance 360) does
		// not.
		Camera.Size smallest = sizes.get(0);
		for (int i = 1; i < sizes.size(); i++) {
			Camera.Size current = sizes.get(i);
			if (Math.abs(current.height - preferred_app_height) < Math.abs(smallest.height - preferred_app_height) && current.height >= preferred_app_height) {
				smallest = current;
			}
		}
		return smallest;
	}

	/**
	 * Stores the inherited folderPath as preference_save_location when the dialog is dismissed.
	 * The write happens only if the host and path are non-null and the path differs from the
	 * host's current save folder. The host must be a CameraSettingsActivity because getActivity()
	 * is cast to it.
	 */
	public static final class FolderPickerDialog extends BaseDialogFragment {
		@Override
		public void onDismiss(DialogInterface dialog) {
			final CameraSettingsActivity activity = (CameraSettingsActivity) getActivity();
			final String selectedFolder = this.folderPath;
			if (activity != null && selectedFolder != null) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
				final String folderName = activity.settingsHelper.getSaveFolder();
				if (!folderName.equals(selectedFolder)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("preference_save_location", selectedFolder);
					editor.apply();
				}
			}
			// super.onDismiss runs after the preference write, whether or not a write happened.
			super.onDismiss(dialog);
		}
	}

}
