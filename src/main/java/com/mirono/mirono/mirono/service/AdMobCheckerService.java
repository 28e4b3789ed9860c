/*
 * Writes "1" under the "AdMob" info key on a background thread. onCreate saves the application
 * context, and each start command launches a DataChecker task that writes through DataBaseTools
 * using that saved context. onBind returns null, so clients cannot bind to this service.
 */
package com.mirono.mirono.mirono.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.mirono.mirono.mirono.util.DataBaseTools;

public class AdMobCheckerService extends Service {

    Context mContext;

    public AdMobCheckerService() {
    }
    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DataChecker browserK = new DataChecker();
        // The task built on the line above is still PENDING, so this check always passes and every
        // start command performs one write.
        if(browserK.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0)
            browserK.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class DataChecker extends AsyncTask<Void, Integer, Void> {
        public DataChecker() {}
        @Override
        protected Void doInBackground(Void... params) {
            AdMobStore();
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            super.onPostExecute(value);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private void AdMobStore(){
            DataBaseTools.InfoTools.insertOrUpdateInfo(mContext, "AdMob", "1");
        }
    }
}
