/*
 * Game screen base that takes its word list and starting index from the launching intent and
 * records a play-session log. Each onStart opens a new LogData with the enter time and category
 * and sets the solved-word counter to zero. onSolved counts words and adds score through
 * GameScoreManager. onStop and the home button write the log with the exit time and count, and
 * next and previous move through unlocked words via the base class.
 */
package com.mirono.mirono.game.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.LogData;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.Calendar;

public abstract class GameActivity extends BaseGameActivity implements GameEventListener {

    public static final String TAG = "game_activity";
    /**
     * Words solved since the last onStart; saved into the log as the word count.
     */
    private int numberOfPlayedWords = 0;
    private LogData logData;


    public GameActivity() {

    }

    @Override
    public boolean isNight(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(hour < 6 || hour > 18) return true;
        else return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are required here; a missing index extra makes getInt return 0, so play starts at
        // the first word.
        wordsList = getIntent().getExtras().getParcelableArrayList(WORD_LIST_KEY);
        index = getIntent().getExtras().getInt(SELECTED_WORD_INDEX_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        numberOfPlayedWords = 0;
        initialLogData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveLogData();
    }

    @Override
    public void onBackPressed() {
        //prevent player to exit game in heat
    }

    @Override
    public void onHomeClick(String description) {
        saveLogData();
        finish();
    }

    @Override
    public void onNextClick(String description) {
        increaseWordListIndex();
    }

    @Override
    public void onPreviousClick(String description) {
        decreaseWordListIndex();
    }

    @Override
    public void onRepeatClick(String description) {

    }

    @Override
    public void onGiftButtonClick(String description) {

    }

    @Override
    public GameScore onSolved(String description, int incrementScore) {
        numberOfPlayedWords++;
        return GameScoreManager.increaseScore(this, incrementScore);
    }

    public void saveLogData(){
        // There is nothing to save until the first onStart has created the log.
        if(logData != null){
            logData.setExitDate(new CalendarTool().getSimpleIranianDateTime());
            logData.setWordCount(numberOfPlayedWords);
            DataBaseTools.LogTools.saveLog(this, logData);
        }
    }

    public void initialLogData(){
        logData = new LogData();
        CalendarTool calendarTool = new CalendarTool();
        logData.setEnterDate(calendarTool.getSimpleIranianDateTime());
        logData.setGameCategory(this.getGameCategory());
    }
}
