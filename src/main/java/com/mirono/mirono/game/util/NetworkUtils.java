/*
 * Network helpers: a connectivity check and three HTTP downloads that decode a Bitmap, return the
 * body as bytes, or write it to a file. Each download sets a 60-second connect timeout (60 * 1000
 * ms), follows redirects, and on any exception prints the stack trace and returns null, or for the
 * file save simply returns.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    public static final String RESPONSE_ERROR = "error";
    private static final String SUCCESS = "success";
    private static final String TAG = "network";

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static Bitmap downloadImage(String url) {
        try {
            URL _url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setInstanceFollowRedirects(true);

            // decodeStream returns null for data it cannot decode, so null here means a failed
            // request or a body that is not an image.
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the stream to its end. Other streams are drained in 1024-byte chunks, e.g. 2500 bytes
     * arrive as reads of 1024, 1024 and 452; a ByteArrayInputStream reports its remaining count
     * through available(), so one read of that size gets it all. An empty stream gives an empty
     * array, and the stream is not closed here.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {

        byte[] bytesResult;
        if (!(inputStream instanceof ByteArrayInputStream)) {

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int i = 0;
            byte buffer[] = new byte[1024];
            while ((i = inputStream.read(buffer, 0, 1024)) != -1) {

                byteBuffer.write(buffer, 0, i);
            }

            bytesResult = byteBuffer.toByteArray();
        } else {

            int arrayLength = inputStream.available();

            bytesResult = new byte[arrayLength];

            inputStream.read(bytesResult, 0, arrayLength);

        }

        return bytesResult;
    }

    public static byte[] downloadFile(String url) {
        try {

            URL _url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            return getBytes(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void downloadAndSaveFile(String url, String filePath, String fileName, Context context) {
        try {
            URL _url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();

            // The path is plain concatenation, so filePath must end with a separator; an existing
            // file is overwritten.
            FileOutputStream fileOutputStream = new FileOutputStream(filePath + fileName);

            byte[] buffer = new byte[1024];
            int length = 0;

            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
