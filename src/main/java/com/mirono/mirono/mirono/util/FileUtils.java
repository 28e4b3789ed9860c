/*
 * Resolves app-specific storage folders and saves or loads bitmaps there, preferring external app
 * storage when it is mounted and falling back to internal files otherwise. saveImage and getImage
 * both go through getAppPrivateDirectory with the pictures subdirectory, so an image written by
 * one is found by the other under the same name. The remaining helpers check storage state and
 * pull a file name out of a URL.
 */
package com.mirono.mirono.mirono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.mirono.mirono.storage.SimpleStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static File getAppPrivateDirectory(Context context, String subdirectory) {
        File insideStorage;
        if (FileUtils.isExternalStorageAvailable()) {
            insideStorage = getExternalFileDirectory(context, subdirectory);
        } else { // no mounted external storage, fall back to internal files
            // The subdirectory is not applied on this path, so files land directly in the internal
            // files folder.
            insideStorage = context.getFilesDir();
        }

        return insideStorage;
    }

    public static File getImageDirectory(Context context) {
        return FileUtils.getAppPrivateDirectory(context, Environment.DIRECTORY_PICTURES);
    }

    public static File getMusicDirectory(Context context) {
        return FileUtils.getAppPrivateDirectory(context, Environment.DIRECTORY_MUSIC);
    }

    public static boolean saveImage(Context context, Bitmap bitmap, String imageName) throws IOException {

        File file = new File(getImageDirectory(context), imageName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            //choose another format if PNG doesn't suit you
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static Bitmap getImage(Context context, String imageName) {

        Bitmap b = null;
        try {
            File storageDir = FileUtils.getAppPrivateDirectory(context, Environment.DIRECTORY_PICTURES);
            File file = new File(storageDir, imageName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full alpha and 8 bits per channel. decodeFile returns null when the
            // file is missing or can't be decoded, and the caller receives that null.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            b = BitmapFactory.decodeFile(file.getPath(), options);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return b;
    }

    public static String getFileNameFromUrl(String url) {

        // For example, a URL ending in /sounds/pop.mp3 yields pop.mp3, and a URL with no path
        // segments gives null.
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    public static File getExternalFileDirectory(Context context, String subdirectory) {
        SimpleStorage.getInternalStorage(context);

        // Returns one entry per storage volume, with null for volumes that are unavailable. The
        // first non-null entry is used, and null comes back if there is none.
        File[] dirs = ContextCompat.getExternalFilesDirs(context, subdirectory);
        for (File dir : dirs) {
            if (dir != null) {
                return dir;
            }
        }

        return null;
    }
}
