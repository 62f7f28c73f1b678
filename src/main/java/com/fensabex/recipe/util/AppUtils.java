/*
 * Static helpers that reach the running application through SBApp.getInstance: the package name, a
 * logging wrapper and a connectivity check.
 */
package com.fensabex.recipe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AppUtils {
    /**
     * Evaluated when AppUtils is first used. SBApp.onCreate must already have set the instance by
     * then, otherwise getInstance returns null and class initialization fails.
     */
    public static String packageName = SBApp.getInstance().getPackageName();


    public static void printLog(String tag, String message) {

        Log.e(tag, "printLog: ------------------------   " + message);


    }

    /**
     * Returns true while the active network is connected or still connecting, and false when there
     * is no active network at all.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) SBApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


}
