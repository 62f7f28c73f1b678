/*
 * Holds shared static strings: a YouTube Data API base URL, the message shown when there is no
 * connection, an API key and a default id. The fields are public and not final, so any code can
 * reassign them.
 */
package com.fensabex.recipe.util;

public class AppConstants {
    public static String apiBaseUrl = "https://www.googleapis.com/youtube/v3/";
    public static String noConnectionMessage = "Don't Keep Calm ! \n\n No Data Connection \n please enable data and refresh";
    public static String apiKey = "YOUR_API_KEY";


    public static String defaultId = "0";



}
