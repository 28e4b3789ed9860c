/*
 * Opens the game's SQLite database "game.db" at schema version 12 through SQLiteAssetHelper, which
 * builds it from a copy packaged in the app's assets.
 */
package com.mirono.mirono.mirono.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class GameDbOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "game.db";
    private static final int DATABASE_VERSION = 12;

    public GameDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
