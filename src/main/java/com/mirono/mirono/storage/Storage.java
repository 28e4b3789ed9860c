/*
 * Declares a storage backend's file operations. Directories are created, and files are written
 * from text, a stream or a Bitmap. Files can be checked for existence, deleted, and read back as
 * text, a Bitmap or a File.
 */
package com.mirono.mirono.storage;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

/**
 * Files kept as (directory name, file name) pairs under a storage root.
 */
public interface Storage {

    /**
     * The meaning of override is left to each implementation.
     */
    boolean createDirectory(String directoryName, boolean override);

    boolean createFile(String directoryName, String fileName, String content);

    boolean createFile(String directoryName, String fileName, InputStream inputStream);

    boolean createFile(String directoryName, String fileName, Bitmap bitmap);

    boolean isFileExist(String directoryName, String fileName);

    boolean deleteFile(String directoryName, String fileName);

    String readTextFile(String directoryName, String fileName);

    Bitmap getBitmap(String directoryName, String fileName);

    File getFile(String directoryName, String fileName);
}
