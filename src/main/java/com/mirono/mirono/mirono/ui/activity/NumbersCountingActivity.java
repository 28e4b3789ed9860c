/*
 * Hosts the NUMBERS counting game in a NumbersCountingFragment and relays the button events to it.
 * onNextClick also stores a success record for the current word, with a Gregorian timestamp and a
 * compact PersianDate stamp. onCreate loads the number words, adds the fragment and reads
 * p_two_internet; when that flag is 1 and there is no network, it shows the retry dialog. onResume
 * refreshes the flag but shows no dialog.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.NumbersCountingFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class NumbersCountingActivity extends BaseGameActivity implements GameEventListener {

    NumbersCountingFragment numbersCountingFragment;
    public static final String TAG = "numbers_song_activity";
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    /**
     * Read in onCreate and again in each onResume; 0 means the network is not checked.
     */
    private int ptwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.NUMBERS;
    }

    /**
     * Words are loaded before the fragment is added, and the connectivity check comes last, so the
     * dialog opens over a screen that is already built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.number_counting_activity);
        updateWordsListBySelectedCategory(GameCategories.NUMBERS, "_id");
        numbersCountingFragment = getNumbersCountingFragment();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);
        if(ptwoInternet == 1 && !checkConnectivity())
            noInternetDialog();
    }

    /**
     * Adds or finds the fragment by the tag number_counting_fragment. It passes null instead of
     * the word list.
     */
    public NumbersCountingFragment getNumbersCountingFragment() {
        if (numbersCountingFragment == null)
            numbersCountingFragment = (NumbersCountingFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.number_counting_activity, NumbersCountingFragment.class, "number_counting_fragment", 1, null);
        return numbersCountingFragment;
    }

    @Override
    public void onGiftButtonClick(String key) {

    }

    @Override
    public void onRepeatClick(String key) {
        numbersCountingFragment.repeatGame();
    }

    /**
     * The success is stored before the next round is built, so it belongs to the word that was
     * current when Next was pressed.
     */
    @Override
    public void onNextClick(String key) {
        insertLevelSuccess(getCurrentSelectedWord());
        numbersCountingFragment.buildNextGame();
    }

    @Override
    public void onPreviousClick(String key) {
        numbersCountingFragment.buildPreviousGame();

    }

    /**
     * Returns null, so any caller gets no score object from this activity.
     */
    @Override
    public GameScore onSolved(String key, int sleepTime) {
        return null;
    }

    @Override
    public void onHomeClick(String key) {

    }

    /**
     * The word's id is turned into a level id and parsed as an int, so a null or non-numeric level
     * id makes Integer.parseInt throw before anything is stored. Two stamps are stored with it:
     * the current time as yyyy-MM-dd HH:mm:ss, and the PersianDate year, month and day joined
     * without separators.
     */
    public void insertLevelSuccess(Word word){
        String levelId = DataBaseTools.LevelsTools.getLevelID(this, String.valueOf(word.getId()));
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(calendar.getTime());
        PersianDate pdate = new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(pdate);
        String SPmonth, SPday;
        // Month and day are padded to two digits so the stamp keeps a fixed shape. Month 7 and day
        // 3 become 07 and 03, appended after the year.
        if (pdate.getShMonth() < 10)
            SPmonth = "0" + String.valueOf(pdate.getShMonth());
        else
            SPmonth = String.valueOf(pdate.getShMonth());

        if (pdate.getShDay() < 10)
            SPday = "0" + String.valueOf(pdate.getShDay());
        else
            SPday = String.valueOf(pdate.getShDay());
        String sPerionDate = String.valueOf(pdate.getShYear()) + String.valueOf(SPmonth) + String.valueOf(SPday);
        DataBaseTools.StoreLevelTools.insertLevelSuccess(this,
                Integer.parseInt(levelId),
                time,
                sPerionDate);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);
    }

    /**
     * Non-cancelable dialog whose try-again button dismisses it and reopens a new one while
     * checkConnectivity still returns false.
     */
    public void noInternetDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView nameTV = (TextView) dialog.findViewById(R.id.check_connection_tv);
        nameTV.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        dialog.setCancelable(false);
        TextView dialogButtonOk = (TextView) dialog.findViewById(R.id.try_again);
        dialogButtonOk.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(!checkConnectivity()){
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * False when there is no active network, true when one is connected or connecting. The value
     * is cached in isConnected.
     */
    public Boolean checkConnectivity(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}
