package com.cytenix.fxcar.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytenix.fxcar.bean.HttpBean;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService once and caches it. Replies go through ResultJsonDeser for the
 * HttpBean envelope, and every String field reads a JSON null as "".
 */
public class Api {
    /**
     * System property that replaces ApiService.BASE_URL when set, e.g. "http://127.0.0.1:8080/"
     * for a local stand-in server. Paths that are full URLs (checkPack) are not affected.
     */
    public static final String BASE_URL_PROPERTY = "fxcar.base_url";

    /**
     * Both fields are only touched inside the synchronized getApi.
     */
    private static ApiService apiService;
    private static String apiBaseUrl;

    private Api() {
    }

    /**
     * The base URL is read on each call; the cached service is rebuilt only when it has changed.
     */
    public static synchronized ApiService getApi() {
        String baseUrl = getBaseUrl();
        // The service is rebuilt when the base URL changes. Setting the property after a first
        // call yields a new service, while references taken earlier keep the old URL.
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            // ResultJsonDeser covers HttpBean only; other types use the factory and Gson defaults.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(HttpBean.class, new ResultJsonDeser())
                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                    .create();
            // Retrofit rejects a base URL whose path does not end in "/", so an override needs the
            // trailing slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    public static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return ApiService.BASE_URL;
        }
        return baseUrl.trim();
    }
}
