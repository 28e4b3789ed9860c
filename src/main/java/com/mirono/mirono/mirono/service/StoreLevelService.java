/*
 * Uploads locally stored finished-level records to a server from a started service. onStartCommand
 * launches a DataSender task, whose onPreExecute reads gender, score, client id and the pending
 * level list before doInBackground builds the JSON payload. With a payload and a client id,
 * sendStoreLevels posts it through an RxJava Retrofit observable; otherwise the service stops
 * itself. A 200 reply marks the sent levels and deletes them, and a 401 reply fetches a fresh
 * token, stores it and repeats the upload. The IDs string built by parsToJson is shared state that
 * the response handler later reads to know which rows were sent.
 */
package com.mirono.mirono.mirono.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.google.gson.JsonObject;
import com.mirono.mirono.mirono.rest.ApiClient;
import com.mirono.mirono.mirono.rest.ApiService;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StoreLevelService extends Service {
    Context mContext;

    public StoreLevelService() {
    }
    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        // start foreground service new from Android O
        int id = (int) (System.currentTimeMillis() % 10000);
        // Only on Android O and later are the channel and the foreground notification created;
        // earlier versions run this as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("store_levels", "Store levels", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(id, new Notification.Builder(this, channel.getId()).build());
        }

        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataSender browserK = new DataSender();
        if(browserK.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
            browserK.execute();
        // The superclass's default return value decides how the system restarts the service after
        // it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private class DataSender extends AsyncTask<Void, Integer, Void> {
        String IDs = "";
        List<LevelStoreModel> levelStoreModelList;
        String gender,client_id;
        int score;
        ApiService apiService;

        public DataSender() {}
        @Override
        protected Void doInBackground(Void... params) {

            // A null result means there were no stored levels, which leads to stopSelf below.
            JSONObject jsonObj = parsToJson();
            if(jsonObj != null && !client_id.equals(""))
                sendStoreLevels();
            else
                stopSelf();

            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals(""))
                gender = DataBaseTools.InfoTools.getInfoValue(mContext, "gender");
            else
                gender = "0";

            score = GameScoreManager.getGameScore(mContext).getScore();
            client_id = DataBaseTools.InfoTools.getInfoValue(mContext, "client_id");

            levelStoreModelList = new ArrayList<>();
            // The database result replaces the empty list and may be null or empty; parsToJson
            // checks for both.
            levelStoreModelList = DataBaseTools.StoreLevelTools.getLevelStore(mContext);
        }

        /**
         * Turns each stored level into an object with client, level and finish fields, wraps them
         * as {"data": [...]}, and appends each level id plus a comma to IDs.
         */
        private JSONObject parsToJson(){

            JSONObject jObj = null;
            JSONArray jsonArray = null;

            if(levelStoreModelList != null && levelStoreModelList.size() > 0 ) {
                // parsToJson is called twice, from doInBackground and again from sendStoreLevels,
                // so IDs is reset here to avoid listing each level twice.
                IDs = "";
                jsonArray = new JSONArray();
                for (int i = 0; i < levelStoreModelList.size(); i++) {

                    JSONObject levelNumberJSONObj = new JSONObject();
                    try {
                        // With an empty client id, an empty object is still added, but
                        // doInBackground then stops the service instead of sending.
                        if(!client_id.equals("")) {
                            // client_id must be numeric, because Integer.parseInt throws on
                            // anything else and only JSONException is caught here.
                            levelNumberJSONObj.put("client_id", Integer.parseInt(client_id));
                            levelNumberJSONObj.put("level_id", levelStoreModelList.get(i).levelID);
                            levelNumberJSONObj.put("finish_timestamp", String.valueOf(levelStoreModelList.get(i).finishTimeStamp));
                            levelNumberJSONObj.put("finish_date", String.valueOf(levelStoreModelList.get(i).finishDate));
                        }
                        IDs += String.valueOf(levelStoreModelList.get(i).levelID)+",";
                        jsonArray.put(levelNumberJSONObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(jsonArray!=null) {
                try {
                    jObj = new JSONObject();
                    jObj.put("data", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Stays null when the list was null or empty, because jsonArray is only created inside
            // the non-empty branch.
            return jObj;
        }

        private void sendStoreLevels(){

            apiService = ApiClient.getClient(DataBaseTools.InfoTools.getInfoValue(mContext, "token")).create(ApiService.class);
            io.reactivex.Observable<Response<JsonObject>> call = apiService.storeLevels(Integer.parseInt(client_id), parsToJson(), Integer.valueOf(gender), score);
            // The request runs on a new thread, while the callbacks, including the database
            // updates, run on the main thread.
            call.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DefaultObserver<Response<JsonObject>>() {
                        @Override
                        public void onNext(Response<JsonObject> response) {
                            if (response.code() == 200) {

                                if(response.body() != null) {
                                    boolean levels_inserted = response.body().get("levels_inserted").isJsonNull();
                                }
                                // Drops the trailing comma, so levels 3 and 7 give "3,7," and then
                                // "3,7" for updateIsSend.
                                String IDsSubstr = IDs.substring(0, IDs.length() - 1);
                                DataBaseTools.StoreLevelTools.updateIsSend(mContext,IDsSubstr);
                                // Rows are flagged as sent first, then removed as a second step.
                                DataBaseTools.StoreLevelTools.deleteSentData(mContext);
                            } else if (response.code() == 401) {

                                // token expired: fetch a new one and retry
                                apiService = ApiClient.getClient("").create(ApiService.class);
                                io.reactivex.Observable<Response<JsonObject>> call = apiService.getToken("YOUR_API_USERNAME", "YOUR_API_PASSWORD");
                                call.subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new DefaultObserver<Response<JsonObject>>() {
                                            @Override
                                            public void onNext(Response<JsonObject> response) {
                                                if (response.code() == 200) {
                                                    // The token is stored with a "Bearer " prefix, ready
                                                    // to be passed to ApiClient.getClient.
                                                    String success = "Bearer " + response.body().getAsJsonObject("success").get("token").getAsString();
                                                    DataBaseTools.InfoTools.insertOrUpdateInfo(mContext, "token", success);
                                                    // Re-enters the upload with the new token and
                                                    // rebuilds the payload through parsToJson.
                                                    sendStoreLevels();
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request ends the service without touching the stored rows,
                            // so they remain for a later start.
                            stopSelf();
                        }

                        @Override
                        public void onComplete() {
                            // The service stops once the upload observable completes, after onNext
                            // has handled the reply.
                            stopSelf();
                        }
                    });
        }
    }
}
