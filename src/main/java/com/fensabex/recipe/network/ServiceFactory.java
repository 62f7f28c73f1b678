package com.fensabex.recipe.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * Generic method to create a service for network requests against the given
     * base URL, using 30 second connect, read and write timeouts.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // Each call builds its own OkHttpClient, so services from separate calls share no
        // connection pool.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // Returns a proxy of serviceClass; every method call on it yields a new Call.
        return retrofit.create(serviceClass);
    }
}
