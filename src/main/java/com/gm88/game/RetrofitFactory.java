package com.gm88.game;

import com.jalravex.utils.http.GatewaySetting;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the api.Api* interfaces. Their @GET("?action=...") paths resolve against the
 * gateway base URL, so each request goes to BASE_URL + "?action=...". Responses are parsed with Gson
 * and calls may return RxJava2 types.
 */
public class RetrofitFactory {

    private static final String BASE_URL = "https://gateway.example/gateway/index.php/";

    private static Retrofit mRetrofit;

    public static synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(GatewaySetting.interceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
