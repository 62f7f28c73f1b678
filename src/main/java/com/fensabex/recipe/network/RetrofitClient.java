/*
 * Holds one Retrofit instance for the app and builds it lazily.
 */
package com.fensabex.recipe.network;

import com.fensabex.recipe.util.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Method to get retrofit instance and setup retrofit instance
     */
    public static Retrofit getRetrofit() {
        // Built on the first call and reused afterwards, with the base URL from AppConstants and a
        // Gson converter; every service created from it shares these settings.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
