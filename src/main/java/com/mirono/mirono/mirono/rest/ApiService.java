/*
 * A Retrofit interface of five form-encoded POST calls on paths relative to the base URL. Each
 * returns Observable<Response<JsonObject>>, so callers get the HTTP status and the raw JSON body
 * rather than mapped models. In storeLevels, a null gender is left out of the form, because
 * Retrofit skips null field values.
 */
package com.mirono.mirono.mirono.rest;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Every device detail goes up as a string form field, score included, next to the stored phone
     * number and password.
     */
    @FormUrlEncoded
    @POST("api/app-check")
    Observable<Response<JsonObject>> appCheck(@Field("os") String os,
                                              @Field("version") String version,
                                              @Field("os_version") String osVersion,
                                              @Field("device_name") String deviceName,
                                              @Field("phone_number") String phoneNumber,
                                              @Field("password") String password,
                                              @Field("score") String score);

    @FormUrlEncoded
    @POST("api/verification-code")
    Observable<Response<JsonObject>> verificationCode(@Field("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("api/login")
    Observable<Response<JsonObject>> login(@Field("phone_number") String phoneNumber,
                                           @Field("verification_code") String verificationCode);

    // levels is sent as its JSON text: {"data":[{client_id,level_id,finish_timestamp,finish_date},..]}
    @FormUrlEncoded
    @POST("api/store-levels")
    Observable<Response<JsonObject>> storeLevels(@Field("client_id") int clientId,
                                                 @Field("levels") JSONObject levels,
                                                 @Field("gender") Integer gender,
                                                 @Field("score") int score);

    /**
     * Sends username and password as plain form fields, like the other calls. The reply comes back
     * raw, so the caller reads the token out of the JSON.
     */
    @FormUrlEncoded
    @POST("api/token")
    Observable<Response<JsonObject>> getToken(@Field("username") String username,
                                              @Field("password") String password);
}
