package com.fensabex.recipe.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class AppUtils {
    public static String packageName = SBApp.getInstance().getPackageName();


    public static void printLog(String mKey, String mValue) {

        Log.e(mKey, "printLog: ------------------------   " + mValue);


    }

    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) SBApp.getInstance().getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


}
