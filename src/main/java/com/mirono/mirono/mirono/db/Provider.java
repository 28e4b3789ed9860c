/*
 * Exposes a set of SQLite tables (word, information, levels, level_store, draw_item, data_log,
 * error_log, package, gcm, mobile_user and push_message) to ContentResolver callers through
 * content URIs under a single authority. A static UriMatcher turns each incoming URI into an
 * integer code. Each of query, delete, getType, insert, bulkInsert and update switches on that
 * code to pick a table; a bare table path covers the whole table, and a numeric "/#" path narrows
 * it to one key. Every data method reaches the database through the one helper built in onCreate.
 * Writes call notifyChange, and query registers its cursor on the request URI, so open cursors
 * hear about later writes.
 */
package com.mirono.mirono.mirono.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ContentProvider with no instance state beyond the open helper. Routing tables, projection maps
 * and the matcher are static and filled once when the class loads, and all instances share them.
 */
public class Provider extends ContentProvider {

    private static final String TAG = "Provider";
    /**
     * Set in onCreate and used by every data method. It is the only path to the database, so each
     * read or write asks it for a readable or writable database rather than holding one.
     */
    private GameDbOpenHelper mOpenHelper;

    /**
     * Match codes returned by sUriMatcher. They come in pairs: an odd code means the collection
     * path for a table, and the following even code means the same table with a trailing numeric
     * segment. Each value must stay unique, because the switch statements below use them as case
     * labels.
     */
    private static final int INCOMING_WORD_COLLECTION_URI_INDICATOR = 1;
    private static final int INCOMING_SINGLE_WORD_URI_INDICATOR = 2;
    private static final int INCOMING_LOG_COLLECTION_URI_INDICATOR = 3;
    private static final int INCOMING_SINGLE_LOG_URI_INDICATOR = 4;
    private static final int INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR = 5;
    private static final int INCOMING_SINGLE_ERROR_LOG_URI_INDICATOR = 6;
    private static final int INCOMING_PACKAGE_COLLECTION_URI_INDICATOR = 7;
    private static final int INCOMING_SINGLE_PACKAGE_URI_INDICATOR = 8;
    private static final int INCOMING_GCM_COLLECTION_URI_INDICATOR = 9;
    private static final int INCOMING_SINGLE_GCM_URI_INDICATOR = 10;
    private static final int INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR = 11;
    private static final int INCOMING_SINGLE_MOBILE_USER_URI_INDICATOR = 12;
    private static final int INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR = 13;
    private static final int INCOMING_SINGLE_DRAW_ITEM_URI_INDICATOR = 14;
    private static final int INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR = 15;
    private static final int INCOMING_PUSH_MESSAGE_URI_INDICATOR = 16;
    private static final int INCOMING_INFORMATION_COLLECTION_URI_INDICATOR = 17;
    private static final int INCOMING_INFORMATION_URI_INDICATOR = 18;
    private static final int INCOMING_LEVELS_COLLECTION_URI_INDICATOR = 19;
    private static final int INCOMING_LEVELS_URI_INDICATOR = 20;
    private static final int INCOMING_LEVELSTORE_COLLECTION_URI_INDICATOR = 21;
    private static final int INCOMING_LEVELSTORE_URI_INDICATOR = 22;

    /**
     * Projection maps for SQLiteQueryBuilder, one per table, each mapping a column name to itself.
     * When query installs one, a caller's projection may name only the keys of that map, and the
     * builder rejects any other column. A null projection selects every mapped value instead.
     */
    private static HashMap<String,String> sWordProjectionMap;
    private static HashMap<String,String> sInformationProjectionMap;
    private static HashMap<String,String> sLevelsProjectionMap;
    private static HashMap<String,String> slevelStoreProjectionMap;
    private static HashMap<String,String> sDrawItemProjectionMap;
    private static HashMap<String,String> sLogProjectionMap;
    private static HashMap<String,String> sErrorLogProjectionMap;
    private static HashMap<String,String> sPackageProjectionMap;
    /**
     * This is the only map created in its own declaration. Field initializers run in textual order
     * before the static block below, so the map already exists when the block starts adding
     * entries to it.
     */
    private static HashMap<String,String> sGcmProjectionMap = new HashMap<>();
    private static HashMap<String,String> sMobileUserProjectionMap;
    private static HashMap<String,String> sPushMessageProjectionMap;
    /**
     * Built in the static block and never changed afterwards. Every method consults it before
     * touching the database.
     */
    private static final UriMatcher sUriMatcher;

    static{
        // Gcm columns are registered first, into the map that was created above. Every map that
        // follows is created here before its entries are added.
        sGcmProjectionMap.put("_id","_id");
        sGcmProjectionMap.put("num_serial_gcm","num_serial_gcm");
        sGcmProjectionMap.put("des_title_gcm","des_title_gcm");
        sGcmProjectionMap.put("des_alert_gcm","des_alert_gcm");
        sGcmProjectionMap.put("typ_type_gcm","typ_type_gcm");
        sGcmProjectionMap.put("des_uri_gcm","des_uri_gcm");
        sGcmProjectionMap.put("dat_date_gcm","dat_date_gcm");

        sInformationProjectionMap = new HashMap<>();
        // The key column of this table is "ID", not "_id". The map exposes exactly these three
        // columns.
        sInformationProjectionMap.put("ID","ID");
        sInformationProjectionMap.put("title","title");
        sInformationProjectionMap.put("value","value");

        sLevelsProjectionMap = new HashMap<>();
        // Only two columns are mapped and there is no "_id". A query on levels with a null
        // projection therefore returns just word_id and level_id.
        sLevelsProjectionMap.put("word_id","word_id");
        sLevelsProjectionMap.put("level_id","level_id");

        slevelStoreProjectionMap = new HashMap<>();
        // Like information, this table is keyed by "ID". Its rows are filtered by that column when
        // a numeric path is used.
        slevelStoreProjectionMap.put("ID","ID");
        slevelStoreProjectionMap.put("level_id","level_id");
        slevelStoreProjectionMap.put("finish_timestamp","finish_timestamp");
        slevelStoreProjectionMap.put("finishDate","finishDate");
        slevelStoreProjectionMap.put("is_send","is_send");

        sWordProjectionMap = new HashMap<>();
        sWordProjectionMap.put("_id","_id");
        sWordProjectionMap.put("pkg_id","pkg_id");
        sWordProjectionMap.put("nam_word_wrd","nam_word_wrd");
        sWordProjectionMap.put("typ_category_wrd","typ_category_wrd");
        sWordProjectionMap.put("flg_lock_wrd","flg_lock_wrd");
        sWordProjectionMap.put("flg_isprepared_wrd","flg_isprepared_wrd");
        sWordProjectionMap.put("flg_firstplay_wrd","flg_firstplay_wrd");
        sWordProjectionMap.put("typ_sub_category_wrd","typ_sub_category_wrd");
        sWordProjectionMap.put("num_detail_wrd","num_detail_wrd");

        sDrawItemProjectionMap = new HashMap<>();
        sDrawItemProjectionMap.put("_id","_id");
        sDrawItemProjectionMap.put("num_id_draw_item_wrd","num_id_draw_item_wrd");
        sDrawItemProjectionMap.put("des_description_draw_item","des_description_draw_item");
        sDrawItemProjectionMap.put("nam_name_draw_item_wrd","nam_name_draw_item_wrd");

        sErrorLogProjectionMap = new HashMap<>();
        sErrorLogProjectionMap.put("_id","_id");
        sErrorLogProjectionMap.put("des_description_errlg","des_description_errlg");
        sErrorLogProjectionMap.put("dat_exe_errlg","dat_exe_errlg");
        sErrorLogProjectionMap.put("flg_sendcount_errlg","flg_sendcount_errlg");
        sErrorLogProjectionMap.put("dat_senddate_errlg","dat_senddate_errlg");

        sLogProjectionMap = new HashMap<>();
        sLogProjectionMap.put("_id","_id");
        sLogProjectionMap.put("dat_enter_log","dat_enter_log");
        sLogProjectionMap.put("dat_exit_log","dat_exit_log");
        sLogProjectionMap.put("num_wordcount_log","num_wordcount_log");
        sLogProjectionMap.put("num_gamecategory_log","num_gamecategory_log");
        sLogProjectionMap.put("flg_sendcount_log","flg_sendcount_log");
        sLogProjectionMap.put("dat_senddate_log","dat_senddate_log");

        sPackageProjectionMap = new HashMap<>();
        sPackageProjectionMap.put("_id","_id");
        sPackageProjectionMap.put("des_sku_pkg","des_sku_pkg");
        sPackageProjectionMap.put("typ_category_pkg","typ_category_pkg");
        sPackageProjectionMap.put("nam_name_pkg","nam_name_pkg");
        sPackageProjectionMap.put("des_description_pkg","des_description_pkg");
        sPackageProjectionMap.put("num_price_pkg","num_price_pkg");
        sPackageProjectionMap.put("flg_isbought_pkg","flg_isbought_pkg");
        sPackageProjectionMap.put("num_key_pkg","num_key_pkg");
        sPackageProjectionMap.put("flg_shown_pkg","flg_shown_pkg");
        sPackageProjectionMap.put("dat_status_pkg","dat_status_pkg");
        sPackageProjectionMap.put("flg_status_pkg","flg_status_pkg");
        sPackageProjectionMap.put("typ_status_pkg","typ_status_pkg");
        sPackageProjectionMap.put("flg_sent_pkg","flg_sent_pkg");

        sMobileUserProjectionMap = new HashMap<>();
        sMobileUserProjectionMap.put("_id","_id");
        sMobileUserProjectionMap.put("des_imei_musr","des_imei_musr");
        sMobileUserProjectionMap.put("num_mobile_musr","num_mobile_musr");
        sMobileUserProjectionMap.put("des_email_musr","des_email_musr");
        sMobileUserProjectionMap.put("dat_insert_musr","dat_insert_musr");
        sMobileUserProjectionMap.put("cod_active_musr","cod_active_musr");

        sPushMessageProjectionMap = new HashMap<>();
        sPushMessageProjectionMap.put("_id","_id");
        sPushMessageProjectionMap.put("cod_notificationid_msg","cod_notificationid_msg");
        sPushMessageProjectionMap.put("des_title_msg","des_title_msg");
        sPushMessageProjectionMap.put("des_body_msg","des_body_msg");
        sPushMessageProjectionMap.put("des_launchurl_msg","des_launchurl_msg");
        sPushMessageProjectionMap.put("des_additionaldata_msg","des_additionaldata_msg");
        sPushMessageProjectionMap.put("des_smallicon_msg","des_smallicon_msg");
        sPushMessageProjectionMap.put("des_largeicon_msg","des_largeicon_msg");
        sPushMessageProjectionMap.put("des_bigpicture_msg","des_bigpicture_msg");
        sPushMessageProjectionMap.put("des_sound_msg","des_sound_msg");
        sPushMessageProjectionMap.put("des_groupkey_msg","des_groupkey_msg");
        sPushMessageProjectionMap.put("des_groupmessage_msg","des_groupmessage_msg");
        sPushMessageProjectionMap.put("des_rawpayload_msg","des_rawpayload_msg");
        sPushMessageProjectionMap.put("flg_seen_msg","flg_seen_msg");
        sPushMessageProjectionMap.put("dat_receivedate_msg","dat_receivedate_msg");
        sPushMessageProjectionMap.put("typ_type_msg","typ_type_msg");
        sPushMessageProjectionMap.put("flg_favorite_msg","flg_favorite_msg");

        // NO_MATCH is the code for the root of the tree. Any URI that fits none of the patterns
        // below makes match return it, and every switch sends that value to its default branch or
        // to the final throw.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Each table gets two patterns on the same authority: the bare name, and the name plus
        // "/#". The "#" wildcard matches only a segment of digits, so a path such as "word/abc"
        // matches nothing.
        sUriMatcher.addURI("com.mirono.mirono.Provider","word",
                INCOMING_WORD_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","word"+"/#",
                INCOMING_SINGLE_WORD_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","information",
                INCOMING_INFORMATION_COLLECTION_URI_INDICATOR);
        // The single-item information path also uses "#", so only numeric segments reach the title
        // filter in query.
        sUriMatcher.addURI("com.mirono.mirono.Provider","information"+"/#",
                INCOMING_INFORMATION_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider","levels",
                INCOMING_LEVELS_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","levels"+"/#",
                INCOMING_LEVELS_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","level_store",
                INCOMING_LEVELSTORE_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","level_store"+"/#",
                INCOMING_LEVELSTORE_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider","draw",
                INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","draw"+"/#",
                INCOMING_SINGLE_DRAW_ITEM_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider","log",
                INCOMING_LOG_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","log"+"/#",
                INCOMING_SINGLE_LOG_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider","error_log",
                INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","error_log" + "/#",
                INCOMING_SINGLE_ERROR_LOG_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider","package",
                INCOMING_PACKAGE_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider","package" + "/#",
                INCOMING_SINGLE_PACKAGE_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider", "gcm",
                INCOMING_GCM_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider", "gcm" + "/#",
                INCOMING_SINGLE_GCM_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider", "mobile_user",
                INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider", "mobile_user" + "/#",
                INCOMING_SINGLE_MOBILE_USER_URI_INDICATOR);

        sUriMatcher.addURI("com.mirono.mirono.Provider", "push_message",
                INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR);
        sUriMatcher.addURI("com.mirono.mirono.Provider", "push_message" + "/#",
                INCOMING_PUSH_MESSAGE_URI_INDICATOR);

    }
    @Override
    public boolean onCreate()
    {
        // Only constructs the helper, which takes the provider's Context. Opening or creating the
        // database happens later, when a method first asks the helper for a readable or writable
        // database.
        mOpenHelper = new GameDbOpenHelper(getContext());
        // Returning true tells the platform the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;

        int uriType = sUriMatcher.match(uri);
        switch (uriType)
        {
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                qb.setTables("word");
                qb.setProjectionMap(sWordProjectionMap);
                break;
            case INCOMING_SINGLE_WORD_URI_INDICATOR:
                qb.setTables("word");
                qb.setProjectionMap(sWordProjectionMap);
                // getPathSegments() for ".../word/7" is ["word", "7"], so index 1 is the numeric
                // id that the "#" pattern guaranteed. The digits are placed straight into the
                // where text, not passed as an argument.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            case INCOMING_INFORMATION_COLLECTION_URI_INDICATOR:
                qb.setTables("information");
                qb.setProjectionMap(sInformationProjectionMap);
                break;

            case INCOMING_INFORMATION_URI_INDICATOR:
                qb.setTables("information");
                qb.setProjectionMap(sInformationProjectionMap);
                // For information, the numeric segment is compared with the title column rather
                // than with ID. So ".../information/3" selects rows whose title equals 3.
                qb.appendWhere("title=" + uri.getPathSegments().get(1));
                break;

            case INCOMING_LEVELS_COLLECTION_URI_INDICATOR:
                qb.setTables("levels");
                qb.setProjectionMap(sLevelsProjectionMap);
                break;

            case INCOMING_LEVELS_URI_INDICATOR:
                qb.setTables("levels");
                qb.setProjectionMap(sLevelsProjectionMap);
                // levels rows are picked by level_id, not by a row key. A single-item levels URI
                // can therefore return several rows, one for each word_id in that level.
                qb.appendWhere("level_id=" + uri.getPathSegments().get(1));
                break;

            case INCOMING_LEVELSTORE_COLLECTION_URI_INDICATOR:
                qb.setTables("level_store");
                qb.setProjectionMap(slevelStoreProjectionMap);
                break;

            case INCOMING_LEVELSTORE_URI_INDICATOR:
                qb.setTables("level_store");
                qb.setProjectionMap(slevelStoreProjectionMap);
                // level_store single-item URIs filter on its "ID" column.
                qb.appendWhere("ID=" + uri.getPathSegments().get(1));
                break;

            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                qb.setTables("draw_item");
                qb.setProjectionMap(sDrawItemProjectionMap);
                break;

            case INCOMING_SINGLE_DRAW_ITEM_URI_INDICATOR:
                qb.setTables("draw_item");
                qb.setProjectionMap(sDrawItemProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                // The path name "log" maps to the table "data_log". Delete, insert, bulkInsert and
                // update use the same mapping.
                qb.setTables("data_log");
                qb.setProjectionMap(sLogProjectionMap);
                break;
            case INCOMING_SINGLE_LOG_URI_INDICATOR:
                qb.setTables("data_log");
                qb.setProjectionMap(sLogProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                qb.setTables("error_log");
                qb.setProjectionMap(sErrorLogProjectionMap);
                break;
            case INCOMING_SINGLE_ERROR_LOG_URI_INDICATOR:
                qb.setTables("error_log");
                qb.setProjectionMap(sErrorLogProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                qb.setTables("package");
                qb.setProjectionMap(sPackageProjectionMap);
                break;
            case INCOMING_SINGLE_PACKAGE_URI_INDICATOR:
                qb.setTables("package");
                qb.setProjectionMap(sPackageProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                qb.setTables("gcm");
                qb.setProjectionMap(sGcmProjectionMap);
                break;
            case INCOMING_SINGLE_GCM_URI_INDICATOR:
                qb.setTables("gcm");
                qb.setProjectionMap(sGcmProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                qb.setTables("mobile_user");
                qb.setProjectionMap(sMobileUserProjectionMap);
                break;
            case INCOMING_SINGLE_MOBILE_USER_URI_INDICATOR:
                qb.setTables("mobile_user");
                qb.setProjectionMap(sMobileUserProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                qb.setTables("push_message");
                qb.setProjectionMap(sPushMessageProjectionMap);
                break;
            case INCOMING_PUSH_MESSAGE_URI_INDICATOR:
                qb.setTables("push_message");
                qb.setProjectionMap(sPushMessageProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                // Unknown URIs fail here, so no cursor is created and no database is opened for
                // them.
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // A null or empty sortOrder becomes "". The builder then adds no ORDER BY clause, and rows
        // come back in whatever order SQLite returns them.
        if (TextUtils.isEmpty(sortOrder))
        {
            orderBy = "";
        } else
        {
            orderBy = sortOrder;
        }

        // groupBy and having are always null, so callers cannot group results through this
        // provider.
        Cursor c = qb.query(
                mOpenHelper.getReadableDatabase(),
                projection,
                selection,
                selectionArgs,
                null,
                null,
                orderBy
        );
        // Registering the request URI lets the cursor observe the notifyChange calls made by
        // delete, insert, bulkInsert and update. A cursor from the collection URI therefore learns
        // when that table changes.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int affectedRows;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Shared by all the single-row cases. It is assigned only in the branch that runs.
        String id;
        switch (sUriMatcher.match(uri)){
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "word",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_WORD_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                // The caller's selection is wrapped in parentheses so that an OR inside it cannot
                // widen the _id restriction. Example: ".../word/5" with selection "a=1 OR b=2"
                // gives "_id = 5 AND (a=1 OR b=2)". An empty selection leaves just "_id = 5".
                affectedRows = db.delete(
                        "word",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;

            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "data_log",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_LOG_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "data_log",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "error_log",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_ERROR_LOG_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "error_log",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "package",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_PACKAGE_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "package",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "gcm",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_GCM_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "gcm",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                affectedRows = db.delete(
                        "mobile_user",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_MOBILE_USER_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "mobile_user",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "draw_item",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_SINGLE_DRAW_ITEM_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "draw_item",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                affectedRows = db.delete(
                        "push_message",
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_PUSH_MESSAGE_URI_INDICATOR:
                id = uri.getPathSegments().get(1);

                affectedRows = db.delete(
                        "push_message",
                        "_id = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The notification goes out on the request URI even when affectedRows is 0. Unknown URIs
        // never reach it, because the default branch throws first.
        getContext().getContentResolver().notifyChange(uri, null);
        return affectedRows;

    }

    @Override
    public String getType(Uri uri) {
        int uriType = sUriMatcher.match(uri);

        switch (uriType)
        {
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.word";
            case INCOMING_SINGLE_WORD_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.word";
            case INCOMING_LEVELS_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.levels";
            case INCOMING_LEVELS_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.levels";
            case INCOMING_LEVELSTORE_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.level_store";
            case INCOMING_LEVELSTORE_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.level_store";
            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.draw";
            case INCOMING_SINGLE_DRAW_ITEM_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.draw";
            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.log";
            case INCOMING_SINGLE_LOG_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.log";
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.error_log";
            case INCOMING_SINGLE_ERROR_LOG_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.error_log";
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.package";
            case INCOMING_SINGLE_PACKAGE_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.package";
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.gcm";
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.mobile_user";
            case INCOMING_SINGLE_MOBILE_USER_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.mobile_user";
            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.push_message";
            case INCOMING_PUSH_MESSAGE_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.push_message";
            case INCOMING_INFORMATION_COLLECTION_URI_INDICATOR:
                return "vnd.android.cursor.dir/vnd.mirono.mirono.information";
            case INCOMING_INFORMATION_URI_INDICATOR:
                return "vnd.android.cursor.item/vnd.mirono.mirono.information";
        }

        // This throw is reached only when no case returned, because every case returns directly.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Starts at -1, the value SQLiteDatabase.insert uses for failure. Every case that runs
        // assigns its own result to it.
        long id = new Long(-1l);

        Uri result;
        switch (sUriMatcher.match(uri)){
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                id = db.insert("word", null, values);
                // Only a positive row id counts as success. Anything else falls to the break and
                // then to the null return at the end.
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.WordTable.CONTENT_URI, id);
                    // This notifies the URI of the new row, not the request URI. Observers
                    // registered with descendants included, such as the cursors query registers on
                    // the collection, still hear it.
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                id = db.insert("data_log", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.LogTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                id = db.insert("error_log", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.ErrorLogTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                id = db.insert("package", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.PackageTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                id = db.insert("gcm", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.GcmTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                id = db.insert("mobile_user", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.MobileUserTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                id = db.insert("draw_item", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.DrawItemTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            case INCOMING_LEVELS_COLLECTION_URI_INDICATOR:

                id = db.insert("levels", null, values);
                if (id > 0)
                {
                    // levels rows are addressed through GameContract.levelsTable, whose name
                    // starts with a lower-case letter.
                    result = ContentUris.withAppendedId(GameContract.levelsTable.CONTENT_URI,id );
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;

            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                id = db.insert("push_message", null, values);
                if (id > 0)
                {
                    result = ContentUris.withAppendedId(GameContract.PushMessageTable.CONTENT_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                    return result;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Reached only when the chosen table's insert did not return a positive id.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName;
        // The same collection URIs accepted by insert are accepted here. information, level_store
        // and single-item URIs throw before any transaction begins.
        switch (sUriMatcher.match(uri))
        {
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                tableName = "word";
                break;
            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                tableName = "data_log";
                break;
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                tableName = "error_log";
                break;
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                tableName = "package";
                break;
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                tableName = "gcm";
                break;
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                tableName = "mobile_user";
                break;
            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                tableName = "draw_item";
                break;
            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                tableName = "push_message";
                break;
            case INCOMING_LEVELS_COLLECTION_URI_INDICATOR:
                tableName = "levels";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The transaction opens only after the table has been resolved. An unknown URI therefore
        // never leaves a transaction open.
        db.beginTransaction();
        try {
            for (ContentValues contentValues: values)
                if (db.insertOrThrow(tableName, null, contentValues) <= 0){
                    throw new SQLException("Failed to insert row into " + uri);
                }
            // Marking success has to come after the loop, so any throw inside it ends the
            // transaction without this mark and the inserts are discarded.
            db.setTransactionSuccessful();
            // The collection URI is notified once for the whole batch, not once per row as insert
            // does.
            getContext().getContentResolver().notifyChange(uri, null);
            // The count is the size of the input array. It equals the number of rows written
            // because any failed row aborts the whole call.
            return values.length;
        } finally {
            // Runs on success and on failure. It commits if success was marked and otherwise rolls
            // back, so the transaction is always closed.
            db.endTransaction();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[]selectionArgs)
    {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The default branch throws, so every path that reaches the return has assigned
        // affectedRows from db.update.
        int affectedRows = 0;

        switch (sUriMatcher.match(uri)){
            case INCOMING_WORD_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "word",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_LOG_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "data_log",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_ERROR_LOG_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "error_log",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_PACKAGE_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "package",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_GCM_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "gcm",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_COLLECTION_MOBILE_USER_URI_INDICATOR:
                affectedRows = db.update(
                        "mobile_user",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_DRAW_ITEM_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "draw_item",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            case INCOMING_PUSH_MESSAGE_COLLECTION_URI_INDICATOR:
                affectedRows = db.update(
                        "push_message",
                        values,
                        selection,
                        selectionArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, the request URI is notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return affectedRows;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // Results come back in the order of the operations list. Back-references between
            // operations are resolved by the base class.
            ContentProviderResult[] contentProviderResults = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return contentProviderResults;
        } finally
        {
            // Always ends the transaction: it commits after a successful batch and rolls back
            // after any exception.
            db.endTransaction();
        }

    }
}
