/*
 * Static helpers that copy Uri content into a file, check connectivity and open an app's store
 * listing. The store helpers reduce their inputs to a market URI and a web URL, try the market URI
 * first and fall back to the web page when starting an activity fails.
 */
package com.veldarex.shapecutter.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

    /**
     * Returns true only once the whole source is copied to destinationDir/outputFileName; any
     * exception, such as an unreadable source or an uncreatable directory, is logged and turned
     * into false.
     */
    public static boolean copyFileFromUri(Context context, Uri srcUri, String destinationDir, String outputFileName) {

        try (InputStream in = context.getContentResolver().openInputStream(srcUri)) {

            File root = Environment.getExternalStorageDirectory();
            if (root == null) {
                LLog.e("Failed to get root");
                return false;
            }

            // create a directory
            File saveDirectory = new File(destinationDir);

            // if specified directory does not exists create one
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }

            // create a new file
            try (OutputStream out = new FileOutputStream(destinationDir + File.separator + outputFileName)) {

                LLog.d("Output Stream Opened successfully");

                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream; a 2500-byte source is written as chunks of
                // 1024, 1024 and 452 bytes.
                while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            // Tagged "shape-cutter:#DEV#Util", since getTag takes this class as LLog.e's caller.
            LLog.e("Exception occurred " + e.getMessage());
            return false;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void showAppStore(Context context) {
        showAppStore(context, context.getPackageName());
    }

    public static void showAppStore(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) { return; }
        String marketUrl = "market://details?id=" + packageName;
        String webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        showAppStoreInternal(context, marketUrl, webUrl);
    }

    public static void showAppStore(Context context, String marketUrl, String webUrl) {
        // Only when both URLs are empty does this fall back to this app's own listing; a single
        // empty URL is handled inside showAppStoreInternal.
        if (TextUtils.isEmpty(marketUrl) && TextUtils.isEmpty(webUrl)) {
            showAppStore(context);
        } else {
            showAppStoreInternal(context, marketUrl, webUrl);
        }
    }

    private static void showAppStoreInternal(Context context, String marketUrl, String webUrl) {
        if (TextUtils.isEmpty(marketUrl) && TextUtils.isEmpty(webUrl)) { return; }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(TextUtils.isEmpty(marketUrl) ? Uri.parse(webUrl) : Uri.parse(marketUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached when the first start fails, for example with ActivityNotFoundException when
            // nothing handles the market scheme; the web URL is then tried on the same intent.
            try {
                intent.setData(Uri.parse(webUrl));
                context.startActivity(intent);
            } catch (Exception e2) {
                LLog.e("showAppStoreInternal", e2);
            }
        }
    }

}
