/*
 * Static helpers that read the application's manifest meta-data and show a short toast.
 */
package com.selnovex.sdk.channel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class Util {
    // 应用的meta-data，读取失败时为null
    public static Bundle getMetaData(Context context) {
        try {
            // metaData is also null when the manifest declares none, so callers must check for
            // null even when no exception occurs.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void showToast(Context context, String msg) {
        // A Toast must be shown from a thread that has a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
