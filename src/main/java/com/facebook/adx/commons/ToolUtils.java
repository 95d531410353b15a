/*
 * Static helpers used by the rest of the program. They decode strings through EncryptionUtils,
 * check by reflection whether a class or method exists, and check the install source and Play
 * Store listing, storing the result in AppConfig as "app_live". They also open a Play Store page,
 * match the current country against a deny list and read an asset file as text. None of them holds
 * state; checkAppLive is the only one that calls another helper here, running isAppLiveOnPlayStore
 * on a background thread.
 */
package com.facebook.adx.commons;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.onesignal.OneSignal;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class ToolUtils {
    /**
     * Returns null, after printing the stack trace, when decryption throws any exception, so
     * callers must handle a null result.
     */
    public static String decode(String text) {
        EncryptionUtils crypt = new EncryptionUtils();
        String decrypted = null;
        try {
            decrypted = new String(crypt.decrypt(text));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return decrypted;
    }

    /**
     * Check is existed class in project
     */
    public static boolean classExists(String className) {
        // Class.forName also initializes the class it finds, so a successful check runs the named
        // class's static initializers.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Check app is live or removed by google play
     */
    public static void checkAppLive(final Context context) {
        // The installer name can be null when the installer is unknown; TextUtils.isEmpty treats
        // null like empty, which sends such installs to the non Play branch.
        PackageManager pm = context.getPackageManager();
        final String installStore = pm.getInstallerPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(installStore) && installStore.equals("com.android.vending")) {
            // A package named exactly "test" is marked live without any network check.
            if (context.getPackageName().equals("test")) {
                AppConfig.getInstance(context).putBoolean("app_live", true);
                LogUtils.log("#IS TEST MODE =====");
                return;
            }
            // The listing check runs off the main thread and onPostExecute writes the result on
            // the main thread, so "app_live" keeps its previous stored value until the request
            // completes.
            new AsyncTask<Void, Boolean, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return isAppLiveOnPlayStore(context.getPackageName());
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (aBoolean) {
                        AppConfig.getInstance(context).putBoolean("app_live", true);
                    } else {
                        AppConfig.getInstance(context).putBoolean("app_live", false);
                        LogUtils.log("#App Removed");
                    }
                }
            }.execute();
        } else {
            // Any installer other than the Play Store, a null one included, marks the app not
            // live. It logs a NON_GOOGLE_PLAY event with the installer as "source" and tags the
            // OneSignal user as an APK install.
            AppConfig.getInstance(context).putBoolean("app_live", false);
            LogUtils.log("#NON GOOGLE PLAY INSTALL =====");
            Bundle bundle = new Bundle();
            bundle.putString("source", installStore);
            LogUtils.logEvent(context, "NON_GOOGLE_PLAY", bundle);
            OneSignal.sendTag("user_type", "apk_install");
        }
    }

    /**
     * Live means the listing page answered with HTTP 200; any other status, or any exception while
     * connecting, gives false. Caches are disabled so each call gets a fresh response.
     */
    public static boolean isAppLiveOnPlayStore(String packageName) {
        try {
            // Blocking network call: Android rejects network access on the main thread, which is
            // why checkAppLive wraps this in an AsyncTask.
            HttpsURLConnection con = (HttpsURLConnection) (new URL("https://play.google.com/store/apps/details?id=" + packageName).openConnection());
            con.setUseCaches(false);
            con.connect();
            int code = con.getResponseCode();
            con.disconnect();
            return (code == 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void goToPlayStore(Context context, String packageName) {
        String domain = "https://play.google.com/store/apps/details?id=";
        if (packageName != null && packageName.contains("play.google.com")) {
            packageName = packageName.split("id=")[1];
        }

        if (packageName == null) {
            packageName = context.getPackageName();
        }
        try {
            // When the Play Store app is installed, its launch intent is pointed at its URL
            // handler activity so the market link opens inside it. Otherwise a plain ACTION_VIEW
            // market intent is used.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (intent != null) {
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + packageName));
            } else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(domain + packageName)));
        }
    }


    /**
     * Searches only methods declared directly on the class, of any visibility; inherited methods
     * are not found. Overloads match by name alone.
     */
    public static boolean checkMethodExists(Class aClass, String methodName) {
        Method[] methods = aClass.getDeclaredMethods();
        boolean methodExists = false;
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                methodExists = true;
                break;
            }
        }
        return methodExists;
    }

    /**
     * The deny list is either a pipe-separated string such as "US|GB" or a JSON array such as
     * ["US","GB"]. A string without "|" is parsed as JSON, so a single country has to be written
     * as an array. Matching ignores case and uses the configured country, or the SIM country when
     * none is configured.
     */
    public static boolean checkDeny(final Context context, String str) {
        if (str == null) return false;

        String country0 = AppConfig.getInstance(context).getCountry();
        if (country0 == null) country0 = DeviceUtils.getInstance(context).getSimCountry();

        if (str.contains("|")) {
            String[] deny = str.split("\\|");
            for (String country : deny) {
                if (country.toLowerCase().equals(country0.toLowerCase())) return true;
            }
        } else {
            try {
                JSONArray denyArray = new JSONArray(str);
                for (int i = 0; i < denyArray.length(); i++) {
                    String country = denyArray.getString(i);
                    if (country.toLowerCase().equals(country0.toLowerCase())) return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the asset with a single read into a buffer sized by available(), then decodes it as
     * UTF-8. Returns null on any I/O failure.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
