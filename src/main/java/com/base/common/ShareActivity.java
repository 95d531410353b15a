/*
 * Shows the saved image after capture or editing and lets the user share it, view it full screen,
 * or leave. onCreate may first show an ad dialog, then binds views and picks icons from shared
 * preferences. It also loads the image with Glide, schedules a banner two seconds later, and
 * starts a background thread that sets four install flags. onClick routes taps through one shared
 * 500 ms debounce stamp to shareToPackage, the system chooser, the image viewer, or finishing
 * while sending local broadcasts. onResume refreshes preference-driven views, and onDestroy
 * releases what onCreate built.
 */
package com.base.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.helper.AdDialogLauncher;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AppQuery;
import com.base.common.helper.PackageChecker;
import com.base.common.imageanim.PicViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.camera.function.main.util.LogAnalytic;
import com.mix.ad.AdBanner;
import com.mix.ad.AdManager;
import com.mix.ad.AdResponse;
import com.mix.ad.AdShowListener;
import com.mix.ad.RewardListener;

import java.io.File;
import java.util.Random;

/**
 * Single click handler for the views registered in onCreate; the prime and coin layouts use their
 * own anonymous listeners instead.
 */
public class ShareActivity extends AppCompatActivity implements
		View.OnClickListener{

	private ImageView backButton;
	private ImageView backToHomeButton;
	private ImageView profileImage;
	private LinearLayout instagramButton;
	private LinearLayout twitterButton;
	private LinearLayout whatsappButton;
	private LinearLayout facebookButton;
	private LinearLayout moreShareButton;
	private LinearLayout primeLayout, coinLayout;
	private TextView coinText;
	private LinearLayout removeAdLayout;
	private LinearLayout makeAgainLayout;
	private ImageView makeAgainIcon;
	/**
	 * Path of the image to show and share; it comes from the extra_output extra, else the
	 * edit_extra_output preference, and stays null when both are absent.
	 */
	private String outputPath;

	/**
	 * Defaults to true when the intent lacks the extra; it only affects which back-to-home icon is
	 * shown.
	 */
	private boolean enterFromCamera;
	/**
	 * Set by the background query thread; they stay false until that thread sets them, so a share
	 * tap before then shows the not-installed toast.
	 */
	boolean facebookInstalled;
	boolean instagramInstalled;
	boolean twitterInstalled;
	boolean whatsappInstalled;
	/**
	 * One timestamp shared by every button, so a tap on any button suppresses taps on all others
	 * for 500 ms; it starts at 0, so the first tap always passes.
	 */
	long lastClickTime;
	FrameLayout frameAdLayout;
	LinearLayout adLayout;
	AdBanner adBanner;
	/**
	 * Drives the 1-in-N draw that decides whether the ad dialog is attempted in onCreate.
	 */
	private Random random = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Only these three package variants can get the ad dialog, and the check runs before
        // setContentView.
        if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName())) {
            // The stored string must parse as a positive integer, since Integer.valueOf throws on
            // non-numbers and nextInt rejects zero or less. With the default "1", nextInt(1) is
            // always 0, so the dialog is attempted every time; with "3" it is attempted only when
            // the draw is 0, about one visit in three.
            int intervalNumber = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times", "1"));
            int random1 = random.nextInt(intervalNumber);
            boolean showAd = (random1 == 0);
            // Either the remove-ad flag or the prime-month flag skips every ad path, including the
            // miss logging below.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if (showAd) {
                    // Three slot names are tried in a fixed order and only the first available one
                    // is shown; each success logs the same three events.
                    if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")) {
                        AdDialogLauncher.showAdDialog(this, "chaye3","save_back");
                        LogAnalytic.onEvent(this,"ad_save_back_show");
                        LogAnalytic.onEvent(this,"ad_save_back_show_para","have");
                        LogAnalytic.onEvent(this,"ad_show_para","have");
                    }  else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye")) {
                        AdDialogLauncher.showAdDialog(this, "chaye","save_back");
                        LogAnalytic.onEvent(this,"ad_save_back_show");
                        LogAnalytic.onEvent(this,"ad_save_back_show_para","have");
                        LogAnalytic.onEvent(this,"ad_show_para","have");
                    } else if (AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye2")) {
                        AdDialogLauncher.showAdDialog(this, "chaye2","save_back");
                        LogAnalytic.onEvent(this,"ad_save_back_show");
                        LogAnalytic.onEvent(this,"ad_save_back_show_para","have");
                        LogAnalytic.onEvent(this,"ad_show_para","have");
                    }
                    else {
                        // No slot was ready: log the miss, then how long it has been since the
                        // previous miss on this path.
                        LogAnalytic.onEvent(this,"ad_save_back_show_para","no");
                        LogAnalytic.onEvent(this,"ad_show_para","no");
                        AdManager.getInstance(getApplicationContext());
                        AdManager.getInstance(getApplicationContext());
                        AdManager.getInstance(getApplicationContext());
                        // The default is the current time, so the first recorded miss reports 0
                        // seconds. Elapsed time is truncated to whole seconds and capped: 12,700
                        // ms gives "12", and anything over 30 s gives "31". The stamp is then
                        // reset to now for the next miss.
                        long requestTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("ad_request_save_back_time", System.currentTimeMillis());
                        long lastRequestTime = (System.currentTimeMillis()-requestTime)/1000;
                        String para = lastRequestTime>30 ? "31" : String.valueOf(lastRequestTime);
                        LogAnalytic.onEvent(this,"ad_save_back_showfail_request_time", para);
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                    }
                }
            }
        }

		setContentView(R.layout.activity_share);

		outputPath = getIntent().getStringExtra("extra_output");
		enterFromCamera = getIntent().getBooleanExtra("enter_from_camera",true);

		backButton = (ImageView) findViewById(R.id.back_up);
		backToHomeButton = (ImageView) findViewById(R.id.back_to_home);
		// The homepage flag takes priority over enterFromCamera when choosing this icon; the same
		// flag also picks the make-again icon below.
		if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_enter_from_homepage", false)) {
			backToHomeButton.setImageResource(R.drawable.selector_tab_home);
		} else if(enterFromCamera) {
			backToHomeButton.setImageResource(R.drawable.selector_share_back_to_camera);
		} else {
			backToHomeButton.setImageResource(R.drawable.selector_share_close);
		}
		profileImage = (ImageView) findViewById(R.id.profile_image);
		instagramButton = (LinearLayout) findViewById(R.id.instagram);
		twitterButton = (LinearLayout) findViewById(R.id.twitter);
		whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
		facebookButton = (LinearLayout) findViewById(R.id.facebook);
		moreShareButton = (LinearLayout) findViewById(R.id.more_share);
		frameAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);

		// The prime entry exists only for two variants; primeLayout stays null otherwise, which is
		// why onResume null-checks it.
		if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
			primeLayout = (LinearLayout) findViewById(R.id.prime);
			primeLayout.setVisibility(View.VISIBLE);
			primeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		        // Both branches do the same thing. The stamp is updated even for a suppressed tap,
		        // so taps at 0, 300 and 600 ms open the prime view only once, because each tap
		        // restarts the 500 ms window.
		        if(PackageChecker.isMixCamera(getPackageName())){
		          if (System.currentTimeMillis() - lastClickTime > 500) {
		            Intent intent = new Intent("show_prime_view");
		            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
		          }
		        }else{
		          if (System.currentTimeMillis() - lastClickTime > 500) {
		            Intent intent = new Intent("show_prime_view");
		            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
		          }
		        }
		        lastClickTime = System.currentTimeMillis();
		      }
		    });
		}

		// Coin views are bound only for this variant; the layout is hidden but its listener is
		// still attached.
		if (PackageChecker.isMiCamera(getPackageName())) {
			coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
			coinText = (TextView) findViewById(R.id.coin_text);
			coinLayout.setVisibility(View.GONE);
			coinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (System.currentTimeMillis() - lastClickTime > 500) {
						Intent intent = new Intent("show_prime_view");
						LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
					}
					lastClickTime = System.currentTimeMillis();
				}
			});

			// Each onCreate adds one coin: with nothing stored, the default 20 becomes 21, which
			// is saved and shown. onResume later re-reads the stored count.
			int coinCount = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getInt("coin_quantity", 20);
			coinCount = coinCount + 1;
			PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).edit().putInt("coin_quantity", coinCount).apply();
			coinText.setText(String.valueOf(coinCount));
		}

		removeAdLayout = (LinearLayout) findViewById(R.id.remove_ad);
		makeAgainLayout = (LinearLayout) findViewById(R.id.make_again);
		makeAgainIcon = (ImageView) findViewById(R.id.make_again_icon);
		if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_enter_from_homepage", false)) {
			makeAgainIcon.setImageResource(R.drawable.ic_make_again_home);
		} else {
			makeAgainIcon.setImageResource(R.drawable.ic_make_again);
		}

		// With disk caching set to NONE, nothing is written to or read from Glide's disk cache for
		// this path. Load errors are swallowed.
		if(outputPath != null) {
			try {
				Glide.with(this).load(outputPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(profileImage);
			} catch (Exception e) {

			}
		} else {
			// Fallback source when the intent gave no path; whatever is found here is also what
			// later share taps send.
			outputPath = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getString("edit_extra_output", null);
			if (outputPath != null) {
				try {
					Glide.with(this).load(outputPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(profileImage);
				} catch (Exception e) {

				}
			}
		}

		backButton.setOnClickListener(this);
		backToHomeButton.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		whatsappButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		moreShareButton.setOnClickListener(this);
		removeAdLayout.setOnClickListener(this);
		makeAgainLayout.setOnClickListener(this);
		// The banner is requested two seconds after onCreate through the decor view. The remove-ad
		// and prime flags are checked again when it runs, not when it is scheduled.
		if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)) {
						//show banner
						if (AdManager.getInstance(getApplicationContext()).isAdAvailable("banner")) {
							LogAnalytic.onEvent(ShareActivity.this, "ad_download_sticker_show_para", "have");
							adLayout.removeAllViews();
							adBanner = AdManager.getInstance(getApplicationContext()).showBanner(ShareActivity.this, "banner", adLayout, new AdShowListener() {
								@Override
								public void onAdClicked(AdResponse response) {
									LogAnalytic.onEvent(ShareActivity.this, "ad_click", "banner");
									LogAnalytic.onEvent(ShareActivity.this, "ad_click_ac", "donwloadstickersucess");
								}
							});
							// A non-null banner first reveals the frame, then hides it again if
							// the banner put no child into adLayout.
							if (adBanner != null) {
								frameAdLayout.setVisibility(View.VISIBLE);
								LogAnalytic.onEvent(ShareActivity.this, "ad_download_sticker_show");
								if (adLayout.getChildCount() == 0) {
									frameAdLayout.setVisibility(View.GONE);
								}
								adBanner.setAdListener(new RewardListener() {
									@Override
									public void onAdOpened(AdResponse response) {
										LogAnalytic.onEvent(ShareActivity.this, "ad_open", "donwloadstickersucess");
									}

									@Override
									public void onAdClosed(AdResponse response) {
										LogAnalytic.onEvent(ShareActivity.this, "ad_close", "donwloadstickersucess");
									}

									@Override
									public void onLeftApplication(AdResponse response) {
										LogAnalytic.onEvent(ShareActivity.this, "ad_leaveapp", "donwloadstickersucess");
									}

									@Override
									public void onRewarded(boolean b, AdResponse response) {
										LogAnalytic.onEvent(ShareActivity.this, "ad_reward", "banner");
									}
								});
							} else {
								frameAdLayout.setVisibility(View.GONE);
							}
						} else {
							// Mirrors the dialog miss logging above but uses its own preference
							// key, so the two elapsed-time stamps are independent.
							frameAdLayout.setVisibility(View.GONE);
							LogAnalytic.onEvent(ShareActivity.this, "ad_download_sticker_show_para", "no");
							AdManager.getInstance(getApplicationContext());
							long requestTime = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getLong("ad_request_download_sticker_time", System.currentTimeMillis());
							long lastRequestTime = (System.currentTimeMillis()-requestTime)/1000;
							String para = lastRequestTime>30 ? "31" : String.valueOf(lastRequestTime);
							LogAnalytic.onEvent(ShareActivity.this,"ad_download_sticker_showfail_request_time", para);
							PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).edit().putLong("ad_request_download_sticker_time", System.currentTimeMillis()).apply();
						}
					}
				}
			}, 2000);
		}

		// find out in the background which share target apps are installed
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Context context = ShareActivity.this;
				try {
					// The shared static list is cleared outside the lock, then replaced and
					// scanned while holding the class lock.
					if(AppQuery.installedApps != null && AppQuery.installedApps.size() > 0) {
						AppQuery.installedApps.clear();
					}

					synchronized (ShareActivity.class) {
						AppQuery.installedApps = AppQuery.queryInstalledApps(context.getApplicationContext());
						if (AppQuery.installedApps.size() > 0) {
							// Matching uses contains, so any package whose name includes the
							// target string also sets the flag. An exception anywhere leaves the
							// flags not yet set at false.
							for (AppInfo app : AppQuery.installedApps) {
								if (app.packageName.contains("com.facebook.katana")) {
									facebookInstalled = true;
								}
								if (app.packageName.contains("com.instagram.android")) {
									instagramInstalled = true;
								}
								if (app.packageName.contains("com.twitter.android")) {
									twitterInstalled = true;
								}
								if (app.packageName.contains("com.whatsapp")) {
									whatsappInstalled = true;

								}
							}
						}
					}
				} catch (Exception e) {

				}

			}
		}).start();

		// Removes the window background so only the layout's own drawing remains.
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	public void onClick(View v) {
		// The plain back button only finishes with the exit animation and sends no broadcast.
		if(v == backButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
				LogAnalytic.onEvent(this, "savepage_click_back");
				lastClickTime = System.currentTimeMillis();
			}
		} else if (v == backToHomeButton) {
			// Unlike plain back, this broadcasts receiver_finish locally before finishing. When
			// the notification preference is true, it also broadcasts start_main_activity.
			if (System.currentTimeMillis() - lastClickTime > 500) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
				finish();
				overridePendingTransition(0, R.anim.activity_out);
				LogAnalytic.onEvent(this, "savepage_click_camera");
				if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("notification", false)) {
					Intent intent = new Intent("start_main_activity");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == profileImage) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
				// Passes the viewer the image path plus the image view's on-screen rect and scale
				// type; the 0,0 transition turns off the default animation.
				Intent intent = new Intent(this, PicViewActivity.class);
				intent.putExtra("image_file", outputPath);
					Rect frame = new Rect();
					profileImage.getGlobalVisibleRect(frame);
					intent.putExtra("rect", frame);
					intent.putExtra("scaleType", profileImage.getScaleType());
				startActivity(intent);
				overridePendingTransition(0, 0);
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == instagramButton) {
			// Each share button logs its target first, then shares only if the background thread
			// found that app, and otherwise shows a toast. The other three buttons repeat this
			// pattern.
			if (System.currentTimeMillis() - lastClickTime > 500) {
                LogAnalytic.onEvent(this,"savepage_click_share_para","instagram");
				if(instagramInstalled) {
					shareToPackage("com.instagram.android");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == twitterButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
                LogAnalytic.onEvent(this,"savepage_click_share_para","twitter");
				if(twitterInstalled) {
					shareToPackage("com.twitter.android");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == whatsappButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
                LogAnalytic.onEvent(this,"savepage_click_share_para","whatsapp");
				if(whatsappInstalled) {
					shareToPackage("com.whatsapp");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == facebookButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
                LogAnalytic.onEvent(this,"savepage_click_share_para","facebook");
				if(facebookInstalled) {
					shareToPackage("com.facebook.katana");
				} else {
					try {
						ToastUtil.makeText(this, "You have not installed this app").show();
					} catch (Exception e) {

					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if(v == moreShareButton) {
			if (System.currentTimeMillis() - lastClickTime > 500) {
                LogAnalytic.onEvent(this, "savepage_click_share");
				Intent intent = new Intent(Intent.ACTION_SEND);
				// If outputPath is null, there is no file and the error toast is shown.
				File file = outputPath != null ? new File(outputPath) : null;
				// The file must exist and be a regular file. On API 24 and above, a FileProvider
				// content URI with the fixed authority replaces the file URI, which newer platform
				// versions require for sharing files with other apps. Any failure shows the error
				// toast.
				if (file != null && file.exists() && file.isFile()) {
					try {
						if (Build.VERSION.SDK_INT >= 24) {
							intent.setType("image/*");
							intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.bestselfie.sticker.fileprovider", file));
						} else {
							intent.setType("image/*");
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						}
						intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(intent, "Share"));
					} catch (Exception e) {
						try {
							ToastUtil.makeText(this, R.string.error).show();
						} catch (Exception e1) {
						}
					}
				} else {
					try {
						ToastUtil.makeText(this, R.string.error).show();
					} catch (Exception e) {
					}
				}
				lastClickTime = System.currentTimeMillis();
			}
		} else if (v == removeAdLayout) {
			// Both branches behave the same. Unlike the other buttons, a suppressed tap returns
			// before the stamp update, so taps at 0, 300 and 600 ms send the broadcast twice, at 0
			// and at 600.
			if(PackageChecker.isMiCamera(getPackageName())){
				if (System.currentTimeMillis() - lastClickTime > 500) {
					Intent intent = new Intent("show_prime_view");
					LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
				} else {
					return;
				}
			}else{
				if (System.currentTimeMillis() - lastClickTime > 500) {
					Intent intent = new Intent("show_prime_view");
					LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
				} else {
					return;
				}
			}
			lastClickTime = System.currentTimeMillis();
		} else if (v == makeAgainLayout) {
			// Same exit and broadcasts as the back-to-home button, but without the analytics
			// event.
			if (System.currentTimeMillis() - lastClickTime > 500) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
				finish();
				overridePendingTransition(0, R.anim.activity_out);
				if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("notification", false)) {
					Intent intent = new Intent("start_main_activity");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				lastClickTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Sends the image to one named package through a chooser. Nothing happens when outputPath is
	 * null. When the file is missing, the intent still goes out with no stream attached. Any
	 * exception is swallowed silently.
	 */
	private void shareToPackage(String packageName) {
		try {
			if(outputPath != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				File file = new File(outputPath);
				if (file.exists() && file.isFile()) {
					if (Build.VERSION.SDK_INT >= 24) {
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.bestselfie.sticker.fileprovider", file));
					} else {
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					}
				}
				intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				// setPackage limits the chooser's targets to this one package.
				intent.setPackage(packageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "Share"));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key skips the 500 ms debounce and logs the same event as the on-screen
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			LogAnalytic.onEvent(this, "savepage_click_back");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogAnalytic.onPageStart("ShareActivity");
		LogAnalytic.onResume(this);
		// Re-checked on every resume, so a remove-ad or prime flag set while this screen was
		// paused hides the prime entry.
		if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false)
				|| PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)) {
			if (primeLayout != null) {
				primeLayout.setVisibility(View.GONE);
			}
		}
		if (PackageChecker.isMiCamera(getPackageName())) {
			// Re-reads the stored coin count so the shown value matches preferences; coinText is
			// null on other variants.
			int coinCount = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getInt("coin_quantity", 20);
			if (coinText != null) {
				coinText.setText(String.valueOf(coinCount));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogAnalytic.onPageEnd("ShareActivity");
		LogAnalytic.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the install flags. The image's drawable then has its callback to the view cleared
		// before the view reference is dropped.
		facebookInstalled = false;
		instagramInstalled = false;
		twitterInstalled = false;
		whatsappInstalled = false;
		if(profileImage != null) {
			Drawable drawable = profileImage.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			profileImage.setBackground(null);
			profileImage = null;
		}
		// Only the variants that can have created a banner in onCreate destroy it here.
		if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
			if (adBanner != null) {
				adBanner.destroy();
				AdManager.getInstance(getApplicationContext());
				LogAnalytic.onEvent(this, "ad_request_download_sticker");
			}
		}
	}
}
