/*
 * Sets up process-wide state when the app starts and holds static flags shared by the camera
 * screens. onCreate first lets Play Core disable the app when required splits are missing, then
 * branches by process. The main process records total memory, configures the OkGo HTTP client and
 * other SDKs, and registers a local receiver that opens the billing screen. It also pre-creates a
 * clipboard manager by reflection and installs an uncaught-exception handler, while any other
 * process only gives WebView its own data directory. SamsungEmergencyFixCallbacks rebinds a system
 * singleton's context to the application once, after the first activity is destroyed.
 */
package com.camera.function.main.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.camera.function.main.commonsdk.UMConfigure;
import com.camera.function.main.util.ScreenUtil;
import com.facebook.adx.custom.activity.BillingActivity;
import com.facebook.adx.onesignal.InappMessageOpenHandler;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.HttpUtils;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

public class CameraApplication extends Application {

    /**
     * Assigned only in the main process, so it stays null in every other process of the app.
     */
    public static CameraApplication instance;
    /**
     * Total device RAM in megabytes, filled in by onCreate of the main process and zero until
     * then.
     */
    public static long memoryMb;
    public static boolean frontFlashOn, photoCaptureInProgress;
    public static List<Camera.Size> supportedPreviewSizes;
    public static boolean recordingStarted, isRecording, isRecordPending, isShortVideoMode, isFaceDetected, isBeautyApplied, sceneEffectEnabled, isIndicatorLocked;
    /**
     * Set from ProcessUtils inside the SDK setup chain in onCreate, so it stays null if an earlier
     * step of that chain throws.
     */
    public static String processName;
    public static boolean videoEnabled = true, squareRatioSupported;
    public static boolean isIndicatorSwitching;
    /** Set by the camera when a lens reports a reversed mount angle (rear 270, front 90). */
    public static boolean rearCameraReversed, frontCameraReversed;
    /** The video sizes of the camera opened last. */
    public static List<Camera.Size> supportedVideoSizes;
    /** Read by the engine: no shutter flash, no square readback, video started by a long press. */
    public static boolean skipShutterAnimation, isLegacyDevice, isLongPressShutter;
    /** Set when the user picks a video size in the settings. */
    public static boolean videoSizeChanged;

    public static CameraApplication getInstance() {
        return instance;
    }

    private long totalMemoryMb;
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;

    public static long getMemoryMb(){
        return memoryMb;
    }

    @Override
    public void onCreate(){
    	// When Play Core finds required splits missing, it disables the app and returns true, so
    	// startup stops here before super.onCreate and any other initialization.
    	if(MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()){
            return;
        }
        super.onCreate();
        MultiDex.install(this);
        if(isMainProcess()){
            instance = this;

            // Get info about device's total memory
            activityManager = (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Integer division converts bytes to megabytes, e.g. 4,000,000,000 bytes gives 3814.
            totalMemoryMb = memoryInfo.totalMem / 1024L / 1024L;
            memoryMb = totalMemoryMb;
            // One catch covers the whole chain, Errors included, so a failure in any step silently
            // skips every step after it, e.g. an OkGo failure leaves the analytics, the Samsung
            // fix and OneSignal uninitialized.
            try{
            	 // OkGo uses this client for every request: 30-second read, write and connect
            	 // timeouts, a direct connection that ignores any system proxy, and up to three
            	 // retries of a failed call.
            	 OkHttpClient.Builder builder = new OkHttpClient.Builder();
            	 builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            	 builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            	 builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
            	 builder.proxy(Proxy.NO_PROXY);
            	 OkGo okGo = OkGo.getInstance();
            	 okGo.init(this);
            	 OkHttpClient client = builder.build();
            	 HttpUtils.checkNotNull(client, "okHttpClient == null");
            	 okGo.setOkHttpClient(client);
            	 okGo.setRetryCount(3);
                //全局工具类初始化
                Utils.init(this);
                ScreenUtil.init(this);
                UMConfigure.init(this,1,null);
                processName = ProcessUtils.getCurrentProcessName();
                SamsungEmergencyFixCallbacks.registerSamsungFix(this);
                OneSignal.startInit(this).setInAppMessageClickHandler(new InappMessageOpenHandler(this)).init();
			}catch (Exception | Error e ){}

            // Every prime entry (share screen, gallery viewer, editor, filter shop) sends
            // "show_prime_view"; it opens the paywall whichever screen is running.
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver runs with the application as its context rather than an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required to start the billing screen.
                    startActivity(new Intent(CameraApplication.this, BillingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }, new IntentFilter("show_prime_view"));

            if(Build.VERSION.SDK_INT >= 21) {
                try {
                    // Calls the Samsung clipboard manager's getInstance with the application
                    // context, so its singleton is first created with that context; on devices
                    // without the class, the lookup throws and the exception is ignored.
                    Class<?> uiManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
                    Method getInstanceMethod = uiManagerClass.getDeclaredMethod("getInstance", Context.class);
                    getInstanceMethod.setAccessible(true);
                    getInstanceMethod.invoke(null, this);
                } catch (Exception e) {
                }
            }

            //全局处理TimeoutException
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The previous handler is read before this one is installed, so every throwable other
            // than TimeoutException still reaches it; a TimeoutException instead ends the process
            // at once, without that handler running.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    if (ex !=null){
                        if (ex instanceof TimeoutException) {
                            //退出程序
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }else {
                            defaultExceptionHandler.uncaughtException(thread,ex);
                        }
                    }else {
                        defaultExceptionHandler.uncaughtException(thread,ex);
                    }
                }
            });
        }else {
            // separate WebView data directory for non-main processes
            try{
                if (Build.VERSION.SDK_INT >= 28) {
                    // From API 28, WebView data can't be shared between processes, so this process
                    // gets its own data directory suffix.
                    WebView.setDataDirectorySuffix("com.bestselfie.sticker.web");
                }
            }catch (Exception e){}
        }
    }

    /**
     * Handler that was in place before onCreate replaced it; the new handler forwards to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Scans all running processes for the current pid and returns the name of the last match, or
     * null when none matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Returns false only when a name is found and differs from the package name; a null name or an
     * exception counts as the main process, so the full initialization still runs.
     */
    private boolean isMainProcess(){

        try{
            if (getCurrentProcessName() != null){
                if(this.getApplicationContext().getPackageName().equals(this.getCurrentProcessName())){
                    return true;
                }else {
                    return false;
                }
            }
        }catch (Exception e){
            return true;
        }
        return true;
    }

    /**
     * Reflection workaround that points the emergency manager singleton's context at the
     * application.
     */
    public static final class SamsungEmergencyFixCallbacks implements ActivityLifecycleCallbacks {

        private Application application;

        private SamsungEmergencyFixCallbacks(Application application) {
            this.application = application;
        }

        public static void registerSamsungFix(final Application application) {
            // Registered only on Samsung devices running API 19 through 24; on other devices
            // nothing is registered.
            if(Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
                application.registerActivityLifecycleCallbacks(new SamsungEmergencyFixCallbacks(application));
            }
        }

        @Override
        public final void onActivityDestroyed(final Activity activity) {
            try {
                final Class<?> aClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                final Field instance = aClass.getDeclaredField("sInstance");
                instance.setAccessible(true);
                final Object o = instance.get(null);
                final Field context = aClass.getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(o, this.application);
            }
            catch (Exception ignored) {}
            this.application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public final void onActivityCreated(final Activity activity, final Bundle bundle) {}

        @Override
        public final void onActivityPaused(final Activity activity) {}

        @Override
        public final void onActivityResumed(final Activity activity) {}

        @Override
        public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {}

        @Override
        public final void onActivityStarted(final Activity activity) {}

        @Override
        public final void onActivityStopped(final Activity activity) {}
    }

}
