/*
 * Builds Retrofit instances for the server API on one shared static OkHttpClient, with an RxJava2
 * call adapter and a Gson converter. With a non-empty token, getClient derives a client that adds
 * an Authorization header to each request; otherwise it uses the shared client as is.
 */
package com.mirono.mirono.mirono.rest;

import android.app.Activity;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * The activity argument is not read; the result matches getClient called with an empty token.
     */
    public static Retrofit getClient(Activity activity) {
        return build(httpClient);
    }

    // token is the stored "Bearer ..." value; empty before the first getToken
    public static Retrofit getClient(String token) {
        if (token == null || token.isEmpty()) {
            return build(httpClient);
        }
        // newBuilder keeps the shared client's connection pool and dispatcher and only adds an
        // interceptor. That interceptor sets Authorization on every request, replacing any earlier
        // value of that header.
        return build(httpClient.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", token)
                        .build()))
                .build());
    }

    private static Retrofit build(OkHttpClient client) {
        // MyConstant.baseUrl is read on each call, so a new baseUrl takes effect on the next
        // client built.
        return new Retrofit.Builder()
                .baseUrl(MyConstant.baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
