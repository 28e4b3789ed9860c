/*
 * Manages word packages for the game: it builds their storage, asset and server paths, validates
 * and locks them, and copies or saves their images and sounds. Each package has a folder in
 * internal storage named by its SKU. A package counts as valid when that folder holds a lock file
 * whose text decrypts, under a key derived from the package key, to this device's ID. First-run
 * setup and unlocking create the folders and lock files, while locking deletes the lock file.
 * Validation results are cached in a static map shared by all callers. Word bitmaps, drawables and
 * sound URIs are read from either the assets or internal storage, and the file names are built
 * from the word name plus a fixed extension.
 */
package com.mirono.mirono.mirono.util;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.AesCbcWithIntegrity;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.game.util.DeviceID;
import com.mirono.mirono.game.util.ZipManager;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.storage.InternalStorage;
import com.mirono.mirono.storage.SimpleStorage;
import com.mirono.mirono.storage.Storage;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper; every method takes the Context it needs, and the only shared mutable state
 * is the validation cache below.
 */
public class GamePackageManager {

    /**
     * Assets root for bundled packages; each package's files live under "<this>/<sku>/".
     */
    public static final String PACKAGES_PATH_IN_ASSETS = "game/word_packages";
    public static final String IMAGES_EXTENSION = ".png";
    public static final String SOUNDS_EXTENSION = ".mp3";
    private static final String RESOURCES_URL_FIRST_PART = "https://www.resources.example/packages/";
    private static final String PACKAGE_ARCHIVE_EXTENSION_IN_SERVER = ".zip";
    /**
     * Name of the per-package file whose encrypted content marks the package as valid on this
     * device.
     */
    public static final String LOCK_FILE_NAME = "pkg.txt";
    /**
     * Upper bound on plays counted by isFreePlay; once the stored count reaches it, isFreePlay
     * returns false.
     */
    public static final int MAX_FREE_PLAY = 3;
    /**
     * Cache of isValidPackage results keyed by GamePackage, so matching depends on GamePackage's
     * equals and hashCode; entries live for the process and are never removed here.
     */
    private static Map<GamePackage, Boolean> gamePackagesValidationStateMap = new HashMap<>();


    /**
     * Every file operation in this class goes through internal storage;
     * getAbsolutePackageFolderInStorage casts this result to InternalStorage.
     */
    private static Storage getStorage(Context context) {
        return SimpleStorage.getInternalStorage(context);
    }

    /**
     * Builds an in-memory pseudo-package with id -1 that is not loaded from the database;
     * isAdPackage recognizes it by its name alone.
     */
    public static GamePackage getAdGamePackage(Context context) {
        GamePackage adGamePackage = new GamePackage();
        adGamePackage.setId(-1);
        adGamePackage.setSku("ad_sku");
        adGamePackage.setName("ad_package");
        // The two label strings are joined with ";" so a reader can split them back into separate
        // lines.
        String adPackageDescription = context.getString(R.string.lbl_ad_package_1) + ";" + context.getString(R.string.lbl_ad_package_2);
        adGamePackage.setDescription(adPackageDescription);
        adGamePackage.setPrice(0);
        // Marked bought with zero price, so it is never treated as a purchasable locked item.
        adGamePackage.setIsBought(true);
        adGamePackage.setIsShownFlag(0);
        adGamePackage.setIsSentFlag(0);
        return adGamePackage;
    }


    public static boolean isAdPackage(GamePackage gp) {
        return gp != null && gp.getName() != null && gp.getName().equalsIgnoreCase("ad_package");
    }

    /**
     * Compares the package name, not its SKU, against the complete-package SKU constant, ignoring
     * case.
     */
    public static boolean isCompletePackage2(GamePackage gp) {
        return gp != null && gp.getName() != null && gp.getName().equalsIgnoreCase(getCompletePackage_2_SKU());
    }

    public static boolean isCompletePackage1(GamePackage gp) {
        return gp != null && gp.getName() != null && gp.getName().equalsIgnoreCase(getCompletePackage_1_SKU());
    }

    /**
     * Maps a category to the database id of its paid package, e.g. COLORS gives 8 and BODY gives
     * 18; any category not listed, including a null-free unmatched one, falls through to 0.
     */
    public static int getNonFreePackageIdByCategory(GameCategories category) {
        switch (category) {
            case ALPHABET:
                return 5;
            case ANIMALS_PUZZLE:
                return 6;
            case FRUITS:
                return 7;
            case COLORS:
                return 8;
            case ANIMALS_ALPHABET:
                return 10;
            case NUMBERS:
                return 11;
            case DRAWING:
                return 13;
            case MATCHING:
                return 15;
            case SHAPES:
                return 17;
            case BODY:
                return 18;

        }
        return 0;
    }

    /**
     * First-run setup using an older grouping of ids: free and free-ad packages get a lock file,
     * and package 11 is always prepared locked. For paid packages, a valid lock file already on
     * disk keeps the package valid; otherwise the package gets only its key and folder.
     */
    public static boolean preparePackagesInFirstRunOld(Context context) {
        boolean result = true;

        long[] freePackageIds = {1, 2, 3, 4, 9, 17};
        long[] nonFreePackageIds = {5, 6, 7, 8, 10};
        long[] freeAdPackageIds = {12, 14, 16};
        long[] nonFreeAdPackageIds = {13, 15};
        long pkgId;

        // Each free package gets a key, a folder and a lock file, which makes it valid on this
        // device.
        for (int i = 0; i < freePackageIds.length; i++) {
            pkgId = freePackageIds[i];
            result = prepareAndSetValidPackage(context, DataBaseTools.PackageTools.getPackageById(context, pkgId));
        }
        for (int i = 0; i < nonFreePackageIds.length; i++) {
            pkgId = nonFreePackageIds[i];
            GamePackage gp = DataBaseTools.PackageTools.getPackageById(context, pkgId);
            // isValidPackage reads any existing lock file, so a package already validated for this
            // device is re-prepared as valid rather than locked.
            if (isValidPackage(context, gp))
                result = result && prepareAndSetValidPackage(context, gp);
            else result = prepareAndLockPackage(context, gp);
        }
        {
            pkgId = 11;
            GamePackage gp = DataBaseTools.PackageTools.getPackageById(context, pkgId);
            result = (result && prepareAndLockPackage(context, gp));
        }
        for (int i = 0; i < freeAdPackageIds.length; i++) {
            pkgId = freeAdPackageIds[i];
            GamePackage gp = DataBaseTools.PackageTools.getPackageById(context, pkgId);
            result = (result && prepareAndSetValidPackage(context, gp));
        }
        for (int i = 0; i < nonFreeAdPackageIds.length; i++) {
            pkgId = nonFreeAdPackageIds[i];
            GamePackage gp = DataBaseTools.PackageTools.getPackageById(context, pkgId);

            if (isValidPackage(context, gp))
                result = result && prepareAndSetValidPackage(context, gp);
            else result = result && prepareAndLockPackage(context, gp);

        }

        return result;
    }

    /**
     * Current first-run setup: ids 1, 2, 3, 4, 9, 12, 14 and 16 are made valid, and the other paid
     * ids 5 to 17 are either kept valid (if their lock file already checks out) or left with only
     * a key and folder and no lock file.
     */
    public static boolean preparePackagesInFirstRun(Context context) {
        boolean result = true;

        long[] freePackageIds = {1, 2, 3, 4, 9, 12, 14, 16};
        long[] nonFreePackageIds = {5, 6, 7, 8, 10, 11, 13, 15, 17};
        long pkgId;

        for (int i = 0; i < freePackageIds.length; i++) {
            pkgId = freePackageIds[i];
            result = prepareAndSetValidPackage(context, DataBaseTools.PackageTools.getPackageById(context, pkgId));
        }
        for (int i = 0; i < nonFreePackageIds.length; i++) {
            pkgId = nonFreePackageIds[i];
            GamePackage gp = DataBaseTools.PackageTools.getPackageById(context, pkgId);
            if (isValidPackage(context, gp))
                result = result && prepareAndSetValidPackage(context, gp);
            else result = prepareAndLockPackage(context, gp);
        }

        return result;
    }

    /**
     * For example, SKU "fruit_1" gives "game/word_packages/fruit_1", which is the prefix used for
     * every asset lookup of that package's words.
     */
    public static String getPackagePathInAssets(GamePackage gp) {
        String packagePath = PACKAGES_PATH_IN_ASSETS + "/" + gp.getSku();
        return packagePath;
    }

    /**
     * The storage path is just the SKU, relative to the internal storage root; the context is not
     * used.
     */
    public static String getPackagePathInStorage(Context context, GamePackage gp) {
        String packagePath = gp.getSku();
        return packagePath;
    }

    /**
     * Resolves the word's package from the database by its package id, then uses that package's
     * SKU as the folder.
     */
    public static String getPackagePathInStorage(Context context, Word word) {
        return getPackagePathInStorage(context, DataBaseTools.PackageTools.getPackageById(context, word.getPkgId()));
    }


    public static String getPackagePathInAssets(Context context, Word word) {
        return getPackagePathInAssets(DataBaseTools.PackageTools.getPackageById(context, word.getPkgId()));
    }

    public static String getPackageFolderInStorage(GamePackage gp) {
        String folderPath = gp.getSku();

        return folderPath;
    }

    /**
     * Produces the lock file content: the device ID encrypted with keys derived from the package
     * key. Any failure is printed and yields null, which createPackageLockFile then passes to
     * storage as the content.
     */
    public static String getGamePackageLockString(Context context, GamePackage gp) {
        String deviceId = DeviceID.getID(context);
        String pass = gp.getKey();

        try {

            return AesCbcWithIntegrity.encrypt(deviceId,
                    AesCbcWithIntegrity.keys(pass)).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String getGamePackageLockString3(Context context, GamePackage gp) {
        String deviceId = DeviceID.getID(context);
        String pass = gp.getSku();

        AesCbcWithIntegrity.SecretKeys key = null;

        try {
            key = AesCbcWithIntegrity.generateKey();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        AesCbcWithIntegrity.CipherTextIvMac encryptedMessage = null;
        try {
            encryptedMessage = AesCbcWithIntegrity.encrypt(deviceId, key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return encryptedMessage.toString();
    }


    /**
     * True only for ids 1 through 17, the packages whose data ships in the assets; unLockPackage
     * downloads data only for ids outside this range.
     */
    private static boolean isLocalPackage(GamePackage gp) {
        boolean result = false;

        int[] freePkgIds = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
        for (int i = 0; i < freePkgIds.length; i++) {
            if (gp.getId() == freePkgIds[i]) {
                result = true;
                break;
            }
        }

        return result;
    }

    private static void saveGamePackageDownloadId(Context context, long dId, GamePackage gamePackage) {
        SharedPreferencesTools.saveGamePackageIdAndDownloadId(context, dId, gamePackage);

    }

    /**
     * Queues the package's zip with the system DownloadManager into the app's external files
     * Downloads folder as "<sku>.zip". The returned id is also saved in preferences so that the
     * finished download can later be matched to this package.
     */
    private static long downloadPackage(Context context, GamePackage gp) {
        String dialogTitle = context.getResources().getString(R.string.download_dialog_title);
        String dialogDescription = context.getResources().getString(R.string.download_dialog_message);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(getPackageZipFileUrlInServer(gp));
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(dialogTitle).setDescription(dialogDescription);
        request.setDestinationInExternalFilesDir(context, getPackagesExternalDownloadDirectory(), getPackageZipFileName(gp));
        long downloadId = downloadManager.enqueue(request);
        saveGamePackageDownloadId(context, downloadId, gp);
        return downloadId;
    }

    /**
     * Marks the package bought, then unlocks its words in the database before creating the lock
     * file. Bundled packages only need the lock file. Other packages are first given a key, folder
     * and lock file, and then have their zip downloaded.
     */
    public static void unLockPackage(Context context, GamePackage gp) {
        gp.setIsBought(true);
        DataBaseTools.PackageTools.updatePackage(context, gp);
        DataBaseTools.WordTools.updatePackageWordsLockState(context, (int) gp.getId(), false);
        if (isLocalPackage(gp))
            setValidPackage(context, gp);
        else {
            prepareAndSetValidPackage(context, gp);
            downloadPackage(context, gp);
        }

    }

    /**
     * True only when the update flag is set and the current calendar value lies within the stored
     * start and end values, both ends inclusive.
     */
    public static boolean shouldUpdateGamePackages(Context context) {
        boolean result = false;
        boolean shouldUpdate = SharedPreferencesTools.getGamePackagesUpdateFlag(context);

        if (shouldUpdate) {
            long startDate = SharedPreferencesTools.getGamePackagesUpdateStartDate(context);
            long endDate = SharedPreferencesTools.getGamePackagesUpdateEndDate(context);
            long currentDate = new CalendarTool().getSimpleIranianDateTime();
            if (currentDate >= startDate && currentDate <= endDate)
                result = true;
        }
        return result;
    }

    /**
     * Stores the flag and the date window that shouldUpdateGamePackages reads back.
     */
    public static void saveGamePackagesUpdateAvailability(Context context, boolean availability, long startDate, long
            endDate) {
        SharedPreferencesTools.saveGamePackagesUpdateFlag(context, availability);
        SharedPreferencesTools.saveGamePackagesUpdateStartDate(context, startDate);
        SharedPreferencesTools.saveGamePackagesUpdateEndDate(context, endDate);
    }

    public static void setGamePackagesUpdateDone(Context context) {
        SharedPreferencesTools.saveGamePackagesUpdateFlag(context, false);
    }

    /**
     * Exact, case-sensitive SKU match against the first bundle's list; for example, "drawing_1" is
     * false here but true for the second bundle.
     */
    public static boolean isSubpackageOfCompletePackage_1(String gpSku) {
        boolean result = false;
        String[] gpSkuArray = getCompletePackage1_skuArray();
        List<String> skuList = Arrays.asList(gpSkuArray);
        if (skuList.contains(gpSku)) {
            result = true;
        }
        return result;
    }

    public static boolean isSubpackageOfCompletePackage_2(String gpSku) {
        boolean result = false;
        String[] gpSkuArray = getCompletePackage2_skuArray();
        List<String> skuList = Arrays.asList(gpSkuArray);
        if (skuList.contains(gpSku)) {
            result = true;
        }
        return result;
    }

    /**
     * Only the bundle row is marked bought; it does not touch words or lock files, unlike
     * unLockPackage.
     */
    public static void unlockCompletePackage_1(Context context, GamePackage gp) {
        gp.setIsBought(true);
        DataBaseTools.PackageTools.updatePackage(context, gp);
    }

    public static void unlockCompletePackage_2(Context context, GamePackage gp) {
        gp.setIsBought(true);
        DataBaseTools.PackageTools.updatePackage(context, gp);
    }

    /**
     * Reverses unLockPackage in the database and removes the lock file; the validation cache is
     * not touched here, so an earlier cached true for this package still answers isValidPackage.
     */
    public static void lockPackage(Context context, GamePackage gp) {
        gp.setIsBought(false);
        DataBaseTools.PackageTools.updatePackage(context, gp);
        DataBaseTools.WordTools.updatePackageWordsLockState(context, (int) gp.getId(), true);
        deletePackageLockFile(context, gp);

    }

    /**
     * Writes the encrypted device ID into "<sku>/pkg.txt"; any storage exception is swallowed and
     * reported as false.
     */
    private static boolean createPackageLockFile(Context context, GamePackage gp) {

        boolean result = false;
        String content = getGamePackageLockString(context, gp);
        try {
            result = getStorage(context).createFile(getPackagePathInStorage(context, gp), LOCK_FILE_NAME, content);
        } catch (Exception e) {
        }
        return result;


    }

    /**
     * Deletes the lock file only if it exists, so a missing file gives false without any error.
     */
    private static boolean deletePackageLockFile(Context context, GamePackage gp) {
        boolean result = false;
        if (getStorage(context).isFileExist(getPackagePathInStorage(context, gp), LOCK_FILE_NAME))
            result = getStorage(context).deleteFile(getPackagePathInStorage(context, gp), LOCK_FILE_NAME);
        return result;
    }

    public static boolean createPackageDirectory(Context context, GamePackage gp) {
        boolean result = false;
        String packageFolderPath = getPackagePathInStorage(context, gp);
        result = getStorage(context).createDirectory(packageFolderPath, false);
        return result;
    }

    /**
     * The key step runs first because the lock string is encrypted with gp.getKey(). The && chain
     * skips the folder and lock file steps as soon as an earlier step fails.
     */
    public static boolean prepareAndSetValidPackage(Context context, GamePackage gp) {
        boolean result = false;
        result = DataBaseTools.PackageTools.setPackageKey(context, gp);
        result = result && createPackageDirectory(context, gp);
        result = result && createPackageLockFile(context, gp);
        return result;
    }

    /**
     * Same as prepareAndSetValidPackage without the lock file, so the package has a folder but
     * does not pass isValidPackage.
     */
    public static boolean prepareAndLockPackage(Context context, GamePackage gp) {
        boolean result = false;
        result = DataBaseTools.PackageTools.setPackageKey(context, gp);
        result = result && createPackageDirectory(context, gp);
        return result;
    }


    /**
     * Writes only the lock file; it assumes the package key and folder already exist.
     */
    public static boolean setValidPackage(Context context, GamePackage gp) {
        boolean result = false;
        result = createPackageLockFile(context, gp);

        return result;
    }


    /**
     * The cache is consulted first. On a miss, the lock file is read and checked, and either true
     * or false is cached. A read or check exception returns false without caching, so the file is
     * read again on the next call.
     */
    public static boolean isValidPackage(Context context, GamePackage gp) {
        if (gamePackagesValidationStateMap == null) {
            gamePackagesValidationStateMap = new HashMap<>();
        }
        if (gamePackagesValidationStateMap.get(gp) != null)
            return gamePackagesValidationStateMap.get(gp);
        try {
            String fileContent = getStorage(context).readTextFile(getPackagePathInStorage(context, gp), LOCK_FILE_NAME);
            boolean lockFileIsValid = checkPackageLockFile(context, gp, fileContent);
            if (lockFileIsValid) {
                gamePackagesValidationStateMap.put(gp, true);
                return true;
            } else {
                gamePackagesValidationStateMap.put(gp, false);
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Decrypts the stored text with keys derived from the package key and compares it to this
     * device's ID, ignoring case. Malformed text, a wrong key or a failed integrity check throws
     * and yields false; a file copied from another device decrypts to a different ID and also
     * fails.
     */
    public static boolean checkPackageLockFile(Context context, GamePackage gp, String encryptedContent) {
        String deviceId = DeviceID.getID(context);
        String pass = gp.getKey();
        String decrptedString;
        boolean result = false;
        try {
            AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(encryptedContent);
            decrptedString = AesCbcWithIntegrity.decryptString(cipherTextIvMac,
                    AesCbcWithIntegrity.keys(pass));
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        if (deviceId.equalsIgnoreCase(decrptedString))
            result = true;
        else result = false;
        return result;
    }


    /**
     * gets word image stored in the internal storage
     */
    public static Bitmap getWordBitmapFromStorage(Context context, Word word) {
        Bitmap result = null;
        // The file name is "<wordName>.png" inside the package's SKU folder.
        String fileName = word.getWordName() + ".png";
        String filePath = getPackagePathInStorage(context, word);
        result = getStorage(context).getBitmap(filePath, fileName);
        return result;
    }


    /**
     * gets word image stored in the assets
     */
    public static Bitmap getWordBitmap(Context context, Word word) {
        Bitmap result = null;
        String fileName = word.getWordName() + ".png";
        String assetPath = getPackagePathInAssets(context, word) + "/" + fileName;
        result = BackgroundHelper.getBitmapFromAsset(context, assetPath);
        return result;
    }

    /**
     * gets color word image stored in the internal storage
     */
    public static Bitmap getColorWordBitmapFromStorage(Context context, Word word, ColorItems color) {
        Bitmap result = null;
        // Colored variants are named "<color>_<word>.png" with the enum name lower-cased, e.g. RED
        // and "apple" give "red_apple.png".
        String fileName = color.name().toLowerCase() + "_" + word.getWordName() + ".png";
        String filePath = getPackagePathInStorage(context, word);
        result = getStorage(context).getBitmap(filePath, fileName);
        return result;
    }

    /**
     * gets color word image stored in the assets
     */
    public static Bitmap getColorWordBitmap(Context context, Word word, ColorItems color) {
        Bitmap result = null;
        String fileName = color.name().toLowerCase() + "_" + word.getWordName() + ".png";
        String assetPath = getPackagePathInAssets(context, word) + "/" + fileName;
        result = BackgroundHelper.getBitmapFromAsset(context, assetPath);
        return result;
    }

    /**
     * gets the word image in the assets re-sized using Matrix
     */
    public static Bitmap getResizedWordBitmap(Context context, Word word, int newWidth, int newHeight) {
        // Loads the asset bitmap; a null result here would throw on getWidth.
        Bitmap originalWordBitmap = getWordBitmap(context, word);
        int width = originalWordBitmap.getWidth();
        int height = originalWordBitmap.getHeight();


// CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
// RESIZE THE BIT MAP
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);

// "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                originalWordBitmap, 0, 0, width, height, matrix, false);
        // createBitmap can return the source itself when no scaling is needed; recycling only a
        // distinct source keeps the returned bitmap usable.
        if (resizedBitmap != originalWordBitmap)
            originalWordBitmap.recycle();
        return resizedBitmap;

    }


    /**
     * gets the word image in the assets scaled using Matrix
     */
    public static Bitmap getScaledWordBitmap(Context context, Word word, float scale, float scale1) {
        Bitmap originalWordBitmap = getWordBitmap(context, word);
        int width = originalWordBitmap.getWidth();
        int height = originalWordBitmap.getHeight();


// CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
// SCALE THE BIT MAP
        matrix.postScale(scale, scale1);

// "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                originalWordBitmap, 0, 0, width, height, matrix, false);
        // The original is recycled only when a new bitmap was made, for the same reason as in
        // getResizedWordBitmap.
        if (resizedBitmap != originalWordBitmap)
            originalWordBitmap.recycle();
        return resizedBitmap;

    }

    /**
     * Wraps the asset bitmap with the app resources so that density scaling applies.
     */
    public static Drawable getWordDrawable(Context context, Word word) {
        Bitmap bitmap = getWordBitmap(context, word);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getColorWordDrawable(Context context, Word word, ColorItems color) {
        Bitmap bitmap = getColorWordBitmap(context, word, color);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getScaledWordDrawable(Context context, Word word, float scale, float scale1) {
        Bitmap bitmap = getScaledWordBitmap(context, word, scale, scale1);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getResizedWordDrawable(Context context, Word word, int newWidth, int newHeight) {
        Bitmap bitmap = getResizedWordBitmap(context, word, newWidth, newHeight);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * gets word sound in the internal storage
     */
    public static File getWordSound(Context context, Word word) {
        String filePath = getPackagePathInStorage(context, word);
        File result = getStorage(context).getFile(filePath, word.getWordName() + SOUNDS_EXTENSION);
        return result;
    }


    /**
     * gets uri of word sound stored in the internal storage
     */
    public static Uri getWordSoundUriFromStorage(Context context, Word word) {

        Uri result = Uri.fromFile(getWordSound(context, word));

        return result;
    }

    /**
     * gets uri of word sound stored in the assets
     */
    public static Uri getWordSoundUri(Context context, Word word) {

        String fileName = word.getWordName() + SOUNDS_EXTENSION;
        String assetPath = getPackagePathInAssets(context, word) + "/" + fileName;
        // The result is the relative asset path parsed as a URI with no scheme, so a caller must
        // resolve it against the assets.
        Uri result = Uri.parse(assetPath);

        return result;
    }

    /**
     * copies whole package data(images & sounds) from the assets to the internal storage
     */
    public static boolean copyPackageDataFromAssetsToStorage(Context context, GamePackage gp) {
        // Colour packages store one image per colour for each word, so they use their own copy
        // routine.
        if (gp.getCategory() == GameCategories.COLORS)
            return copyColorPackageDataFromAssetsToStorage(context, gp);

        boolean result = true;
        String assetFilePath;
        String storageFilePath;

        List<Word> wordList = DataBaseTools.WordTools.getWordListByPackageId(context, gp.getId());
        assetFilePath = getPackagePathInAssets(gp) + "/";
        storageFilePath = getPackagePathInStorage(context, gp);
        // Each word copies "<word>.png" and "<word>.mp3". Both createFile calls run before being
        // combined, so one failed file does not stop the remaining copies, but the overall result
        // becomes false.
        for (int i = 0; i < wordList.size(); i++) {
            boolean copyImageResult = true, copySoundResult = true;
            InputStream assetImageInputStream;
            InputStream assetSoundInputStream;
            String assetImageFilePath = assetFilePath + wordList.get(i).getWordName() + IMAGES_EXTENSION;
            String assetSoundFilePath = assetFilePath + wordList.get(i).getWordName() + SOUNDS_EXTENSION;
            assetImageInputStream = BackgroundHelper.getInputStreamFromAsset(context, assetImageFilePath);
            assetSoundInputStream = BackgroundHelper.getInputStreamFromAsset(context, assetSoundFilePath);

            copyImageResult = getStorage(context).createFile(storageFilePath,
                    wordList.get(i).getWordName() + IMAGES_EXTENSION, assetImageInputStream);
            copySoundResult = getStorage(context).createFile(storageFilePath,
                    wordList.get(i).getWordName() + SOUNDS_EXTENSION, assetSoundInputStream);
            result = result && copyImageResult && copySoundResult;

        }
        // Words are marked prepared only when every file copied; a partial copy leaves them
        // unmarked so the copy can run again.
        if (result)
            DataBaseTools.WordTools.updateWordsPreparedState(context, gp);
        return result;
    }


    /**
     * copies color package data(images & sounds) from the assets to the internal storage
     */
    public static boolean copyColorPackageDataFromAssetsToStorage(Context context, GamePackage gp) {
        boolean result = true;
        String assetFilePath;
        String storageFilePath;

        List<Word> wordList = DataBaseTools.WordTools.getWordListByPackageId(context, gp.getId());
        assetFilePath = getPackagePathInAssets(gp) + "/";
        storageFilePath = getPackagePathInStorage(context, gp);

        // First pass copies one sound per word, because sounds do not vary by colour.
        for (int j = 0; j < wordList.size(); j++) {

            boolean copySoundResult = true;
            InputStream assetSoundInputStream;
            String assetSoundFilePath = assetFilePath + wordList.get(j).getWordName() + SOUNDS_EXTENSION;
            assetSoundInputStream = BackgroundHelper.getInputStreamFromAsset(context, assetSoundFilePath);

            copySoundResult = getStorage(context).createFile(storageFilePath,
                    wordList.get(j).getWordName() + SOUNDS_EXTENSION, assetSoundInputStream);
            result = result && copySoundResult;

        }
        // Second pass copies one image per word per ColorItems value, e.g. 5 words and 4 colours
        // give 20 images named "<color>_<word>.png".
        for (int i = 0; i < wordList.size(); i++) {
            for (int j = 0; j < ColorItems.values().length; j++) {

                boolean copyImageResult = true;
                InputStream assetImageInputStream;
                String assetImageFilePath = assetFilePath + ColorItems.values()[j].name().toLowerCase() + "_" + wordList.get(i).getWordName() + IMAGES_EXTENSION;
                assetImageInputStream = BackgroundHelper.getInputStreamFromAsset(context, assetImageFilePath);

                copyImageResult = getStorage(context).createFile(storageFilePath,
                        ColorItems.values()[j].name().toLowerCase() + "_" + wordList.get(i).getWordName() + IMAGES_EXTENSION, assetImageInputStream);
                result = result && copyImageResult;

            }
        }
        if (result) {
            DataBaseTools.WordTools.updateWordsPreparedState(context, gp);
        }
        return result;
    }

    /**
     * Server archive URL is the base URL plus "<sku>.zip"; downloadPackage uses it together with
     * getPackageZipFileName for the local file.
     */
    public static String getPackageZipFileUrlInServer(GamePackage gp) {
        return RESOURCES_URL_FIRST_PART + gp.getSku() + PACKAGE_ARCHIVE_EXTENSION_IN_SERVER;
    }

    public static String getPackageZipFileName(GamePackage gp) {
        return gp.getSku() + PACKAGE_ARCHIVE_EXTENSION_IN_SERVER;
    }

    public static String getPackagesExternalDownloadDirectory() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * gets word image url in the server
     */
    public static String getWordImageUrlInServer(Context context, Word word) {
        // Looks up the word's package to get its SKU, giving "<base>/<sku>/<word>.png".
        return RESOURCES_URL_FIRST_PART + DataBaseTools.PackageTools.getPackageById(context, word.getPkgId()).getSku() + "/"
                + word.getWordName() + IMAGES_EXTENSION;
    }

    /**
     * gets word sound url in the server
     */
    public static String getWordSoundUrlInServer(Context context, Word word) {
        return RESOURCES_URL_FIRST_PART + DataBaseTools.PackageTools.getPackageById(context, word.getPkgId()).getSku() + "/"
                + word.getWordName() + SOUNDS_EXTENSION;
    }


    /**
     * saves word image in the internal storage
     */
    public static boolean saveWordImageInStorage(Context context, Word word, InputStream inputStream) {
        // Overwrites or creates "<sku>/<word>.png" from the stream; the folder is expected to
        // exist from createPackageDirectory.
        boolean result = true;
        String storageFilePath = getPackagePathInStorage(context, word);

        result = getStorage(context).createFile(storageFilePath,
                word.getWordName() + IMAGES_EXTENSION, inputStream);

        return result;
    }

    /**
     * saves word image in the internal storage
     */
    public static boolean saveWordImageInStorage(Context context, Word word, Bitmap bitmap) {
        boolean result = true;
        String storageFilePath = getPackagePathInStorage(context, word);

        result = getStorage(context).createFile(storageFilePath,
                word.getWordName() + IMAGES_EXTENSION, bitmap);

        return result;
    }

    /**
     * saves word sound in the internal storage
     */
    public static boolean saveWordSoundInStorage(Context context, Word word, InputStream inputStream) {
        String storageFilePath = getPackagePathInStorage(context, word);
        boolean result = getStorage(context).createFile(storageFilePath,
                word.getWordName() + SOUNDS_EXTENSION, inputStream);
        return result;
    }

    /**
     * The cast assumes getStorage returns an InternalStorage, which holds while getStorage uses
     * SimpleStorage.getInternalStorage.
     */
    public static String getAbsolutePackageFolderInStorage(Context context, GamePackage gp) {
        String absolutePackageFolderPath = ((InternalStorage) getStorage(context)).buildPath(getPackageFolderInStorage(gp));
        return absolutePackageFolderPath;
    }


    /**
     * unzips package archive and deletes zip file if operation is successful
     */
    public static boolean unzipPackageDownloadedFile(Context context, GamePackage gp, String absolutePackageZipFilePath) {

        ZipManager zipManager = new ZipManager();
        String absoluteDestinationPath = GamePackageManager.getAbsolutePackageFolderInStorage(context, gp);

        return zipManager.unzipAndDeleteZipFile(absolutePackageZipFilePath, absoluteDestinationPath);
    }

    /**
     * The word name is lower-cased before matching, so "Ant" and "ant" both count as having no
     * voice; every other name returns true.
     */
    public static boolean hasAnimalVoice(Word word) {
        String[] voiceLessAnimals = new String[]{
                "ant",
                "butterfly",
                "crab",
                "fish",
                "jellyfish",
                "ladybug",
                "lobster",
                "newt",
                "octopus",
                "oyster",
                "seahorse",
                "seal",
                "snail",
                "spider",
                "starfish",
                "turtle",
                "worm",
        };
        List<String> voiceLessAnimalsList = Arrays.asList(voiceLessAnimals);
        if (voiceLessAnimalsList.contains(word.getWordName().toLowerCase()))
            return false;
        else return true;
    }

    /**
     * Takes the first package in the NUMBERS category and reports whether it is bought.
     */
    public static boolean isNumberPackageActive(Context context) {
        List<GamePackage> packageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(context, GameCategories.NUMBERS);
        GamePackage gp = packageList.get(0);
        if (gp != null) {
            return gp.isBought();
        }
        return false;
    }

    /**
     * Marks the first NUMBERS package bought and returns the database update result; no lock file
     * or word state is changed.
     */
    public static boolean activateNumberPackage(Context context) {
        List<GamePackage> packageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(context, GameCategories.NUMBERS);
        GamePackage gp = packageList.get(0);
        gp.setIsBought(true);
        return DataBaseTools.PackageTools.updatePackage(context, gp);

    }

    /**
     * The six listed names use the "animals_alphabet_f" asset folder and all other names use
     * "animals_alphabet_1"; the match is case-sensitive.
     */
    public static StringBuilder getAnimalAddressInMatchingGame(Word word) {

        StringBuilder path = new StringBuilder();

        String addressCell = Arrays.asList("ant", "anteater", "bat", "bear", "bee", "bird").contains(word.getWordName()) ? "animals_alphabet_f" : "animals_alphabet_1";
        path.append(GamePackageManager.PACKAGES_PATH_IN_ASSETS).append("/").append(addressCell);

        return path;
    }

    /**
     * Seven listed names map to the "fruit_f" folder and the rest to "fruit_1", again by exact
     * name.
     */
    public static StringBuilder getFruitAddressInMatchingGame(Word word) {

        StringBuilder fruitAddress = new StringBuilder();

        if (Arrays.asList("almond", "apple", "apricot", "banana", "beet", "cabbage", "carrot").contains(word.getWordName())) {
            fruitAddress.append(GamePackageManager.PACKAGES_PATH_IN_ASSETS).append("/").append("fruit_f");
        } else
            fruitAddress.append(GamePackageManager.PACKAGES_PATH_IN_ASSETS).append("/").append("fruit_1");

        return fruitAddress;
    }

    /**
     * Returns a hex colour string for the 13 listed shape names and null for any other name;
     * several shapes share a colour, e.g. circle, hexagon, semicircle and square.
     */
    public static String colorCodeInShapesGame(String wordName) {

        List<String> wordList = Arrays.asList(new String[]{"circle", "heart", "hexagon", "oval", "parallelogram", "pentagon", "rectangle", "rhombus", "semicircle", "square", "star", "trapezoid", "triangle"});

        if (wordList.contains(wordName)) {
            String code = "";
            switch (wordName) {
                case "circle":
                    code = "#009555";
                    break;
                case "heart":
                    code = "#af0a1e";
                    break;
                case "oval":
                    code = "#dc7700";
                    break;
                case "pentagon":
                    code = "#4b59d5";
                    break;
                case "star":
                    code = "#d89b00";
                    break;
                case "trapezoid":
                    code = "#b30465";
                    break;
                case "triangle":
                    code = "#d89b00";
                    break;
                case "hexagon":
                    code = "#009555";
                    break;
                case "semicircle":
                    code = "#009555";
                    break;
                case "square":
                    code = "#009555";
                    break;
                case "parallelogram":
                    code = "#7c1e55";
                    break;
                case "rectangle":
                    code = "#7c1e55";
                    break;
                case "rhombus":
                    code = "#7c1e55";
                    break;
                default:
                    code = "#000000";
                    break;
            }
            return code;
        } else
            return null;

    }

    /**
     * Counts a play and reports whether it is still free. With a stored count of 2 it saves 3 and
     * returns true; with 3 it computes 4, which exceeds MAX_FREE_PLAY, so it returns false and
     * leaves the count unchanged.
     */
    public static boolean isFreePlay(Context context) {
        int freePlayCount = SharedPreferencesTools.getFreePlayCount(context);
        freePlayCount += 1;
        if (freePlayCount > MAX_FREE_PLAY)
            return false;
        else {
            SharedPreferencesTools.saveFreePlayCount(context, freePlayCount);
            return true;
        }
    }

    public static void resetFreePlay(Context context) {
        SharedPreferencesTools.saveFreePlayCount(context, 0);
    }
      /**
       * Setting the count to MAX_FREE_PLAY makes the very next isFreePlay call return false.
       */
      public static void resetFreePlayToStartFromMax(Context context) {
        SharedPreferencesTools.saveFreePlayCount(context, MAX_FREE_PLAY);
    }
    /**
     * The first bundle's SKUs; the second bundle's list starts with the same five SKUs and adds
     * four more.
     */
    public static String[] getCompletePackage1_skuArray() {
        return new String[]{"alphabet_1", "animal_1", "fruit_1", "color_1", "animals_alphabet_1"};
    }

    public static String[] getCompletePackage2_skuArray() {
        return new String[]{"alphabet_1", "animal_1", "fruit_1", "color_1", "animals_alphabet_1", "drawing_1", "matching_1", "shapes_1", "body_1"};
    }


    private static final String DISCOUNTED_PACKAGE_POSTFIX = "_d";
    private static final String COMPLETE_PACKAGE_1_SKU = "all_packages";
    /**
     * The second bundle SKU is the first one with "_2" appended, i.e. "all_packages_2".
     */
    private static final String COMPLETE_PACKAGE_2_SKU = COMPLETE_PACKAGE_1_SKU + "_2";

    public static String getCompletePackage_1_SKU() {
        return COMPLETE_PACKAGE_1_SKU;
    }

    public static String getCompletePackage_2_SKU() {
        return COMPLETE_PACKAGE_2_SKU;
    }
}
