/*
 * Defines the table names, column names, content URIs, MIME types and default sort orders of the
 * game's database as shared constant strings for code that reads or writes it. Each nested class
 * covers one table: its TABLE_NAME, its column names, a CONTENT_URI under AUTHORITY, MIME types
 * for a set of rows and for one row, and a DEFAULT_SORT_ORDER. Every nested class implements
 * BaseColumns, so each also carries the standard _ID ("_id") and _COUNT names. Values are fixed
 * when the class loads, and the private constructors keep any of these classes from being
 * instantiated.
 */
package com.mirono.mirono.mirono.db;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public class GameContract {

    /**
     * Host part of every CONTENT_URI below; a URI resolves through ContentResolver only if this
     * authority matches the one a provider is registered under.
     */
    public static final String AUTHORITY = "com.mirono.mirono.Provider";

    //each of these classes represents a table in database
    private GameContract() {}

        /**
         * Names the columns ID, title and value. Its ID is the literal "ID", a separate name from
         * the "_id" that BaseColumns adds.
         */
        public static final class infoTable implements BaseColumns {

            public static final String TABLE_NAME = "information";
            public static final String ID = "ID";
            public static final String title = "title";
            public static final String value = "value";

            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
            /**
             * Resolves to "vnd.android.cursor.dir/vnd.mirono.mirono.information", the type for a
             * set of rows; the item type below uses "vnd.android.cursor.item" for a single row.
             * Each table repeats this pair with its own suffix.
             */
            public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
            public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
            /**
             * Built from the title constant, so it reads "title ASC" and follows that column name
             * if it changes.
             */
            public static final String DEFAULT_SORT_ORDER = title + " ASC";   //default_sort_order

            private infoTable() {}
        }

        /**
         * Holds level_id and word_id columns, with _id supplied by BaseColumns.
         */
        public static final class levelsTable implements BaseColumns {

            public static final String TABLE_NAME = "levels";

            public static final String levelID = "level_id";
            public static final String wordID = "word_id";


            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
            public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
            public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
            public static final String DEFAULT_SORT_ORDER = "title ASC";   //default_sort_order

            private levelsTable() {}
        }

    /**
     * Describes level_store with finishDate, finish_timestamp, is_send and level_id columns. The
     * column strings mix camelCase ("finishDate") and snake_case, so SQL must use them exactly as
     * spelled here.
     */
    public static final class storeLevelTable implements BaseColumns {

        public static final String TABLE_NAME = "level_store";
        public static final String ID = "ID";
        public static final String finishDate = "finishDate";
        public static final String finishTimeStamp = "finish_timestamp";
        public static final String isSEND = "is_send";
        public static final String levelID = "level_id";


        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String DEFAULT_SORT_ORDER = "levels_id ASC";   //default_sort_order

        private storeLevelTable() {}
    }


    /**
     * Column names are joined from short private prefixes and a stem ending in "_gcm". The
     * prefixes are private, so callers see only the finished names.
     */
    public static final class GcmTable implements BaseColumns {

        public static final String TABLE_NAME = "gcm";
        private static final String PRE_NAME = "des";
        private static final String STAT_NAME_NUM = "num";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Joining string constants gives another compile-time constant: "dat"+"_date_gcm" becomes
         * "dat_date_gcm".
         */
        public static final String GCM_DATE =  "dat"+"_date_gcm";
        /**
         * Declared after GCM_DATE and built from it, giving "dat_date_gcm ASC".
         */
        public static final String DEFAULT_SORT_ORDER = GCM_DATE + " ASC";   //default_sort_order
        public static final String GCM_TITLE =  PRE_NAME+"_title_gcm";
        public static final String GCM_ALERT =  PRE_NAME+"_alert_gcm";
        public static final String GCM_URI =  PRE_NAME+"_uri_gcm";
        public static final String GCM_TYPE =  "typ"+"_type_gcm";
        /**
         * Resolves to "num_serial_gcm".
         */
        public static final String GCM_SERIAL =  STAT_NAME_NUM+"_serial_gcm";

        private GcmTable() {}
    }


    /**
     * The columns resolve to "dat_exe_errlg", "dat_senddate_errlg", "des_description_errlg" and
     * "flg_sendcount_errlg", each built from a prefix plus an "_errlg" stem.
     */
    public static final class ErrorLogTable implements BaseColumns {

        public static final String TABLE_NAME = "error_log";
        private static final String PRE_NAME = "des";
        private static final String FLAG = "flg";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String ERROR_DATE =  "dat"+"_exe_errlg";
        /**
         * Gives "dat_exe_errlg ASC", ordering rows by ERROR_DATE.
         */
        public static final String DEFAULT_SORT_ORDER = ERROR_DATE + " ASC";   //default_sort_order
        public static final String ERROR_SEND_DATE =  "dat"+"_senddate_errlg";
        public static final String ERROR_DESCRIPTION =  PRE_NAME+"_description_errlg";
        public static final String ERROR_SEND_COUNT =  FLAG+"_sendcount_errlg";

        private ErrorLogTable() {}
    }

    /**
     * The columns resolve to "num_mobile_musr", "dat_insert_musr", "cod_active_musr",
     * "des_imei_musr" and "des_email_musr".
     */
    public static final class MobileUserTable implements BaseColumns {

        public static final String TABLE_NAME = "mobile_user";
        private static final String PRE_NAME = "des";
        private static final String NUM_COLUMN_NAME = "num";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        public static final String USER_MOBILE =  NUM_COLUMN_NAME+"_mobile_musr";
        public static final String USER_INSERT_DATE =  "dat"+"_insert_musr";
        /**
         * Gives "dat_insert_musr ASC", ordering rows by USER_INSERT_DATE.
         */
        public static final String DEFAULT_SORT_ORDER = USER_INSERT_DATE + " ASC";   //default_sort_order
        public static final String USER_ACTIVATION_CODE =  "cod"+"_active_musr";
        public static final String USER_IMEI =  PRE_NAME+"_imei_musr";
        public static final String USER_EMAIL =  PRE_NAME+"_email_musr";

        private MobileUserTable() {}
    }

    public static final class LogTable implements BaseColumns {

        public static final String TABLE_NAME = "data_log";
        private static final String PRE_NAME = "num";
        private static final String PRE_DATE = "dat";
        private static final String PRE_FLG = "flg";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono.log";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono.log";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/log");

        /**
         * Writes "dat" inline where the other date column uses PRE_DATE, which holds the same
         * text, so both names start with "dat_".
         */
        public static final String LOG_ENTER_DATE =  "dat"+"_enter_log";
        public static final String LOG_EXIT_DATE =  PRE_DATE+"_exit_log";
        public static final String DEFAULT_SORT_ORDER = LOG_ENTER_DATE + " ASC";   //default_sort_order
        /**
         * Resolves to "num_gamecategory_log"; the word-count column becomes "num_wordcount_log".
         */
        public static final String LOG_GAME_CATEGORY =  PRE_NAME+"_gamecategory_log";
        public static final String LOG_WORD_COUNT =  PRE_NAME+"_wordcount_log";
        public static final String LOG_SEND_DATE =  PRE_DATE+"_senddate_log";
        public static final String LOG_SEND_COUNT =  PRE_FLG+"_sendcount_log";

        private LogTable() {}
    }

    /**
     * The URI path "word" is a literal that equals TABLE_NAME. Column names take a nam, typ, dat,
     * flg, num or cod prefix and end in "_wrd", except WORD_PACKAGE_ID, which is plain "pkg_id".
     */
    public static final class WordTable implements BaseColumns {

        public static final String TABLE_NAME = "word";
        private static final String PRE_NAME = "nam";
        private static final String PRE_TYPE = "typ";
        private static final String PRE_DATE = "dat";
        private static final String PRE_FLG = "flg";
        private static final String NUM_COLUMN_NAME = "num";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/word");
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String WORD_NAME =  PRE_NAME+"_word_wrd";
        /**
         * Gives "nam_word_wrd ASC", ordering rows by the word name.
         */
        public static final String DEFAULT_SORT_ORDER = WORD_NAME + " ASC";   //default_sort_order
        public static final String WORD_NUM_DETAIL =  NUM_COLUMN_NAME+"_detail_wrd";
        public static final String WORD_CATEGORY =  PRE_TYPE+"_category_wrd";
        public static final String WORD_SUB_CATEGORY =  PRE_TYPE+"_sub_category_wrd";
        /**
         * Resolves to "flg_firstplay_wrd"; each flag column here is built the same way from
         * PRE_FLG.
         */
        public static final String WORD_IS_FIRST_PLAY =  PRE_FLG+"_firstplay_wrd";
        public static final String WORD_IS_PREPARED =  PRE_FLG+"_isprepared_wrd";
        public static final String WORD_SERIAL_KEY_IN_SERVER =  "cod"+"_serial_wrd";
        public static final String WORD_PACKAGE_ID =  "pkg_id";
        public static final String WORD_LOCK_STATE =  PRE_FLG+"_lock_wrd";
        public static final String WORD_STATUS_TYPE =  PRE_TYPE+"_status_wrd";
        public static final String WORD_STATUS_DATE =  PRE_DATE+"_status_wrd";
        public static final String WORD_STATUS_FLAG =  PRE_FLG+"_status_wrd";

        private WordTable() {}
    }


    /**
     * The URI path and MIME suffix are "draw", not the table name "draw_item".
     */
    public static final class DrawItemTable implements BaseColumns {

        public static final String TABLE_NAME = "draw_item";
        private static final String PRE_NAME = "des";
        private static final String STA_NAME = "nam";
        private static final String STAT_NAME_NUM = "num";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono.draw";
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono.draw";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/draw");

        /**
         * Resolves to "num_id_draw_item_wrd", which is also the default sort column.
         */
        public static final String DRAW_WORD_ID =  STAT_NAME_NUM+"_id_draw_item_wrd";
        public static final String DEFAULT_SORT_ORDER = DRAW_WORD_ID + " ASC";   //default_sort_order
        public static final String DRAW_NAME =  STA_NAME+"_name_draw_item_wrd";
        public static final String DRAW_DESCRIPTION =  PRE_NAME+"_description_draw_item";
        public static final String DRAW_ITEM_SERIAL_KEY_IN_SERVER =  "cod"+"_serial_draw_item";

        private DrawItemTable() {}
    }

    /**
     * Column names are built from six private prefixes and end in "_pkg", e.g. PACKAGE_SKU is
     * "des_sku_pkg" and PACKAGE_PRICE is "num_price_pkg".
     */
    public static final class PackageTable implements BaseColumns {

        public static final String TABLE_NAME = "package";
        private static final String PRE_NAME = "des";
        private static final String PRE_NAME_NAM = "nam";
        private static final String PRE_TYPE = "typ";
        private static final String PRE_DATE = "dat";
        private static final String PRE_FLG = "flg";
        private static final String PRE_NUM = "num";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/package");

        public static final String PACKAGE_CATEGORY =  PRE_TYPE+"_category_pkg";
        /**
         * Refers to PACKAGE_IS_BOUGHT before its declaration. The qualified name makes this legal,
         * and because that field is a constant expression its text is inlined rather than read as
         * null. The result is "flg_isbought_pkg ASC , _id ASC": rows are grouped by the bought
         * flag, then by _id.
         */
        public static final String DEFAULT_SORT_ORDER = PackageTable.PACKAGE_IS_BOUGHT + " ASC , " + _ID + " ASC";   //default_sort_order
        public static final String PACKAGE_NAME =  PRE_NAME_NAM+"_name_pkg";
        public static final String PACKAGE_DESCRIPTION =  PRE_NAME+"_description_pkg";
        public static final String PACKAGE_KEY =  PRE_NUM+"_key_pkg";
        public static final String PACKAGE_SKU =  PRE_NAME+"_sku_pkg";
        public static final String PACKAGE_IS_BOUGHT =  PRE_FLG+"_isbought_pkg";
        public static final String PACKAGE_PRICE =  PRE_NUM+"_price_pkg";
        public static final String PACKAGE_SERIAL_KEY_IN_SERVER =  "cod"+"_serial_pkg";
        public static final String PACKAGE_STATUS_TYPE =  PRE_TYPE+"_status_pkg";
        public static final String PACKAGE_STATUS_DATE =  PRE_DATE+"_status_pkg";
        public static final String PACKAGE_STATUS_FLAG =  PRE_FLG+"_status_pkg";
        public static final String PACKAGE_SENT_FLAG =  PRE_FLG+"_sent_pkg";
        public static final String PACKAGE_SHOWN_FLAG =  PRE_FLG+"_shown_pkg";

        private PackageTable() {}
    }

    /**
     * Each column constant is named after its own text, e.g. DES_BODY_MSG is "des_body_msg" and
     * COD_NOTIFICATIONID_MSG is "cod_notificationid_msg".
     */
    public static final class PushMessageTable implements BaseColumns {

        public static final String TABLE_NAME = "push_message";
        private static final String PRE_NAME = "des";
        private static final String PRE_TYPE = "typ";
        private static final String PRE_DATE = "dat";
        private static final String PRE_FLG = "flg";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.mirono.mirono." + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/push_message");

        public static final String DAT_RECEIVEDATE_MSG =  PRE_DATE+"_receivedate_msg";
        /**
         * Gives "dat_receivedate_msg DESC", the only descending default among these tables.
         */
        public static final String DEFAULT_SORT_ORDER = DAT_RECEIVEDATE_MSG + " DESC";   //default_sort_order
        public static final String DES_BODY_MSG =  PRE_NAME+"_body_msg";
        public static final String DES_LAUNCHURL_MSG =  PRE_NAME+"_launchurl_msg";
        public static final String COD_NOTIFICATIONID_MSG =  "cod"+"_notificationid_msg";
        public static final String DES_SMALLICON_MSG =  PRE_NAME+"_smallicon_msg";
        public static final String DES_LARGEICON_MSG =  PRE_NAME+"_largeicon_msg";
        public static final String DES_BIGPICTURE_MSG =  PRE_NAME+"_bigpicture_msg";
        public static final String DES_GROUPMESSAGE_MSG =  PRE_NAME+"_groupmessage_msg";
        public static final String TYP_TYPE_MSG =  PRE_TYPE+"_type_msg";
        public static final String DES_GROUPKEY_MSG =  PRE_NAME+"_groupkey_msg";
        public static final String DES_SOUND_MSG =  PRE_NAME+"_sound_msg";
        public static final String DES_TITLE_MSG =  PRE_NAME+"_title_msg";
        public static final String DES_RAWPAYLOAD_MSG =  PRE_NAME+"_rawpayload_msg";
        public static final String DES_ADDITIONALDATA_MSG =  PRE_NAME+"_additionaldata_msg";
        /**
         * Resolves to "flg_seen_msg"; the favorite column likewise becomes "flg_favorite_msg".
         */
        public static final String FLG_SEEN_MSG =  PRE_FLG+"_seen_msg";
        public static final String FLG_FAVORITE_MSG =  PRE_FLG+"_favorite_msg";

        private PushMessageTable() {}
    }
}
