/*
 * Persists app settings and progress as key/value pairs in two stores. Most values go through the
 * save and get helpers of SharedPreferencesCompact. The purchase-error flag and a legacy score are
 * read straight from the SharedPreferences file named by USER_DATA_FILE_NAME. Score, sound, vote,
 * word-position, body-game and play-count values go through Tray's AppPreferences. Each pair is a
 * getter that returns a fixed default when its key was never written, and a saver that writes
 * under the same key constant. A value written through one store is not seen by a getter that
 * reads another. Nothing is cached, so every call reads or writes storage again, and each Tray
 * method builds a fresh AppPreferences.
 */
package com.mirono.mirono.mirono.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.ServerUpdateState;
import com.mirono.mirono.game.util.SharedPreferencesCompact;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.WordIndex;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.ItemNotFoundException;

/**
 * This class handles all preferences in this app by wrapping {@link android.content.SharedPreferences}
 * and Tray's AppPreferences.
 * <p/>
 */
public class SharedPreferencesTools {
    /**
     * Used only as the default of getFreePlayCount, so a user who never had a count saved starts
     * with 3 free plays.
     */
    private static final int FREE_PLAY_COUNT_MAX_VALUE = 3;
    private static final String INSTAGRAM_LINK_KEY = "INSTAGRAM_LINK_KEY";
    private static final String TELEGRAM_LINK_KEY = "TELEGRAM_LINK_KEY";

    public static void saveSocialNetworksLink(Context context, String telegramLink, String instagramLink) {
        // Keys and values are parallel arrays: keys[i] is stored with values[i], so both arrays
        // must keep the same order and length.
        String[] keys = new String[]{TELEGRAM_LINK_KEY, INSTAGRAM_LINK_KEY};
        String[] values = new String[]{telegramLink, instagramLink};

        SharedPreferencesCompact.SavePreferences(context, keys, values);
    }

    public static void saveTelegramLink(Context context, String telegramLink) {
        SharedPreferencesCompact.SavePreferences(context, TELEGRAM_LINK_KEY, telegramLink);
    }

    public static void saveInstagramLink(Context context, String instagramLink){
        SharedPreferencesCompact.SavePreferences(context, INSTAGRAM_LINK_KEY, instagramLink);
    }

    public static String getTelegramLink(Context context){
        // Returned unchanged whenever nothing has been saved under TELEGRAM_LINK_KEY.
        String defaultLink = "AAAAAETOkqqq4XLQyWpIkA";
        return SharedPreferencesCompact.getPreferences(context, TELEGRAM_LINK_KEY, defaultLink);
    }

    public static String getInstagramLink(Context context){
        // Returned unchanged whenever nothing has been saved under INSTAGRAM_LINK_KEY.
        String defaultLink = "https://www.instagram.com/example_account/";
        return SharedPreferencesCompact.getPreferences(context, INSTAGRAM_LINK_KEY, defaultLink);
    }

    private static final String PURCHASE_UPDATE_FLAG = "PURCHASE_UPDATE_FLAG";

    public static void updatePurchaseFlag(Context context, boolean isUpdated) {
        SharedPreferencesCompact.SavePreferences(context, PURCHASE_UPDATE_FLAG, isUpdated);
    }

    public static boolean isPurchaseInformationUpdated(Context context) {
        // Reads false until updatePurchaseFlag has written a value.
        return SharedPreferencesCompact.getPreferences(context, PURCHASE_UPDATE_FLAG, false);
    }

    private final static String GAME_PACKAGES_UPDATE_FLAG = "game_package_update_flag_key";

    /**
     * Call this method to let the app now that packages information is updated
     * or not
     */
    public static void saveGamePackagesUpdateFlag(Context context, boolean isUpdated) {
        SharedPreferencesCompact.SavePreferences(context, GAME_PACKAGES_UPDATE_FLAG, isUpdated);
    }

    /**
     * Read packages update flag specifying packages need to be updated or not.
     */
    public static boolean getGamePackagesUpdateFlag(Context context) {
        // Reads false until saveGamePackagesUpdateFlag has written a value.
        return SharedPreferencesCompact.getPreferences(context, GAME_PACKAGES_UPDATE_FLAG, false);
    }

    private final static String START_DATE_FOR_UPDATE_PACKAGES = "start_date_for_update_packages_key";

    public static void saveGamePackagesUpdateStartDate(Context context, long date) {
        SharedPreferencesCompact.SavePreferences(context, START_DATE_FOR_UPDATE_PACKAGES, date);
    }

    public static long getGamePackagesUpdateStartDate(Context context) {
        // The (long) cast makes the default a long, so the value is read as a long, matching the
        // long written by saveGamePackagesUpdateStartDate; 0 means no start date was saved.
        return SharedPreferencesCompact.getPreferences(context, START_DATE_FOR_UPDATE_PACKAGES, (long) 0);
    }

    private static final String LEVEL_NUMBER_IN_SHAPE_DRAWING_GAME = "level_number_in_shape_game_key";

    public static int getLevelNumberInShapeDrawingGame(Context context) {
        // Level 0 is returned until a level has been saved.
        return SharedPreferencesCompact.getPreferences(context, LEVEL_NUMBER_IN_SHAPE_DRAWING_GAME, 0);
    }

    public static void saveLevelNumberInShapeDrawingGame(Context context, int level) {
        SharedPreferencesCompact.SavePreferences(context, LEVEL_NUMBER_IN_SHAPE_DRAWING_GAME, level);
    }

    private final static String END_DATE_FOR_UPDATE_PACKAGES = "end_date_for_update_packages_key";

    public static void saveGamePackagesUpdateEndDate(Context context, long date) {
        SharedPreferencesCompact.SavePreferences(context, END_DATE_FOR_UPDATE_PACKAGES, date);
    }

    public static long getGamePackagesUpdateEndDate(Context context) {
        // The (long) cast keeps the read typed as long, matching the saver; 0 means no end date
        // was saved.
        return SharedPreferencesCompact.getPreferences(context, END_DATE_FOR_UPDATE_PACKAGES, (long) 0);
    }

    private final static String NUMBERS_PLAYED_VIDEO_INDEX = "numbers_played_video";

    public static void saveNumbersPlayedVideoIndex(Context context, int index) {
        SharedPreferencesCompact.SavePreferences(context, NUMBERS_PLAYED_VIDEO_INDEX, index);
    }

    public static int getNumbersPlayedVideoIndex(Context context) {
        // Unlike most counters here the default is 1, so a fresh install reports index 1, not 0.
        return SharedPreferencesCompact.getPreferences(context, NUMBERS_PLAYED_VIDEO_INDEX, 1);
    }

    private final static String REGISTERATION_ID = "registeration_id";
    /**
     * Public so callers can compare the result of getRegisterationID against it to tell that no ID
     * was saved.
     */
    public static final String NOT_REGISTERED_WITH_GCM = "not_registered";

    public static void saveRegisterationID(Context context, String id) {
        SharedPreferencesCompact.SavePreferences(context, REGISTERATION_ID, id);
    }

    public static String getRegisterationID(Context context) {
        // Returns the NOT_REGISTERED_WITH_GCM sentinel rather than null when no ID has been saved.
        return SharedPreferencesCompact.getPreferences(context, REGISTERATION_ID, NOT_REGISTERED_WITH_GCM);
    }

    public static final String DEVICE_ID_NOT_FOUND = "device_id_not_found";
    private final static String DEVICE_ID = "device_id";

    public static void saveDeviceID(Context context, String id) {
        SharedPreferencesCompact.SavePreferences(context, DEVICE_ID, id);
    }

    public static String getDeviceID(Context context) {
        // Returns the DEVICE_ID_NOT_FOUND sentinel rather than null when no device ID has been
        // saved.
        return SharedPreferencesCompact.getPreferences(context, DEVICE_ID, DEVICE_ID_NOT_FOUND);
    }

    private final static String PURCHASE_ERROR_TAG = "PURCHASE_ERROR_TAG";
    /**
     * Names a SharedPreferences file that is read directly, not through SharedPreferencesCompact.
     * The purchase-error methods use it, and getUserScore uses it as a fallback source for the
     * score.
     */
    private final static String USER_DATA_FILE_NAME = "rwcbsr";

    public static void savePurchaseErrorTag(Context context, boolean isPurchaseInErrorProcess) {
        // Opens the named file directly, so this flag lives apart from the values handled by
        // SharedPreferencesCompact.
        SharedPreferences prefrences = context.getSharedPreferences(USER_DATA_FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefrences.edit();
        editor.putBoolean(PURCHASE_ERROR_TAG, isPurchaseInErrorProcess);
        // The edit is committed through SharedPreferencesCompact's apply helper rather than by
        // calling the editor here.
        SharedPreferencesCompact.apply(editor);
    }

    public static boolean getPurchaseErrorTag(Context context) {
        SharedPreferences prefrences = context.getSharedPreferences(USER_DATA_FILE_NAME, Context.MODE_MULTI_PROCESS);
        // Reads false when the flag was never written.
        return prefrences.getBoolean(PURCHASE_ERROR_TAG, false);
    }

    private static final String APPLICATION_VERSION = "appVersion";


    public static void saveApplicationVersion(Context context, int version) {
        SharedPreferencesCompact.SavePreferences(context, APPLICATION_VERSION, version);
    }

    public static int getApplicationVersion(Context context) {
        // Integer.MIN_VALUE as the default means any saved version compares greater, so callers
        // can tell that no version has been stored yet.
        return SharedPreferencesCompact.getPreferences(context, APPLICATION_VERSION, Integer.MIN_VALUE);
    }

    private final static String FIRST_RUN_KEY = "first_run_in_v30";

    public static void saveFirstRunState(Context context, boolean state) {
        SharedPreferencesCompact.SavePreferences(context, FIRST_RUN_KEY, state);
    }

    public static boolean getFirstRunState(Context context) {
        // Reads true until saveFirstRunState(context, false) is called.
        return SharedPreferencesCompact.getPreferences(context, FIRST_RUN_KEY, true);
    }

    private final static String FIRST_GO_ONLINE_KEY = "first_go_online_key";

    public static void saveFirstGoOnlineState(Context context, boolean firstGoOnline) {
        SharedPreferencesCompact.SavePreferences(context, FIRST_GO_ONLINE_KEY, firstGoOnline);
    }

    public static boolean getFirstGoOnlineState(Context context) {
        // Reads true until a false value is saved.
        return SharedPreferencesCompact.getPreferences(context, FIRST_GO_ONLINE_KEY, true);
    }

    private final static String SERVER_UPDATE_STATE = "server_update_state";

    public static ServerUpdateState getServerUpdateState(Context context) {
        // When nothing is saved, the int of UNAVAILABLE is read back.
        int state = SharedPreferencesCompact.getPreferences(context, SERVER_UPDATE_STATE, ServerUpdateState.UNAVAILABLE.getValue());
        // The stored int is used as an index into values() in declaration order. This works when
        // getValue matches that position. A stored int outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        return ServerUpdateState.values()[state];
    }

    public static void saveServerUpdateState(Context context, ServerUpdateState state) {
        SharedPreferencesCompact.SavePreferences(context, SERVER_UPDATE_STATE, state.getValue());
    }

    private final static String LAST_UPDATE_DATE = "last_update_date";

    /**
     * @return the stored last update date, or the default update time from resources
     */
    public static long getUpdateDate(Context context) {
        // The resource string is parsed before the stored value is read. A non-numeric resource
        // therefore throws NumberFormatException even when a date has been saved.
        String defaultDB = context.getResources().getString(R.string.DATABASE_UPDATE_TIME_IN_APP_FIRST_RUN);
        return SharedPreferencesCompact.getPreferences(context, LAST_UPDATE_DATE, Long.parseLong(defaultDB));
    }

    public static void saveUpdateDate(Context context, long date) {
        SharedPreferencesCompact.SavePreferences(context, LAST_UPDATE_DATE, date);
    }

    /**
     * Maps a download ID to a package ID, for example download 42 is stored under the key "42"
     * with that package's ID as its value.
     */
    public static void saveGamePackageIdAndDownloadId(Context context, long downloadID, GamePackage packge) {
        //The download id is used as the key to save the package id
        SharedPreferencesCompact.SavePreferences(context, String.valueOf(downloadID), packge.getId());
    }

    public static GamePackage getGamePackageForDownloadId(Context context, long downloadId) {
        // Reads -1 when no package was recorded for this download ID.
        Long packageId = SharedPreferencesCompact.getPreferences(context, String.valueOf(downloadId), (long) -1);
        // No mapping returns null; otherwise the ID is resolved through
        // DataBaseTools.PackageTools.getPackageById, whose result is returned as is.
        if (packageId == -1)
            return null;
        return DataBaseTools.PackageTools.getPackageById(context, packageId);
    }


    private static final String USER_SCORE_KEY = "user_score";
    private static final String NEXT_SCORE_TO_SHOW_GIFT_DIALOG_KEY = "next_show_gift_score";

    public static void saveUserScore(Context context, GameScore userGameScore) {
        // Writes only to Tray, so once a score is saved, getUserScore finds it there and no longer
        // falls back to the legacy SharedPreferences value.
        AppPreferences prefrences = new AppPreferences(context);
        prefrences.put(NEXT_SCORE_TO_SHOW_GIFT_DIALOG_KEY, userGameScore.getNextWinningValue());
        prefrences.put(USER_SCORE_KEY, userGameScore.getScore());
    }

    public static GameScore getUserScore(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_DATA_FILE_NAME, Context.MODE_MULTI_PROCESS);
        AppPreferences prefer = new AppPreferences(context);

        GameScore gameScore = new GameScore();
        // Tray is tried first, and getInt without a default throws ItemNotFoundException when the
        // key is absent.
        try {
            gameScore.setScore(prefer.getInt(USER_SCORE_KEY));
        } catch (ItemNotFoundException e) {
            // Here the key is known to be absent from Tray, so Tray's getInt returns its default:
            // the legacy score from the SharedPreferences file, or 0. For example, with a legacy
            // value of 250 and no Tray entry the score is 250; after saveUserScore stores 300, the
            // result is 300.
            gameScore.setScore(prefer.getInt(USER_SCORE_KEY, pref.getInt(USER_SCORE_KEY, 0)));
        }
        // The threshold for the gift dialog defaults to 100 when none has been saved.
        gameScore.setNextWinningValue(prefer.getInt(NEXT_SCORE_TO_SHOW_GIFT_DIALOG_KEY, 100));
        return gameScore;
    }

    private final static String SILENT_MODE_STATE_FLAG = "silent_mode_state_flag";

    public static boolean getAppSilentModeState(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads false until a state is saved.
        return preferences.getBoolean(SILENT_MODE_STATE_FLAG, false);
    }

    public static void saveAppSilentModeState(Context context, boolean state) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(SILENT_MODE_STATE_FLAG, state);
    }

    private final static String SHOULD_PLAY_WELLCOME_VOICE = "should_play_wellcome_voice";

    public static boolean shouldPlayWelcomeVoice(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads true until setShouldPlayWelcomeVoice(context, false) is called.
        return preferences.getBoolean(SHOULD_PLAY_WELLCOME_VOICE, true);
    }

    public static void setShouldPlayWelcomeVoice(Context context, boolean whether) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(SHOULD_PLAY_WELLCOME_VOICE, whether);
    }

    private final static String HAS_VOTED_KEY = "has_voted_key";

    public static boolean isUserVoted(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads false until a vote state is saved.
        return preferences.getBoolean(HAS_VOTED_KEY, false);
    }

    public static void setUserVoteState(Context context, boolean vote) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(HAS_VOTED_KEY, vote);
    }


    private static final String HAS_JOIN_TELEGRAM_KEY = "HAS_JOIN_TELEGRAM_KEY";

    public static boolean isUserJoinedTelegram(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads false until a join state is saved.
        return preferences.getBoolean(HAS_JOIN_TELEGRAM_KEY, false);
    }

    public static void setUserJoinTelegramState(Context context, boolean joined) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(HAS_JOIN_TELEGRAM_KEY, joined);
    }


    /////////////////// ------------ NEXT WORD TO SHOW
    private static final String NEXT_ALPHABET_KEY = "next_alphabet_key";
    private static final String WORD_POSITION_ALPHABET_GAME = "word_position_alphabet_game_key";
    /**
     * This one first-show key is shared by the alphabet, animal, alphabet-animal and fruit index
     * pairs. Saving any game's WordIndex changes the flag that all four getters read back.
     */
    private static final String WORD_LIST_FIRST_SHOW_GAME = "word_list_first_show_key";

    /**
     * Saves the current and next alphabet word index and the first-show flag of the word list
     */
    public static void saveNextAlphabetWordIndex(Context context, WordIndex index) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(NEXT_ALPHABET_KEY, index.getNextIndex());
        preferences.put(WORD_POSITION_ALPHABET_GAME, index.getIndex());
        preferences.put(WORD_LIST_FIRST_SHOW_GAME, index.isFirstShowList());
    }

    public static WordIndex getNextAlphabetWordIndex(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        WordIndex wordInfo = new WordIndex();
        // With no saved values the result is index 0, next index 0 and first-show true.
        wordInfo.setIndex(preferences.getInt(WORD_POSITION_ALPHABET_GAME, 0));
        wordInfo.setNextIndex(preferences.getInt(NEXT_ALPHABET_KEY, 0));
        wordInfo.setFirstShowList(preferences.getBoolean(WORD_LIST_FIRST_SHOW_GAME, true));
        return wordInfo;
    }

    ///Animal game
    private static final String NEXT_WORD_POSITION_ANIMAL_GAME = "next_word_position_animal_game_key";
    private static final String WORD_POSITION_ANIMAL_GAME = "word_position_animal_game_key";

    /**
     * Same layout as the alphabet saver, with its own two index keys but the shared first-show
     * key.
     */
    public static void saveNextAnimalWordIndex(Context context, WordIndex wordIndex) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(NEXT_WORD_POSITION_ANIMAL_GAME, wordIndex.getNextIndex());
        preferences.put(WORD_POSITION_ANIMAL_GAME, wordIndex.getIndex());
        // Overwrites the first-show flag that the other word-game getters also read.
        preferences.put(WORD_LIST_FIRST_SHOW_GAME, wordIndex.isFirstShowList());
    }

    public static WordIndex getNextAnimalWordIndex(Context context){
        AppPreferences preferences = new AppPreferences(context);
        WordIndex index = new WordIndex();
        // Defaults are index 0, next index 0 and first-show true, as in the alphabet getter.
        index.setIndex(preferences.getInt(WORD_POSITION_ANIMAL_GAME, 0));
        index.setNextIndex(preferences.getInt(NEXT_WORD_POSITION_ANIMAL_GAME, 0));
        index.setFirstShowList(preferences.getBoolean(WORD_LIST_FIRST_SHOW_GAME, true));
        return index;
    }

    ///Alphabet-Animal
    private static final String NEXT_WORD_POSITION_ALPHABET_ANIMAL_GAME = "next_word_position_alphabet_animal_game_key";
    private static final String WORD_POSITION_ALPHABET_ANIMAL_GAME = "word_position_alphabet_animal_game_key";

    public static void saveNextAlphabetAnimalWordIndex(Context context, WordIndex wordIndex) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(NEXT_WORD_POSITION_ALPHABET_ANIMAL_GAME, wordIndex.getNextIndex());
        preferences.put(WORD_POSITION_ALPHABET_ANIMAL_GAME, wordIndex.getIndex());
        // Overwrites the shared first-show flag, as the animal and fruit savers do.
        preferences.put(WORD_LIST_FIRST_SHOW_GAME, wordIndex.isFirstShowList());
    }

    public static WordIndex getNextAlphabetAnimalWordIndex(Context context){
        AppPreferences preferences = new AppPreferences(context);
        WordIndex index = new WordIndex();
        // Same defaults as the other word-game getters: 0, 0 and true.
        index.setIndex(preferences.getInt(WORD_POSITION_ALPHABET_ANIMAL_GAME, 0));
        index.setNextIndex(preferences.getInt(NEXT_WORD_POSITION_ALPHABET_ANIMAL_GAME, 0));
        index.setFirstShowList(preferences.getBoolean(WORD_LIST_FIRST_SHOW_GAME, true));
        return index;
    }

    ///Fruit
    private static final String NEXT_WORD_POSITION_FRUIT_GAME = "next_word_position_fruit_game_key";
    private static final String WORD_POSITION_FRUIT_GAME = "word_position_fruit_game_key";

    public static void saveNextFruitWordIndex(Context context, WordIndex wordIndex) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(NEXT_WORD_POSITION_FRUIT_GAME, wordIndex.getNextIndex());
        preferences.put(WORD_POSITION_FRUIT_GAME, wordIndex.getIndex());
        // Overwrites the shared first-show flag, as the other word-game savers do.
        preferences.put(WORD_LIST_FIRST_SHOW_GAME, wordIndex.isFirstShowList());
    }

    public static WordIndex getNextFruitWordIndex(Context context){
        AppPreferences preferences = new AppPreferences(context);
        WordIndex index = new WordIndex();
        // Defaults are 0, 0 and true when this game has no saved position.
        index.setIndex(preferences.getInt(WORD_POSITION_FRUIT_GAME, 0));
        index.setNextIndex(preferences.getInt(NEXT_WORD_POSITION_FRUIT_GAME, 0));
        index.setFirstShowList(preferences.getBoolean(WORD_LIST_FIRST_SHOW_GAME, true));
        return index;
    }

    ///////////////////////////   ----   Next Things To Show

    private final static String BODY_GAME_INDEX = "BODY_GAME_INDEX";

    public static void saveBodyGameIndex(Context context, int index) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(BODY_GAME_INDEX, index);
    }

    public static int getBodyGameIndex(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads 0 until an index is saved.
        return preferences.getInt(BODY_GAME_INDEX, 0);
    }


    ////////////////////////////////// FREE PLAY COUNT

    private final static String FREE_PLAY_COUNT = "FREE_PLAY_COUNT";

    public static void saveFreePlayCount(Context context, int count) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(FREE_PLAY_COUNT, count);
    }

    public static int getFreePlayCount(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        // Reads FREE_PLAY_COUNT_MAX_VALUE (3) until a count is saved; later reads return whatever
        // saveFreePlayCount last wrote.
        return preferences.getInt(FREE_PLAY_COUNT, FREE_PLAY_COUNT_MAX_VALUE);
    }


    ///////////////////////////   ----   Play Help Voice

    private final static String SHOULD_PLAY_HELP_VOICE = "SHOULD_PLAY_HELP_VOICE";

    public static boolean shouldPlayHelpVoice(Context context) {
        AppPreferences preferences = new AppPreferences(context);

        return true;
    }

    public static void saveShouldPlayHelpVoice(Context context, boolean shouldPlay) {
        AppPreferences preferences = new AppPreferences(context);
        preferences.put(SHOULD_PLAY_HELP_VOICE, shouldPlay);
    }
}
