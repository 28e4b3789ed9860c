/*
 * Reads and writes files in named subdirectories of the app's internal files directory, each path
 * built from the context's files directory, the directory name and the file name. Text, stream and
 * bitmap content all become a byte array and go through one private writer, which creates the
 * directory on demand and overwrites an existing file. Reads share one buffered byte reader.
 * Failed writes return false, while a failed text read throws.
 */
package com.mirono.mirono.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link Storage} in the app's internal files directory.
 */
public class InternalStorage implements Storage {

    private Context context;

    InternalStorage(Context context) {
        this.context = context;
    }

    /**
     * The name is appended as given, so a nested name such as "a/b" yields a nested path.
     */
    public String buildPath(String directoryName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + directoryName;
    }

    private String buildPath(String directoryName, String fileName) {
        return buildPath(directoryName) + File.separator + fileName;
    }

    @Override
    public boolean createDirectory(String directoryName, boolean override) {
        File directory = new File(buildPath(directoryName));
        // An existing path counts as success only if it is a directory; otherwise mkdirs also
        // creates any missing parents.
        if (directory.exists())
            return directory.isDirectory();
        return directory.mkdirs();
    }

    @Override
    public boolean createFile(String directoryName, String fileName, String content) {
        return writeFile(directoryName, fileName, content.getBytes());
    }

    @Override
    public boolean createFile(String directoryName, String fileName, InputStream inputStream) {
        try {
            return writeFile(directoryName, fileName, readBytes(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The caller's stream is closed whether or not the copy succeeded, so it must not
                // be used afterwards.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean createFile(String directoryName, String fileName, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return writeFile(directoryName, fileName, stream.toByteArray());
    }

    private boolean writeFile(String directoryName, String fileName, byte[] content) {
        File directory = new File(buildPath(directoryName));
        // Creating the directory here lets createFile work without an earlier createDirectory. If
        // a plain file holds the directory's name, opening the stream fails and false is returned.
        if (!directory.exists() && !directory.mkdirs())
            return false;
        OutputStream stream = null;
        try {
            // FileOutputStream truncates an existing file, so a second write replaces the content
            // rather than appending.
            stream = new FileOutputStream(new File(directory, fileName));
            stream.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // A read may fill less than the buffer, so only the returned count is copied; an empty
        // stream gives an empty array.
        while ((read = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    @Override
    public boolean isFileExist(String directoryName, String fileName) {
        // isFile is false both for a missing path and for a directory of that name.
        return new File(buildPath(directoryName, fileName)).isFile();
    }

    @Override
    public boolean deleteFile(String directoryName, String fileName) {
        return new File(buildPath(directoryName, fileName)).delete();
    }

    @Override
    public String readTextFile(String directoryName, String fileName) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(buildPath(directoryName, fileName));
            return new String(readBytes(stream));
        } catch (IOException e) {
            throw new RuntimeException("Failed to read file " + fileName, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(String directoryName, String fileName) {
        // decodeFile gives null rather than throwing when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(buildPath(directoryName, fileName));
    }

    @Override
    public File getFile(String directoryName, String fileName) {
        return new File(buildPath(directoryName, fileName));
    }
}
