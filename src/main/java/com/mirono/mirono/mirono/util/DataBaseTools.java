/*
 * Static helpers, grouped in nested classes, that read and write the game's local SQLite tables:
 * the mobile user, packages, words, error and usage logs, push messages, finished levels, the
 * levels mapping and a title/value information table. Some helpers go through the ContentResolver
 * with the GameContract table URIs, and others open a GameDbOpenHelper database themselves and run
 * SQL with ids concatenated into the text. The list readers turn each cursor row into a model
 * object by looking up columns by name, and several of them reuse a sibling method that returns an
 * open Cursor. The two log groups, and level_store through its is_send flag, work in two steps:
 * one call marks rows and a later call deletes the marked ones.
 */
package com.mirono.mirono.mirono.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.mirono.mirono.game.exception.ExceptionLogger;
import com.mirono.mirono.game.util.AesCbcWithIntegrity;
import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.db.GameDbOpenHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.ErrorLogData;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.model.LogData;
import com.mirono.mirono.mirono.model.MobileUser;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.onesignal.PushMessage;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no state of its own, so every helper takes the Context it needs to reach the resolver or to
 * open a helper database.
 */
public class DataBaseTools
{
    /**
     * Builds len question marks joined by commas, for use inside an SQL IN list: len 1 gives "?"
     * and len 3 gives "?,?,?". The capacity len * 2 - 1 is exactly that length, 5 for len 3. A len
     * of zero or less throws instead of returning an empty string.
     */
    public static String makePlaceholders(int len)
    {
        if (len < 1)
        {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        }
        else
        {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            // Starts at 1 because the first "?" is appended before the loop with no leading comma,
            // so each pass adds ",?".
            for (int i = 1; i < len; i++)
            {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Reads and writes the mobile user table. replace and getFirstMobileUser treat the table as
     * holding one current user, while save only adds a row.
     */
    public static class MobileUserTools
    {

        /**
         * Inserts a new user row and returns the URI the resolver reports for it. Existing rows
         * are not removed here; replace is the call that clears them first.
         */
        public static Uri save(Context context, MobileUser mobileUser)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("des_imei_musr", mobileUser.getImei());
            contentValues.put("num_mobile_musr",
                    mobileUser.getMobileNumber());
            contentValues.put("des_email_musr", mobileUser.getEmail());
            contentValues.put("dat_insert_musr", mobileUser.getInsertDate());
            contentValues.put("cod_active_musr", mobileUser.getActivationCode());


            Uri i = context.getContentResolver().insert(
                    GameContract.MobileUserTable.CONTENT_URI,
                    contentValues
            );
            return i;
        }


        /**
         * Replaces the table's contents with this one user by sending a delete and an insert
         * together in one applyBatch call. Returns false when applyBatch throws RemoteException or
         * OperationApplicationException, and true otherwise.
         */
        public static boolean replace(Context context, MobileUser user)
        {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // A delete with no selection matches every row in the user table.
            ContentProviderOperation mobileDelete =
                    ContentProviderOperation.newDelete(GameContract.MobileUserTable.CONTENT_URI)
                            .withYieldAllowed(false)
                            .build();


            ContentProviderOperation mobileInsert =
                    ContentProviderOperation.newInsert(GameContract.MobileUserTable.CONTENT_URI)
                            .withValue("des_imei_musr", user.getImei())
                            .withValue("num_mobile_musr",
                                    user.getMobileNumber())
                            .withValue("des_email_musr", user.getEmail())
                            .withValue("dat_insert_musr", user.getInsertDate())
                            .withValue("cod_active_musr",
                                    user.getActivationCode())
                            .withYieldAllowed(false)
                            .build();

            // The delete is added before the insert so that it runs first; the other way round,
            // the new row would be deleted along with the old ones.
            operations.add(mobileDelete);
            operations.add(mobileInsert);

            try
            {
                // The authority is a literal string here and has to be the same one that serves
                // GameContract's URIs, or the batch is not routed to this table's provider.
                context.getContentResolver().
                        applyBatch("com.mirono.mirono.Provider", operations);
            }
            catch (RemoteException | OperationApplicationException e)
            {
                e.printStackTrace();
                return false;
            }
            return true;


        }


        /**
         * Updates the user row whose _id equals user.getId(). The IMEI is written only when it is
         * non-null, so a missing IMEI keeps the stored one, while mobile number, email, insert
         * date and activation code are always written as given. Any exception is printed and
         * returned as false; an update that matches no row still returns true.
         */
        public static boolean update(Context context, MobileUser user)
        {
            ContentValues updateCardValues = new ContentValues();
            if (user.getImei() != null)
                updateCardValues.put("des_imei_musr", user.getImei());

            updateCardValues.put("num_mobile_musr",
                    user.getMobileNumber());
            updateCardValues.put("des_email_musr", user.getEmail());
            updateCardValues.put("dat_insert_musr", user.getInsertDate());
            updateCardValues.put("cod_active_musr", user.getActivationCode());

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(user.getId());

            // The id is bound as a string argument, so a user whose id was never set only matches
            // a row whose _id is that default value.
            String selection = "_id =? ";
            try
            {
                context.getContentResolver().update(
                        GameContract.MobileUserTable.CONTENT_URI, updateCardValues, selection,
                        selectionArg);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Queries every user row with no sort order and maps only the first one. Returns null when
         * the table is empty. The _id column is not copied into the returned user.
         */
        public static MobileUser getFirstMobileUser(Context context)
        {
            Cursor cursor = context.getContentResolver().query
                    (GameContract.MobileUserTable.CONTENT_URI, null, null, null, null);

            if (cursor.moveToFirst())
            {
                MobileUser user = new MobileUser();
                user.setImei(cursor.getString(cursor.getColumnIndex("des_imei_musr")));
                user.setEmail(cursor.getString(cursor.getColumnIndex("des_email_musr")));
                user.setInsertDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_insert_musr")));
                user.setMobileNumber(cursor.getString(cursor.getColumnIndex(
                        "num_mobile_musr")));
                user.setActivationCode(cursor.getInt(cursor.getColumnIndex(
                        "cod_active_musr")));

                return user;
            }
            else
                return null;

        }

    }

    /**
     * Package rows hold a price, a bought flag that reads as true only when it is 1, shown and
     * sent flags, a status date and a category index into GameCategories. The helpers mix provider
     * calls with direct SQL on the table named package.
     */
    public static class PackageTools
    {

        /**
         * Returns an open cursor over every package whose price is not 0. Unbought rows (flag 0)
         * sort before bought ones (flag 1), then rows go by _id. The caller has to close it.
         */
        public static Cursor getPackages(Context context)
        {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = "0";
            return context.getContentResolver().query(
                    GameContract.PackageTable.CONTENT_URI,
                    null, //projection - all columns
                    "num_price_pkg <>? ", //selection - price
                    selectionArgs, //selection args - price is not 0
                    "flg_isbought_pkg ASC , " +
                            "_id ASC");
        }

        /**
         * Selects packages that have a price, the bought flag 1 and the sent flag 0, and maps each
         * row to a GamePackage. Every matching row has the bought flag 1, so the first sort key
         * has no effect and rows come out in _id order. The cursor is closed before the list is
         * returned, and an empty result gives an empty list.
         */
        public static ArrayList<GamePackage> getNotSentPackages(Context context)
        {

            // The three arguments follow the order of the three ? in the selection: price <> 0,
            // bought = 1, sent = 0.
            String[] selectionArgs = new String[3];
            selectionArgs[0] = "0";
            selectionArgs[1] = "1";
            selectionArgs[2] = "0";

            Cursor cursor = context.getContentResolver().query(
                    GameContract.PackageTable.CONTENT_URI,
                    null, //projection - all columns
                    "num_price_pkg <>? and " +
                            "flg_isbought_pkg =? and " +
                            "flg_sent_pkg =? ", //selection
                    selectionArgs, //selection args
                    "flg_isbought_pkg ASC , " +
                            "_id ASC");


            ArrayList<GamePackage> gamePackages = new ArrayList<>();

            while (cursor.moveToNext())
            {
                GamePackage gamePackage = new GamePackage();
                gamePackage.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                gamePackage.setSku(cursor.getString(cursor.getColumnIndex("des_sku_pkg")));
                int category = cursor.getInt(cursor.getColumnIndex("typ_category_pkg"));
                // A stored category index at or past the number of enum constants leaves the
                // category unset instead of indexing past the end of values().
                if (category < GameCategories.values().length)
                    gamePackage.setCategory(GameCategories.values()[category]);
                gamePackage.setName(cursor.getString(cursor.getColumnIndex("nam_name_pkg")));
                gamePackage.setPrice(cursor.getInt(cursor.getColumnIndex("num_price_pkg")));
                gamePackage.setDescription(cursor.getString(cursor.getColumnIndex(
                        "des_description_pkg")));
                gamePackage.setIsBought(
                        cursor.getInt(cursor.getColumnIndex(
                                "flg_isbought_pkg")) == 1);
                gamePackage.setKey(cursor.getString(cursor.getColumnIndex("num_key_pkg")));
                gamePackage.setIsShownFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_shown_pkg")));
                gamePackage.setIsSentFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_sent_pkg")));
                gamePackage.setStatusDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_status_pkg")));
                gamePackages.add(gamePackage);
            }

            cursor.close();
            return gamePackages;


        }

        /**
         * Sets the bought flag to 1 on every package whose stored category equals categoryId minus
         * one; for example "3" marks the packages of category 2. The package table is updated
         * directly on a freshly opened helper database, which is closed at the end.
         */
        public static void updatePackageLocked(Context context, String categoryId)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();



            ContentValues values = new ContentValues();
            values.put("flg_isbought_pkg", 1);


            try
            {

               // Integer.parseInt runs inside the try, so a non-numeric categoryId only prints a
               // NumberFormatException and leaves every row as it was.
               db.update("package", values, "typ_category_pkg" + " = " + String.valueOf(Integer.parseInt(categoryId)-1), null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }


            db.close();

        }


        /**
         * Clears the bought flag on every package row, because the where clause is null. This
         * undoes all earlier updatePackageLocked calls at once.
         */
        public static void packageLocked(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();



            ContentValues values = new ContentValues();
            values.put("flg_isbought_pkg", 0);


            try
            {

                db.update("package", values, null, null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }


            db.close();

        }

        /**
         * Counts the distinct categories that have at least one bought package among rows with _id
         * below 100. For example, bought rows in categories 0, 0 and 4 give 2. Returns 0 when
         * nothing matches or when the query throws.
         */
        public static int getUnlockedTermsCount(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();
            // count() always yields exactly one row, so the cursor checks below only guard against
            // a null cursor and an error.
            String selectQuery = "select count(DISTINCT typ_category_pkg) from package where flg_isbought_pkg = 1 and _id < 100 ";
            Cursor cursor = null;
            int count = 0;
            try
            {

                cursor = db.rawQuery(selectQuery,null);

                if(cursor != null  &&  cursor.getCount() > 0 )
                {
                    cursor.moveToFirst();

                    if(cursor.getInt(0)>0)
                        count = cursor.getInt(0);

                }

            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if(cursor != null)
                    cursor.close();

            }

            return count;

        }



        /**
         * Returns true when at least one package row in the whole table has the bought flag 1.
         * Returns false when none has it or when the query fails.
         */
        public static boolean isUnLock(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();
            // LIMIT 1 applies to the single row that count() returns, so it does not narrow the
            // rows being counted.
            String selectQuery = "select count(_id) from package where flg_isbought_pkg = 1 LIMIT 1 ";
            Cursor cursor = null;
            boolean isSuccess = false;
            try{

                cursor = db.rawQuery(selectQuery,null);

                if(cursor != null  &&  cursor.getCount() > 0 )
                    {
                        cursor.moveToFirst();

                        if(cursor.getInt(0)>0)
                            isSuccess = true;

                    }

            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if(cursor != null)
                    cursor.close();

            }

            db.close();

            return isSuccess;

        }

        /**
         * Counts the rows with _id below 100 whose bought flag is 0, and returns false only when
         * that count is from 1 to 17. A count of 0, a count of 18 or more, and a failed query all
         * return true. For example, 5 unbought rows give false and 0 give true.
         */
        public static boolean Locked(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            String selectQuery = "SELECT count(flg_isbought_pkg) from package WHERE _id<100 and flg_isbought_pkg = 0 ";
            Cursor cursor = null;
            boolean isSuccess = true;
            try{

                cursor = db.rawQuery(selectQuery,null);

                if(cursor != null  &&  cursor.getCount() > 0 )
                {
                    cursor.moveToFirst();

                    if(cursor.getInt(0)>0 && cursor.getInt(0)<18)
                        isSuccess = false;

                }

            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                if(cursor != null)
                    cursor.close();

            }

            db.close();

            return isSuccess;

        }



        /**
         * Returns the bought flag of one package in the given category, or 0 when no row matches
         * or the query throws. It compares the stored category directly, without the minus-one
         * shift used by updatePackageLocked and the word helpers.
         */
        public static int getPackageLocked(Context context,String categoryId)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            // categoryId is placed straight into the SQL text, so it has to be a numeric string.
            // With no ORDER BY, LIMIT 1 leaves it to SQLite which row of the category answers.
            String selectQuery =" select flg_isbought_pkg from package where typ_category_pkg = "+categoryId+" LIMIT 1";
            int result=0;
            Cursor cursor = null;
            try{

              cursor = db.rawQuery(selectQuery,null);

              if(cursor!=null && cursor.getCount()>0)
              {

                  cursor.moveToFirst();

                  result = cursor.getInt(0);
              }

            }catch(Exception ex){ ex.printStackTrace();}
            finally {

                  if(cursor != null)
                      cursor.close();

            }

            return result;
        }

        /**
         * Turns the cursor from getPackages into GamePackage objects (packages with a price,
         * unbought first) and closes it. The status type and status flag columns are not read.
         */
        public static ArrayList<GamePackage> getPackagesList(Context context)
        {

            ArrayList<GamePackage> gamePackages = new ArrayList<>();
            Cursor cursor = getPackages(context);
            while (cursor.moveToNext())
            {


                GamePackage gamePackage = new GamePackage();
                gamePackage.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                gamePackage.setSku(cursor.getString(cursor.getColumnIndex(
                        "des_sku_pkg")));
                int category = cursor.getInt(cursor.getColumnIndex("typ_category_pkg"));
                if (category < GameCategories.values().length)
                    gamePackage.setCategory(GameCategories.values()[category]);
                gamePackage.setName(cursor.getString(cursor.getColumnIndex(
                        "nam_name_pkg")));
                gamePackage.setPrice(cursor.getInt(cursor.getColumnIndex(
                        "num_price_pkg")));
                gamePackage.setDescription(cursor.getString(cursor.getColumnIndex(
                        "des_description_pkg")));
                gamePackage.setIsBought(
                        cursor.getInt(cursor.getColumnIndex(
                                "flg_isbought_pkg")) == 1);
                gamePackage.setKey(cursor.getString(cursor.getColumnIndex(
                        "num_key_pkg")));
                gamePackage.setIsShownFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_shown_pkg")));
                gamePackage.setIsSentFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_sent_pkg")));
                gamePackage.setStatusDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_status_pkg")));
                gamePackages.add(gamePackage);
            }

            cursor.close();
            return gamePackages;
        }

        /**
         * Returns true when any package with a price is unbought. getPackagesList puts unbought
         * rows first, so whenever such a row exists it is the first element and the loop returns
         * on the first pass; the whole list is still built beforehand. Packages with price 0 never
         * count.
         */
        public static boolean hasLockPackage(Context context)
        {
            for (GamePackage gamePackage : getPackagesList(context))
            {
                if (!gamePackage.isBought())
                    return true;
            }

            return false;


        }


        /**
         * Writes a package back to the row with its _id. Category and SKU are never written.
         * Returns false only when the resolver call throws; matching no row still returns true.
         */
        public static boolean updatePackage(Context context, GamePackage gamePackage)
        {
            ContentValues updateCardValues = new ContentValues();
            if (gamePackage.getName() != null)
                updateCardValues.put("nam_name_pkg", gamePackage.getName());

            // Name, description and key are skipped when null and the price when it is 0 or less,
            // so those columns keep their stored values. The flags and status fields further down
            // are always overwritten.
            if (gamePackage.getPrice() > 0)
                updateCardValues.put("num_price_pkg", gamePackage.getPrice());

            if (gamePackage.getDescription() != null)
                updateCardValues.put("des_description_pkg", gamePackage.getDescription());

            // The boolean is stored as 1 or 0, matching the == 1 test the readers use.
            updateCardValues.put("flg_isbought_pkg",
                    gamePackage.isBought() ? 1 : 0);

            if (gamePackage.getKey() != null)
                updateCardValues.put("num_key_pkg", gamePackage.getKey());


            updateCardValues.put("flg_shown_pkg",
                    gamePackage.getIsShownFlag());

            updateCardValues.put("dat_status_pkg",
                    gamePackage.getStatusDate());

            updateCardValues.put("typ_status_pkg",
                    gamePackage.getStatusType());

            updateCardValues.put("flg_status_pkg",
                    gamePackage.getStatusFlag());

            updateCardValues.put("flg_sent_pkg", gamePackage.getIsSentFlag());

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(gamePackage.getId());

            String selection = "_id =? ";

            try
            {
                context.getContentResolver().update(
                        GameContract.PackageTable.CONTENT_URI, updateCardValues, selection,
                        selectionArg);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Sets flg_sent_pkg to flag on all the given packages with a single update whose selection
         * repeats "_id =?" joined by " or ", with one argument per package. For example, two
         * packages give "_id =?  or _id =? " with their two ids as the arguments. Returns false
         * only when the resolver throws.
         */
        public static boolean updatePackagesSentFlag(Context context, ArrayList<GamePackage> gamePackages,
                                                     int flag)
        {
            ContentValues updateCardValues = new ContentValues();
            updateCardValues.put("flg_sent_pkg", flag);
            StringBuilder stringBuilder = new StringBuilder();
            String[] selectionArg = new String[gamePackages.size()];

            for (int i = 0; i < gamePackages.size(); i++)
            {
                stringBuilder.append("_id")
                        .append(" =? ");

                // " or " is left out after the last term so the selection does not end with a
                // dangling operator. With an empty list, the selection string and the argument
                // array are both empty.
                if (i < gamePackages.size() - 1)
                    stringBuilder.append(" or ");

                selectionArg[i] = String.valueOf(gamePackages.get(i).getId());
            }


            try
            {
                context.getContentResolver().update(
                        GameContract.PackageTable.CONTENT_URI, updateCardValues,
                        stringBuilder.toString(), selectionArg);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }

            return true;


        }


        /**
         * Builds one update per package that writes its price, description and status date to the
         * row with its _id, and sends them all in a single applyBatch call. Unlike updatePackage,
         * null descriptions and zero prices are written as given. Returns false when applyBatch
         * throws RemoteException or OperationApplicationException.
         */
        public static boolean updatePackagesAfterQueryMarket(Context context,
                                                             ArrayList<GamePackage> gamePackages)
        {


            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            for (GamePackage gamePackage : gamePackages)
            {
                ContentProviderOperation packageUpdate =
                        ContentProviderOperation.newUpdate(GameContract.PackageTable.CONTENT_URI)
                                .withValue("num_price_pkg",
                                        gamePackage.getPrice())
                                .withValue("des_description_pkg",
                                        gamePackage.getDescription())
                                .withValue("dat_status_pkg",
                                        gamePackage.getStatusDate())
                                .withSelection("_id=?",
                                        new String[]{String.valueOf(gamePackage.getId())})
                                .withYieldAllowed(false)
                                .build();

                operations.add(packageUpdate);

            }


            try
            {
                context.getContentResolver().
                        applyBatch("com.mirono.mirono.Provider", operations);
            }
            catch (RemoteException | OperationApplicationException e)
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }


        /**
         * Sets the price of the package with _id 0 to 9900 and leaves every other row as it is.
         * Returns false only if the resolver throws.
         */
        public static boolean updatePriceInAvalMarket(Context context)
        {
            ContentValues values = new ContentValues();
            values.put("num_price_pkg", 9900);
            String selection = "_id =? ";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(0);
            try
            {
                context.getContentResolver().update(
                        GameContract.PackageTable.CONTENT_URI, values, selection, selectionArgs);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }
            return true;

        }

        /**
         * Sets every package whose price compares greater than 2000 to 2900. The test is strict,
         * so a price equal to 2000 is not changed. Returns false only if the resolver throws.
         */
        public static boolean discountPrices(Context context)
        {
            ContentValues values = new ContentValues();
            values.put("num_price_pkg", 2900);
            String selection = "num_price_pkg >? ";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(2000);
            try
            {
                context.getContentResolver().update(
                        GameContract.PackageTable.CONTENT_URI, values, selection, selectionArgs);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }
            return true;
        }


        /**
         * Clears the shown flag on every package except the one with _id 0.
         */
        public static boolean hideSinglePackages(Context context)
        {
            ContentValues values = new ContentValues();
            values.put("flg_shown_pkg", 0);
            String selection = "_id <>? ";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(0);
            try
            {
                context.getContentResolver().update(
                        GameContract.PackageTable.CONTENT_URI, values, selection, selectionArgs);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }
            return true;

        }

        /**
         * Generates a new key with AesCbcWithIntegrity, stores its string form on the package and
         * writes the package back through updatePackage. Returns false only when key generation
         * throws GeneralSecurityException. updatePackage's result is not checked, so this returns
         * true even if that write reports false, and the in-memory package keeps the new key
         * either way.
         */
        public static boolean setPackageKey(Context context, GamePackage gamePackage)
        {
            String key;
            try
            {
                key = AesCbcWithIntegrity.keyString(AesCbcWithIntegrity.generateKey());
            }
            catch (GeneralSecurityException e)
            {
                e.printStackTrace();
                return false;
            }

            gamePackage.setKey(key);

            updatePackage(context, gamePackage);

            return true;


        }


        /**
         * Returns a GamePackage filled from the row with the given _id. When no row matches it
         * returns a newly constructed GamePackage with nothing set, never null, so callers have to
         * tell absence from that object's default values. The status date and status columns are
         * not read.
         */
        public static GamePackage getPackageById(Context context, long id)
        {

            String selection = "_id =? ";

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(id);

            Cursor cursor = context.getContentResolver().query(
                    GameContract.PackageTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArg,
                    null);


            GamePackage gamePackage = new GamePackage();
            if (cursor != null && cursor.moveToNext())
            {
                gamePackage.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                gamePackage.setName(cursor.getString(cursor.getColumnIndex("nam_name_pkg")));
                gamePackage.setDescription(cursor.getString(cursor.getColumnIndex(
                        "des_description_pkg")));
                gamePackage.setKey(cursor.getString(cursor.getColumnIndex("num_key_pkg")));
                gamePackage.setSku(cursor.getString(cursor.getColumnIndex("des_sku_pkg")));
                gamePackage.setIsBought(
                        cursor.getInt(cursor.getColumnIndex("flg_isbought_pkg")) == 1);
                gamePackage.setPrice(cursor.getInt(cursor.getColumnIndex(
                        "num_price_pkg")));
                int category = cursor.getInt(cursor.getColumnIndex("typ_category_pkg"));
                if (category < GameCategories.values().length)
                    gamePackage.setCategory(GameCategories.values()[category]);
                gamePackage.setIsShownFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_shown_pkg")));
                gamePackage.setIsSentFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_sent_pkg")));

            }

            cursor.close();
            return gamePackage;


        }

        /**
         * Lists the packages whose stored category equals gameCategories.getValue(), in _id order,
         * and closes the cursor before returning.
         */
        public static ArrayList<GamePackage> getGamePackageByGameCategory(Context context, GameCategories gameCategories)
        {


            String selection = "typ_category_pkg =? ";

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(gameCategories.getValue());

            Cursor cursor = context.getContentResolver().query(
                    GameContract.PackageTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArg,
                    "_id ASC ");


            ArrayList<GamePackage> gamePackagesList = new ArrayList<>();
            while (cursor.moveToNext())
            {
                GamePackage gamePackage = new GamePackage();
                gamePackage.setId(cursor.getLong(
                        cursor.getColumnIndex("_id")));
                gamePackage.setName(cursor.getString(
                        cursor.getColumnIndex("nam_name_pkg")));
                gamePackage.setDescription(cursor.getString(
                        cursor.getColumnIndex("des_description_pkg")));
                gamePackage.setKey(cursor.getString(
                        cursor.getColumnIndex("num_key_pkg")));
                gamePackage.setSku(cursor.getString(
                        cursor.getColumnIndex("des_sku_pkg")));
                gamePackage.setIsBought(
                        cursor.getInt(cursor.getColumnIndex("flg_isbought_pkg")) == 1);
                gamePackage.setPrice(cursor.getInt(cursor.getColumnIndex(
                        "num_price_pkg")));
                // The stored category is used as an index into values() with no range check, so
                // for the mapping back to work getValue() has to match the constant's ordinal, and
                // an out-of-range stored value throws here.
                gamePackage.setCategory(GameCategories.values()[cursor.getInt(
                        cursor.getColumnIndex("typ_category_pkg"))]);
                gamePackage.setIsShownFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_shown_pkg")));
                gamePackage.setIsSentFlag(cursor.getInt(cursor.getColumnIndex(
                        "flg_sent_pkg")));

                gamePackagesList.add(gamePackage);
            }

            cursor.close();
            return gamePackagesList;

        }


    }

    /**
     * Word rows link to a package through pkg_id and to levels through levels.word_id.
     * flg_lock_wrd reads as locked only when it is 1, and the category-based SQL below shifts the
     * category id it receives down by one.
     */
    public static class WordTools
    {

        /**
         * Sets the lock flag on every word of one package, 1 when isLock is true and 0 otherwise.
         * Returns false only when the resolver throws.
         */
        public static boolean updatePackageWordsLockState(Context context, long packageId, boolean isLock)
        {
            ContentValues values = new ContentValues();
            values.put("flg_lock_wrd", isLock ? 1 : 0);

            String selection = "pkg_id =? ";

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(packageId);
            try
            {
                context.getContentResolver().update(
                        GameContract.WordTable.CONTENT_URI,
                        values,
                        selection,
                        selectionArg
                );
            }
            catch (Exception ex)
            {

                ex.printStackTrace();
                return false;
            }

            return true;
        }

        /**
         * Writes a word back to the row with its _id. Only the name is skipped when null; pkg_id,
         * the category, the three boolean flags (stored as 1 or 0) and the status date, flag and
         * type are always overwritten. The sub-category and detail columns are never written here.
         */
        public static boolean updateWord(Context context, Word word)
        {
            ContentValues values = new ContentValues();

            values.put("pkg_id", word.getPkgId());
            if (word.getWordName() != null)
                values.put("nam_word_wrd", word.getWordName());

            values.put("typ_category_wrd", word.getCategoryType());
            values.put("flg_lock_wrd", word.isLocked() ? 1 : 0);
            values.put("flg_isprepared_wrd", word.isPrepared() ? 1 : 0);
            values.put("flg_firstplay_wrd", word.isFirstPlay() ? 1 : 0);
            values.put("dat_status_wrd", word.getStatusDate());
            values.put("flg_status_wrd", word.getStatusFlag());
            values.put("typ_status_wrd", word.getStatusType());

            String selection = "_id =? ";

            String[] selectionArg = new String[1];
            selectionArg[0] = String.valueOf(word.getId());

            try
            {
                context.getContentResolver().update(
                        GameContract.WordTable.CONTENT_URI, values, selection, selectionArg
                );
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }

            return true;
        }


        /**
         * Marks every word of the package as prepared with a direct UPDATE, putting the package's
         * numeric id into the SQL text. Returns false when execSQL throws.
         */
        public static boolean updateWordsPreparedState(Context context, GamePackage gamePackage)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            try
            {
                db.execSQL(" update " + "word" + " set " +
                        "flg_isprepared_wrd" + " = 1 " +
                        "  where " + "pkg_id" + " = " + gamePackage.getId());

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }

            return true;


        }


        /**
         * Returns an open cursor over one category's words, sorted by name ascending unless
         * orderBy is given. orderBy is passed on as raw ORDER BY text, so it has to name real
         * columns. The caller closes the cursor.
         */
        public static Cursor getWordsByCategory(Context context, int category, String orderBy)
        {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(category);
            String selection = "typ_category_wrd =? ";

            if (orderBy == null)
                orderBy = "nam_word_wrd ASC";


            return context.getContentResolver().query(
                    GameContract.WordTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    orderBy);


        }


        /**
         * Does the same as the three-argument form, but also filters on the sub-category column.
         * Both values are bound as string arguments, in the order category then sub-category.
         */
        public static Cursor getWordsByCategory(Context context, int category, int subcategory, String orderBy)
        {
            String[] selectionArgs = new String[2];
            selectionArgs[0] = String.valueOf(category);
            selectionArgs[1] = String.valueOf(subcategory);
            String selection = "typ_category_wrd =? " + "and "+"typ_sub_category_wrd"+"=?";

            if (orderBy == null)
                orderBy = "nam_word_wrd ASC";


            return context.getContentResolver().query(
                    GameContract.WordTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    orderBy);


        }



        /**
         * Maps each row from the category-only query to a Word and closes the cursor. The
         * sub-category and detail columns are not read, unlike in the overload below and
         * getWordListInBodyGame.
         */
        public static List<Word> getWordListByCategory(Context context, int category, String orderBy)
        {
            Cursor cursor = getWordsByCategory(context, category, orderBy);
            List<Word> wordList = new ArrayList<>();
            while (cursor.moveToNext())
            {
                Word word = new Word();
                word.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                word.setPkgId(cursor.getLong(cursor.getColumnIndex("pkg_id")));
                word.setWordName(cursor.getString(cursor.getColumnIndex("nam_word_wrd")));
                word.setCategoryType(cursor.getInt(cursor.getColumnIndex("typ_category_wrd")));
                word.setIsLocked(cursor.getInt(cursor.getColumnIndex("flg_lock_wrd")) == 1);
                word.setIsPrepared(cursor.getInt(cursor.getColumnIndex("flg_isprepared_wrd")) == 1);
                word.setIsFirstPlay(cursor.getInt(cursor.getColumnIndex("flg_firstplay_wrd")) == 1);
                wordList.add(word);
            }

            cursor.close();

            return wordList;
        }


        /**
         * Uses the category and sub-category query and also copies the sub-category into each
         * Word. Otherwise it maps the same columns as the category-only list.
         */
        public static List<Word> getWordListByCategory(Context context, int category, int sub, String orderBy)
        {
            Cursor cursor = getWordsByCategory(context, category, sub, orderBy);
            List<Word> wordList = new ArrayList<>();
            while (cursor.moveToNext())
            {
                Word word = new Word();
                word.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                word.setPkgId(cursor.getLong(cursor.getColumnIndex("pkg_id")));
                word.setWordName(cursor.getString(cursor.getColumnIndex("nam_word_wrd")));
                word.setCategoryType(cursor.getInt(cursor.getColumnIndex("typ_category_wrd")));
                word.setIsLocked(cursor.getInt(cursor.getColumnIndex("flg_lock_wrd")) == 1);
                word.setIsPrepared(cursor.getInt(cursor.getColumnIndex("flg_isprepared_wrd")) == 1);
                word.setIsFirstPlay(cursor.getInt(cursor.getColumnIndex("flg_firstplay_wrd")) == 1);
                word.setSubCategoryType(cursor.getInt(cursor.getColumnIndex("typ_sub_category_wrd")));
                wordList.add(word);
            }

            cursor.close();

            return wordList;
        }

        /**
         * Uses the category-only query, with no sub-category filter, but reads every column the
         * sub-category list reads plus num_detail_wrd. The returned words therefore carry their
         * sub-category and detail text.
         */
        public static List<Word> getWordListInBodyGame(Context context, int category, String orderBy)
        {
            Cursor cursor = getWordsByCategory(context, category, orderBy);
            List<Word> wordList = new ArrayList<>();
            while (cursor.moveToNext())
            {
                Word word = new Word();
                word.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                word.setPkgId(cursor.getLong(cursor.getColumnIndex("pkg_id")));
                word.setWordName(cursor.getString(cursor.getColumnIndex("nam_word_wrd")));
                word.setCategoryType(cursor.getInt(cursor.getColumnIndex("typ_category_wrd")));
                word.setIsLocked(cursor.getInt(cursor.getColumnIndex("flg_lock_wrd")) == 1);
                word.setIsPrepared(cursor.getInt(cursor.getColumnIndex("flg_isprepared_wrd")) == 1);
                word.setIsFirstPlay(cursor.getInt(cursor.getColumnIndex("flg_firstplay_wrd")) == 1);
                word.setSubCategoryType(cursor.getInt(cursor.getColumnIndex("typ_sub_category_wrd")));
                word.setNumDetails(cursor.getString(cursor.getColumnIndex("num_detail_wrd")));
                wordList.add(word);
            }

            cursor.close();

            return wordList;
        }

        /**
         * Returns an open cursor over one package's words sorted by name ascending. The caller has
         * to close it.
         */
        public static Cursor getWordsByPackageId(Context context, long pkgId)
        {
            String selection = "pkg_id =? ";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(pkgId);

            return context.getContentResolver().query(
                    GameContract.WordTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    "nam_word_wrd ASC");

        }

        /**
         * Maps those rows to Words and closes the cursor. The prepared flag, sub-category and
         * detail columns are not read, and a package with no words gives an empty list.
         */
        public static List<Word> getWordListByPackageId(Context context, long pkgId)
        {
            List<Word>  words = new ArrayList<>();
            Cursor cursor = getWordsByPackageId(context, pkgId);
            while (cursor.moveToNext())
            {
                Word word = new Word();
                word.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                word.setPkgId(cursor.getLong(cursor.getColumnIndex("pkg_id")));
                word.setWordName(cursor.getString(cursor.getColumnIndex("nam_word_wrd")));
                word.setCategoryType(cursor.getInt(cursor.getColumnIndex("typ_category_wrd")));
                word.setIsLocked(cursor.getInt(cursor.getColumnIndex("flg_lock_wrd")) == 1);
                word.setIsFirstPlay(cursor.getInt(cursor.getColumnIndex("flg_firstplay_wrd")) == 1);
                words.add(word);
            }

            cursor.close();

            return words;
        }

        /**
         * Returns a Word filled from the row with this _id, or a Word with nothing set when none
         * matches. The prepared flag is not read.
         */
        public static Word getWordById(Context context, int wordId)
        {
            Word word = new Word();
            String selection = "_id =? ";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(wordId);

            Cursor cursor = context.getContentResolver().query(
                    GameContract.WordTable.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null);

            if (cursor.moveToNext())
            {
                word.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                word.setPkgId(cursor.getLong(cursor.getColumnIndex("pkg_id")));
                word.setWordName(cursor.getString(cursor.getColumnIndex("nam_word_wrd")));
                word.setCategoryType(cursor.getInt(cursor.getColumnIndex("typ_category_wrd")));
                word.setIsLocked(cursor.getInt(cursor.getColumnIndex("flg_lock_wrd")) == 1);
                word.setIsFirstPlay(cursor.getInt(cursor.getColumnIndex("flg_firstplay_wrd")) == 1);
            }

            return word;

        }




        /**
         * Unlocks (sets flag 0) the words of category categoryID minus one whose level id is below
         * levelId, finding them with an inner join of word and levels. For example, categoryID "2"
         * and levelId "5" unlock the category 1 words whose levels are numbered below 5.
         */
        public static void insertLevelPlayed(Context context,String categoryID,String levelId)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            // Both ids are concatenated into the SQL, so categoryID has to parse as an integer and
            // levelId has to be numeric text. The ORDER BY inside the IN subquery does not change
            // which ids match.
            String selectQuery ="update word set flg_lock_wrd = 0 where _id in (select " +
                    "word._id from word "+"INNER join "+"levels on levels.word_id=word._id "+"where word.typ_category_wrd ="+(String.valueOf(Integer.parseInt(categoryID)-1))+" and levels.level_id" + " <" +levelId + " ORDER by levels.level_id)";


            Cursor cursor = null;

             try
             {

                cursor  =  db.rawQuery(selectQuery,null);


              }
              catch (Exception ex)
            {

                ex.printStackTrace();

            }
             finally
             {
                if (cursor != null)
                    cursor.close();
             }
        }


        /**
         * Locks (sets flag 1) the single word whose _id is wordId. wordId is concatenated into the
         * SQL and has to be numeric text. Errors are printed and not reported back.
         */
        public static void updateLockLevel(Context context,String wordId)
        {

            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            String selectQuery ="update word set flg_lock_wrd = 1 where _id = "+wordId;


            Cursor cursor = null;


            try
            {

                cursor  =  db.rawQuery(selectQuery,null);
                if(cursor != null  &&  cursor.getCount() > 0 )
                {
                    Log.i("update","word updated");
                }

            }
            catch (Exception ex)
            {

                ex.printStackTrace();

            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }


        /**
         * Unlocks only one word of category categoryID minus one: the one with the lowest level
         * id.
         */
        public static void updateTermLock(Context context,String categoryID)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();


            // Here the ORDER BY does matter, because together with LIMIT 1 it picks the single
            // word on the lowest level. For example, categoryID "1" unlocks the first level's word
            // of category 0.
            String selectQuery ="update word set flg_lock_wrd = 0  where" +" _id in " + "(select " + "word._id" +
                    " from word " + "INNER JOIN " + "levels on word._id = levels.word_id " + "where word.typ_category_wrd = "+(String.valueOf(Integer.parseInt(categoryID)-1))+" order by levels.level_id ASC LIMIT 1)";


            Cursor cursor = null;


            try
            {

                cursor  =  db.rawQuery(selectQuery,null);

            }
            catch (Exception ex)
            {

                ex.printStackTrace();

            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }

        }


        /**
         * Runs a direct update on the package table that sets the bought flag to 1 on the rows
         * matched by the where clause "flg_lock_wrd != 1001". Any exception is printed and
         * ignored, and the database is closed afterwards.
         */
        public static void TermLock(Context context)
        {


            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();



            ContentValues values = new ContentValues();
            values.put("flg_isbought_pkg", 1);


            try
            {

                db.update("package", values, "flg_lock_wrd != 1001", null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }


            db.close();
        }

        /**
         * Returns false when the word's lock flag is 1. It returns true in every other case,
         * including when no row has this _id and when the query throws. wordId is concatenated
         * into the SQL and has to be numeric text.
         */
        public static boolean getWordLocked(Context context,String wordId)
        {

            boolean isSuccess = true;

            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            String selectQuery ="select flg_lock_wrd "+"from word where _id =" + wordId ;


            Cursor cursor = null;


            try
            {

                cursor  =  db.rawQuery(selectQuery,null);

                if(cursor!=null&&cursor.getCount()>0)
                {

                    cursor.moveToFirst();

                    if(cursor.getInt(0)==1)
                        isSuccess = false;

                }

            }
            catch (Exception ex)
            {

                ex.printStackTrace();

            }
            finally
            {
                if(cursor != null)
                    cursor.close();

            }

            return isSuccess;

        }

    }

    /**
     * Error log rows hold a description, the time of the error, a send count and a send date. The
     * last two drive the mark-then-delete cycle in the methods below.
     */
    public static class ErrorLogTools
    {

        /**
         * Builds a text description of the throwable through ExceptionLogger, stamps it with
         * CalendarTool's current date-time and stores it. The send count and send date are set to
         * 0, and saveErrorLog leaves zero values out, so neither column is written on insert.
         */
        public static void saveException(Context context, Thread thread, Throwable throwable)
        {
            String descriptionError = ExceptionLogger.getExceptionDescription(context, null, thread,
                    throwable);

            ErrorLogData errorLogData = new ErrorLogData();
            errorLogData.setSendCount(0);
            errorLogData.setSendDate(0L);
            errorLogData.setErrorDescription(descriptionError);
            errorLogData.setErrorDate(new CalendarTool().getSimpleIranianDateTime());

            saveErrorLog(context, errorLogData);
        }

        /**
         * Returns true when the error log has any row, whether it has been marked or not. Only _id
         * is projected because only the row count is used.
         */
        public static boolean hasErrorLogForSend(Context context)
        {
            return context.getContentResolver().query(
                    GameContract.ErrorLogTable.CONTENT_URI, new String[]{"_id"},
                    null, null, null).getCount() > 0;
        }


        /**
         * Always writes the description. The error date, send count and send date are added only
         * when they are non-zero, so a zero leaves that column out of the insert. Returns the URI
         * the resolver reports for the new row.
         */
        public static Uri saveErrorLog(Context context, ErrorLogData errorLogData)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("des_description_errlg", errorLogData.getErrorDescription());

            if (errorLogData.getErrorDate() != 0)
            {
                contentValues.put("dat_exe_errlg", errorLogData.getErrorDate());
            }

            if (errorLogData.getSendCount() != 0)
            {
                contentValues.put("flg_sendcount_errlg", errorLogData.getSendCount());
            }

            if (errorLogData.getSendDate() != 0)
            {
                contentValues.put("dat_senddate_errlg", errorLogData.getSendDate());
            }


            return context.getContentResolver().insert(
                    GameContract.ErrorLogTable.CONTENT_URI, contentValues);

        }

        /**
         * Runs two updates in a fixed order. First, rows that already have a send date get their
         * send count raised by one. Then rows with no send date get count 0 and the current
         * date-time. Reversing the order would raise the freshly dated rows to 1 straight away. If
         * the second statement throws, the first one has already been applied and false is
         * returned.
         */
        public static boolean updateErrorLogBeforeSending(Context context)
        {
            long simpleIranianDateTime = new CalendarTool().getSimpleIranianDateTime();
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            try
            {
                db.execSQL(" update error_log set " +
                        "flg_sendcount_errlg = flg_sendcount_errlg + 1 " +
                        " where dat_senddate_errlg is not null");


                db.execSQL(" update error_log set " +
                        "flg_sendcount_errlg = 0 , " +
                        "dat_senddate_errlg = " + simpleIranianDateTime +
                        " where dat_senddate_errlg is null");

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }

            return true;
        }

        /**
         * Deletes every error row whose send count is not null. After updateErrorLogBeforeSending,
         * every row that had no send date has count 0 and is therefore deleted here.
         */
        public static boolean clearErrorLogDataAfterSending(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            try
            {
                db.execSQL(" delete from  error_log where " +
                        "flg_sendcount_errlg is not null ");

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }

            return true;
        }

        /**
         * Returns an open cursor over every error row, oldest error time first. The caller has to
         * close it.
         */
        public static Cursor getErrorLogData(Context context)
        {
            String sortOrder = "dat_exe_errlg ASC";

            return context.getContentResolver().query(
                    GameContract.ErrorLogTable.CONTENT_URI,
                    null,
                    null,
                    null,
                    sortOrder);
        }

        /**
         * Reads every error row into ErrorLogData. Any exception stops the reading silently and
         * returns the rows collected so far, possibly an empty list; in that case the cursor is
         * left open.
         */
        public static List<ErrorLogData> getErrorLogDataList(Context context)
        {
            List<ErrorLogData> errorLogDataList = new ArrayList<>();

            try
            {
                Cursor cursor = getErrorLogData(context);

                while (cursor.moveToNext())
                {
                    ErrorLogData errorLogData = new ErrorLogData();
                    errorLogData.setId(cursor.getLong(cursor.getColumnIndex(
                            "_id")));
                    errorLogData.setErrorDate(cursor.getLong(cursor.getColumnIndex(
                            "dat_exe_errlg")));
                    errorLogData.setErrorDescription(cursor.getString(cursor.getColumnIndex(
                            "des_description_errlg")));
                    errorLogData.setSendCount(cursor.getInt(cursor.getColumnIndex(
                            "flg_sendcount_errlg")));
                    errorLogData.setSendDate(cursor.getLong(cursor.getColumnIndex(
                            "dat_senddate_errlg")));

                    errorLogDataList.add(errorLogData);

                }

                cursor.close();
            }
            catch (Exception ex)
            {

            }

            return errorLogDataList;
        }

    }

    /**
     * Usage log rows record enter and exit times, a word count and a game category, and carry the
     * same send count and send date pair as the error log.
     */
    public static class LogTools
    {
        /**
         * Returns true when the usage log has any row at all. Only _id is projected because only
         * the row count is used.
         */
        public static boolean hasLogForSend(Context context)
        {
            return context.getContentResolver().query(
                    GameContract.LogTable.CONTENT_URI, new String[]{"_id"},
                    null, null, null).getCount() > 0;
        }


        /**
         * Enter date, exit date, send count and send date are written only when they are non-zero.
         * The word count and the category are always written, so getGameCategory() must not return
         * null. Returns the URI the resolver reports for the new row.
         */
        public static Uri saveLog(Context context, LogData logData)
        {
            ContentValues contentValues = new ContentValues();
            if (logData.getEnterDate() != 0)
            {
                contentValues.put("dat_enter_log", logData.getEnterDate());
            }

            if (logData.getExitDate() != 0)
            {
                contentValues.put("dat_exit_log", logData.getExitDate());
            }

            contentValues.put("num_wordcount_log", logData.getWordCount());
            contentValues.put("num_gamecategory_log", logData.getGameCategory().getValue());

            if (logData.getSendCount() != 0)
            {
                contentValues.put("flg_sendcount_log", logData.getSendCount());
            }

            if (logData.getSendDate() != 0)
            {
                contentValues.put("dat_senddate_log", logData.getSendDate());
            }


            return context.getContentResolver().insert(
                    GameContract.LogTable.CONTENT_URI, contentValues);

        }


        /**
         * Uses the same two ordered updates as the error log version, on data_log: first the send
         * count of already-dated rows goes up by one, then undated rows get count 0 and the
         * current date-time. If the second statement throws, the first stays applied and false is
         * returned.
         */
        public static boolean updateLogBeforeSending(Context context)
        {
            long simpleIranianDateTime = new CalendarTool().getSimpleIranianDateTime();
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            try
            {
                db.execSQL(" update data_log set " +
                        "flg_sendcount_log = flg_sendcount_log + 1 " +
                        " where dat_senddate_log is not null ");


                db.execSQL(" update data_log set " +
                        "flg_sendcount_log = 0 , " +
                        "dat_senddate_log = " + simpleIranianDateTime +
                        " where dat_senddate_log is null ");

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }

            return true;

        }


        /**
         * Deletes the rows that have a send date, whereas the error log version selects on the
         * send count. After updateLogBeforeSending, every row present at that moment has a date
         * and is removed.
         */
        public static boolean clearLogDataAfterSending(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();
            try
            {
                db.execSQL(" delete from  data_log where " +
                        "dat_senddate_log is not null ");

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;

            }

            return true;

        }


        /**
         * Returns an open cursor over every usage row, earliest enter time first. The caller has
         * to close it.
         */
        public static Cursor getLogData(Context context)
        {
            String sortOrder = "dat_enter_log ASC";

            return context.getContentResolver().query(
                    GameContract.LogTable.CONTENT_URI,
                    null,
                    null,
                    null,
                    sortOrder);
        }

        /**
         * Maps the usage rows in enter-time order and closes the cursor. There is no catch, so any
         * cursor error goes to the caller.
         */
        public static List<LogData> getLogDataList(Context context)
        {
            List<LogData> logDataList = new ArrayList<>();

            Cursor cursor = getLogData(context);

            while (cursor.moveToNext())
            {
                LogData logData = new LogData();
                logData.setId(cursor.getLong(cursor.getColumnIndex(
                        "_id")));
                logData.setEnterDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_enter_log")));
                logData.setExitDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_exit_log")));
                int category = cursor.getInt(cursor.getColumnIndex(
                        "num_gamecategory_log"));
                // The stored category is an index into values() with no range check, so it has to
                // be a valid ordinal or this line throws.
                logData.setGameCategory(GameCategories.values()[category]);
                logData.setWordCount(cursor.getInt(cursor.getColumnIndex(
                        "num_wordcount_log")));
                logData.setSendCount(cursor.getInt(cursor.getColumnIndex(
                        "flg_sendcount_log")));
                logData.setSendDate(cursor.getLong(cursor.getColumnIndex(
                        "dat_senddate_log")));

                logDataList.add(logData);

            }

            cursor.close();
            return logDataList;
        }
    }


    /**
     * Stores push messages in push_message, changes only their favorite flag, deletes them by _id,
     * and reads one type of them back grouped by picture.
     */
    public static class PushMessageTools
    {
        /**
         * Writes every field of the message. typ_type_msg is skipped when the type is null, and
         * the seen and favorite booleans are stored with the boolean form of ContentValues.put.
         * Returns the URI the resolver reports for the new row.
         */
        public static Uri insert(Context context, PushMessage pushMessage)
        {
            ContentValues contentValues = new ContentValues();

            contentValues.put("cod_notificationid_msg",
                    pushMessage.getCodNotificationIdMsg());
            contentValues.put("des_title_msg",
                    pushMessage.getDesTitleMsg());
            contentValues.put("des_body_msg",
                    pushMessage.getDesBodyMsg());
            contentValues.put("des_launchurl_msg",
                    pushMessage.getDesLaunchUrlMsg());
            contentValues.put("des_additionaldata_msg",
                    pushMessage.getDesAdditionalDateMsg());
            contentValues.put("des_smallicon_msg",
                    pushMessage.getDesSmallIconMsg());
            contentValues.put("des_largeicon_msg",
                    pushMessage.getDesLargeIconMsg());
            contentValues.put("des_bigpicture_msg",
                    pushMessage.getDesBigPictureMsg());
            contentValues.put("des_sound_msg",
                    pushMessage.getDesSoundMsg());
            contentValues.put("des_groupkey_msg",
                    pushMessage.getDesGroupKeyMsg());
            contentValues.put("des_groupmessage_msg",
                    pushMessage.getDesGroupMessageMsg());
            contentValues.put("des_rawpayload_msg",
                    pushMessage.getDesRawPayloadMsg());
            contentValues.put("dat_receivedate_msg",
                    pushMessage.getDatReceiveDateMsg());
            contentValues.put("flg_seen_msg",
                    pushMessage.isFlgSeenMsg());

            if (pushMessage.getTypTypeMsg() != null)
            {
                contentValues.put("typ_type_msg",
                        pushMessage.getTypTypeMsg().getValue());
            }

            contentValues.put("flg_favorite_msg",
                    pushMessage.isFlgFavorite());


            return context.getContentResolver().insert(
                    GameContract.PushMessageTable.CONTENT_URI, contentValues);

        }

        /**
         * Deletes the message row whose _id equals pushMessage.getId(). There is no exception
         * handling, so resolver errors reach the caller.
         */
        public static void deleteMessage(Context context , PushMessage pushMessage)
        {
            String selection = "_id =? " ;
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(pushMessage.getId());
            context.getContentResolver().delete(GameContract.PushMessageTable.CONTENT_URI,selection,selectionArgs);
        }

        /**
         * Writes only the favorite flag, matched by _id, so any other field changed on pushMessage
         * is not saved. Errors are printed and swallowed, and there is no return value that would
         * report them.
         */
        public static void update(Context context, PushMessage pushMessage)
        {
            ContentValues values = new ContentValues();

            values.put("flg_favorite_msg",
                    pushMessage.isFlgFavorite());

            String selection = "_id =? ";

            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(pushMessage.getId());

            try
            {

                context.getContentResolver().update(
                        GameContract.PushMessageTable.CONTENT_URI,
                        values,
                        selection,
                        selectionArgs
                );
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }

        /**
         * Reads the type 2 messages straight from push_message and returns one PushMessage per
         * cursor row, each built by the PushMessage(Cursor) constructor while the cursor is on
         * that row.
         */
        public static ArrayList<PushMessage> getNewAppMessage(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            // GROUP BY des_bigpicture_msg leaves at most one row for each distinct picture value.
            // Because the other columns are not aggregated, SQLite takes them from one row of each
            // group, with no defined choice among that group's messages.
            String selectQuery = "select DISTINCT des_bigpicture_msg," +
            "_id,cod_notificationid_msg," +
                    "des_title_msg," +
                    "des_body_msg," +
                    "des_launchurl_msg," +
                    "des_additionaldata_msg," +
                    "des_sound_msg," +
                    "des_smallicon_msg," +
                    "des_largeicon_msg," +
                    "des_groupkey_msg," +
                    "des_groupmessage_msg," +
                    "des_rawpayload_msg," +
                    "dat_receivedate_msg," +
                    "flg_seen_msg," +
                    "typ_type_msg," +
                    "flg_favorite_msg " +
            "from push_message " +
            "where typ_type_msg= ? " +
                    " GROUP BY des_bigpicture_msg";


            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(2);


            Cursor cursor = db.rawQuery(selectQuery,selectionArgs);

            ArrayList<PushMessage> messages = new ArrayList<>();

            while(cursor.moveToNext())
                messages.add(new PushMessage(cursor));
            cursor.close();


            return  messages;
        }




    }

    /**
     * level_store rows record a finished level id, a finish timestamp, a finish date and an
     * is_send flag. The flag stays 0 until updateIsSend sets it to 1, and deleteSentData then
     * removes the flagged rows.
     */
    public static class StoreLevelTools
    {

        /**
         * Inserts one finished level with is_send 0, writing the timestamp and date strings
         * exactly as given. Exceptions are printed and ignored.
         */
        public static void insertLevelSuccess(Context context, int levelId,  String finishTimeStamp, String finishDate)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();


            ContentValues initialValues = new ContentValues();
            initialValues.put("level_id", levelId);
            initialValues.put("finish_timestamp", finishTimeStamp);
            initialValues.put("finishDate", finishDate);
            initialValues.put("is_send", 0);


            try
            {
                db.insert("level_store", null, initialValues);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }


        /**
         * Returns up to N unsent rows with the highest level ids, where N is getCountLevelStore's
         * result: the count of every row in the table, capped at 100. Returns null, not an empty
         * list, when that count is "" or 0, when no unsent rows exist, or when the query fails
         * before any row is read. For example, 250 rows in total give LIMIT 100, and 30 rows of
         * which 10 are unsent give LIMIT 30 and return those 10.
         */
        public static List<LevelStoreModel> getLevelStore(Context context)
        {
            List<LevelStoreModel> lvl = null;
            String countLevelStore = getCountLevelStore(context);
            if (!countLevelStore.equals(""))
            {
                if (Integer.parseInt(countLevelStore) > 0)
                {
                    SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();

                    String selectQuery = "select * from level_store where is_send = 0 order by level_id DESC LIMIT " + countLevelStore;
                    Cursor cursor = null;


                    try
                    {

                        cursor = db.rawQuery(selectQuery, null);

                        if (cursor != null && cursor.getCount() > 0)
                        {
                            cursor.moveToFirst();

                            lvl = new ArrayList<>();
                            do
                            {
                                LevelStoreModel lvlSToreModel = new LevelStoreModel();
                                // Columns are read by position from select *, so the table's
                                // column order has to be level_id, finish_timestamp, finishDate,
                                // is_send.
                                lvlSToreModel.setLevelID(cursor.getInt(0));
                                lvlSToreModel.setFinishTimeStamp(cursor.getString(1));
                                lvlSToreModel.setFinishDate(cursor.getString(2));
                                lvlSToreModel.setIsSEND(cursor.getInt(3));
                                lvl.add(lvlSToreModel);

                            } while (cursor.moveToNext());

                        }

                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    } finally
                    {

                        if (cursor != null)
                            cursor.close();

                    }
                }

            }

            return lvl;
        }

        /**
         * Sets is_send to 1 on rows whose level_id is in levelId. That string is placed inside IN
         * ( ) as it is, so it has to be a comma-separated list of numbers such as "3,4,7". Errors
         * are logged under the tag storeUpdate and also printed.
         */
        public static void updateIsSend(Context context,String levelId)

        {

            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();


            String selectQuery="update level_store set is_send = 1 where level_id in ("+levelId+")";

            Cursor cursor = null;


            try
            {

                cursor = db.rawQuery(selectQuery, null);

                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();


                cursor.close();

                }

            }

            catch (Exception ex)
            {
                Log.i("storeUpdate",ex.toString());

                ex.printStackTrace();
            }

            finally
            {

                if (cursor != null)
                    cursor.close();

            }

        }

        /**
         * Deletes every row with is_send 1. Rows still at 0 stay and are picked up by the next
         * getLevelStore.
         */
        public static void deleteSentData(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            db.delete("level_store","is_send=?", new String[]{Integer.toString(1)});

        }

        /**
         * Returns the total row count of level_store as text, with "0" for an empty table. The
         * result stays "" when no row could be read.
         */
        public static String getCountOfAllLevelStore(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();
            String selectQuery = "select count(level_id) from level_store";
            String rv = "";
            Cursor cursor = null;
            try
            {

                cursor = db.rawQuery(selectQuery, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    if (cursor.getString(0) != null && !cursor.getString(0).equals("0"))
                        rv = cursor.getString(0);
                    else
                        rv = "0";
                }

            } catch (Exception ex)
            {
                ex.printStackTrace();

            } finally
            {

                cursor.close();

            }

            return rv;
        }


        /**
         * Returns the same row count, capped: 42 rows give "42" and 250 give "100". The result
         * stays "" when no row could be read, and getLevelStore treats that as nothing to return.
         */
        public static String getCountLevelStore(Context context)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();
            String selectQuery = "select count(level_id) from level_store";
            String rv = "";
            Cursor cursor = null;


            try
            {

                cursor = db.rawQuery(selectQuery, null);

                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    // A null count value also falls into the else branch and gives "100".
                    if (cursor.getString(0) != null && cursor.getInt(0) <= 100)
                        rv = cursor.getString(0);
                    else
                        rv = "100";

                }

            } catch (Exception ex)
            {
                ex.printStackTrace();

            } finally
            {

                cursor.close();

            }

            return rv;

        }
    }

    /**
     * Looks up the levels table, which maps a word id to its level id.
     */
    public static class LevelsTools
    {

       /**
        * Returns the level_id mapped to wordId as a string, or "" when no row matches or the query
        * throws. With several matches, the first row SQLite returns is used. wordId is
        * concatenated into the SQL and has to be numeric text.
        */
       public static String getLevelID(Context context,String wordId)

        {

            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();

            String selectQuery="select " +
                               "level_id from " +
                                 "levels where " +
                                  "word_id = "+wordId;


              Cursor cursor = null;
             String result = "";

            try
            {

                cursor = db.rawQuery(selectQuery, null);

                if (cursor != null && cursor.getCount() > 0)
                {
                 cursor.moveToFirst();

                     result= cursor.getString(0);


                }

            }

            catch (Exception ex)
            {

                ex.printStackTrace();
            }

            finally
            {

                if (cursor != null)
                    cursor.close();

            }

            return result;
        }



    }

    /**
     * Reads and writes a title/value table named information, where the title works as the lookup
     * key.
     */
    public static class InfoTools
    {

        /**
         * Upserts one entry. When getInfoValue returns null for the title, a new row is inserted;
         * otherwise every row with that title gets the new value. Errors from either write are
         * printed and ignored.
         */
        public static void insertOrUpdateInfo(Context context,String titla,String val)
        {
            SQLiteDatabase db = new GameDbOpenHelper(context).getWritableDatabase();

            ContentValues values=new ContentValues();
            values.put("title",titla);
            values.put("value",val);

            if(InfoTools.getInfoValue(context,titla) == null)
            {
                try
                {
                    db.insert("information",null,values);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                try
                {
                    db.update("information",values,"title = ?",new String[]{String.valueOf(titla)});
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }


        }


        /**
         * Returns the value of the first row with the given title, bound as a query argument.
         * Returns null when no row matches or the query throws, and also when the matching row's
         * value itself is null.
         */
        public static String getInfoValue(Context context,String title)

        {

            SQLiteDatabase db = new GameDbOpenHelper(context).getReadableDatabase();

            String selectQuery="select value from information where title = ?";



            Cursor cursor = null;
            String result = null;

            try
            {

                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(title)});

                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    result= "";
                    result= cursor.getString(0);


                }

            }

            catch (Exception ex)
            {

                ex.printStackTrace();
            }

            finally
            {

                if (cursor != null)
                    cursor.close();

            }

            return result;
        }



    }

}
