/*
 * Puzzle game screen for the ANIMALS_PUZZLE category. It hosts a PuzzleFragment built for the
 * current word, taken from the inherited wordsList and index. Fragment callbacks either close the
 * activity, rebuild the same puzzle, or unlock the next word in the database and close after half
 * a second. On each resume it reapplies immersive full-screen flags. When a stored preference
 * equals 1, it also checks the network and shows a retry dialog that cannot be cancelled until a
 * connection is found.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.PuzzleFragment;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;

public class PuzzleActivity extends GameActivity {

    /**
     * Re-fetched on every onResume.
     */
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    /**
     * Value of "p_one_internet" in the "internet_ad" preferences; 1 turns on the connectivity
     * check, and a missing key reads as 0.
     */
    private int pOneInternet = 0;


    /**
     * Cached by getPuzzleFragment, so later calls reuse the same instance.
     */
    PuzzleFragment puzzleFragment;


    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.ANIMALS_PUZZLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getPuzzleFragment, which places the fragment in puzzle_activity_container.
        createFullScreenRelative(R.id.puzzle_activity_container);

        puzzleFragment = getPuzzleFragment();
        puzzleFragment.build(getCurrentSelectedWord());


    }

    @Override
    public void onHomeClick(String Idactivity) {
        finish();
    }

    @Override
    public void onRepeatClick(String Idactivity) {
        // Rebuilding with the same word restarts the current puzzle.
        puzzleFragment.build(getCurrentSelectedWord());
    }

    @Override
    public void onNextClick(String Idactivity) {
        // Unlocks the next word only if one exists. For example, with 5 words and current index 3,
        // word 4 is unlocked by its id as a string; at index 4 nothing is unlocked.
        if (wordsList.size() > getCurrentIndex() + 1) {
            Word word = wordsList.get(getCurrentIndex() + 1);
            DataBaseTools.WordTools.updateLockLevel(getApplicationContext(), String.valueOf(word.getId()));
        }
        // Handler created on the main thread, so finish runs there after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onPreviousClick(String Idactivity) {
        finish();
    }

    @Override
    public GameScore onSolved(String Idactivity, int viewClickedId) {
        return super.onSolved(Idactivity, viewClickedId);
    }


    /**
     * Lazily looks up or adds the fragment under the tag "puzzle_fragment", passing the index, its
     * word and the list size; wordsList.get throws if index is out of range.
     */
    public PuzzleFragment getPuzzleFragment() {
        if (puzzleFragment == null)
            puzzleFragment = (PuzzleFragment) FragmentManagerHelper.findOrAddFragment(this
                    , R.id.puzzle_activity_container
                    , PuzzleFragment.class
                    , "puzzle_fragment"
                    , index
                    , wordsList.get(index)
                    , wordsList.size());
        return puzzleFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Read on every resume, so a changed flag takes effect the next time the screen returns.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);

        pOneInternet = mPrefs.getInt("p_one_internet", 0);

        // Immersive sticky flags hide the status and navigation bars and are set again on each
        // resume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (pOneInternet == 1 ) {
            if(!checkConnectivity()) {
                noInternetDialog();
            }
        }
    }




    /**
     * The dialog cannot be cancelled, so "try again" is the only exit. Each failed retry dismisses
     * the current dialog and opens a new one, and this repeats until checkConnectivity returns
     * true.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView title = (TextView) dialog.findViewById(R.id.check_connection_tv);
        title.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // check internet connection again and if it was failed again , show dialog again
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }
    /**
     * Check if there is any connectivity
     */
    public Boolean checkConnectivity() {
        // A null active network counts as disconnected; the result is also stored in isConnected
        // before being returned.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

}
