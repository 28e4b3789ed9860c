/*
 * Turns a start intent into a stored push message and a shown notification. A parsed message is
 * inserted into the game database, and then its big picture is loaded with Glide. The notification
 * is shown with the bitmap, or with null if the load fails. Two static helpers load a bitmap by
 * URL synchronously and look up a drawable id by name.
 */
package com.mirono.mirono.mirono.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirono.mirono.mirono.db.GameDbOpenHelper;
import com.mirono.mirono.mirono.onesignal.PushManager;
import com.mirono.mirono.mirono.onesignal.PushMessage;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class CheshmakService extends Service {
    public CheshmakService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        final PushMessage message = PushManager.getPushMessageFromCheshmakData(intent);

        // A null message means PushManager could not build one from the intent, so nothing is
        // stored or shown.
        if(message!=null){

            GameDbOpenHelper mGameDbOpenHelper = new GameDbOpenHelper(this);
            mGameDbOpenHelper.getReadableDatabase().close();
            mGameDbOpenHelper.getWritableDatabase().close();

            DataBaseTools.PushMessageTools.insert(this,  message);

            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(message.getDesBigPictureMsg())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            PushManager.showNotification(CheshmakService.this, message, null);
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target, and the notification still appears without a
                            // picture.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            PushManager.showNotification(CheshmakService.this, message, resource);
                            return true;
                        }
                    })
                    .submit();
        }

        // If the process is killed, the system does not recreate the service to redeliver this
        // intent.
        return START_NOT_STICKY;
    }
    public static Bitmap getBitmapFromUrl(Context context, String desIconURL) {
        // Blocks the calling thread until Glide finishes, so it cannot run on the main thread, and
        // any exception, including a failed load, yields null.
        try {
            Bitmap bitmap = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(desIconURL)
                    .submit()
                    .get();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getImage(String imageName, Context mContext) {
        // Returns 0 when this package has no drawable with that name.
        int drawableResourceId = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
        return drawableResourceId;
    }
}
