/*
 * Hosts the number-equality game in a single NumbersEqualityFragment. onCreate checks the
 * p_two_internet flag and the network once and may show the retry dialog; onResume only refreshes
 * the flag. Repeat picks a new value for the base-class field index and rebuilds the fragment.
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
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.fragment.NumbersEqualityFragment;

import java.util.Random;

public class NumbersEqualityActivity extends BaseGameActivity {

    NumbersEqualityFragment numbersEqualityFragment;
    public static final String TAG = "numbers_equality_activity";
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    /**
     * Set in onCreate and onResume; the network is only checked, in onCreate, when it is 1.
     */
    private int ptwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.NUMBERS;
    }

    /**
     * The fragment is added before the connectivity check, so the dialog covers an already-built
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createFullScreenRelative(R.id.numbers_equality_activity);
        numbersEqualityFragment = getNumbersEqualityFragment();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);
        if(ptwoInternet == 1 && !checkConnectivity())
            noInternetDialog();
    }

    /**
     * Reuses a fragment registered under the tag color_list_fragment, or adds one with a null word
     * list.
     */
    public NumbersEqualityFragment getNumbersEqualityFragment() {
        if (numbersEqualityFragment == null)
            numbersEqualityFragment = (NumbersEqualityFragment) FragmentManagerHelper.findOrAddFragment(this, R.id.numbers_equality_activity, NumbersEqualityFragment.class, "color_list_fragment", 1, null);
        return numbersEqualityFragment;
    }

    /**
     * nextInt(10) yields 0 to 9, so index becomes 1 to 10. A draw of 0 gives 1 and a draw of 9
     * gives 10. The fragment is then rebuilt with build(false).
     */
    public void onRepeatClick(String key) {
        index = new Random().nextInt(10) + 1;
        numbersEqualityFragment.build(false);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        ptwoInternet = mPrefs.getInt("p_two_internet", 0);
    }

    /**
     * Every call builds a fresh non-cancelable dialog. Try-again dismisses it and opens a new one
     * while the device stays offline.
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
     * Returns whether an active network is connected or connecting, false when none exists, and
     * stores the result in isConnected.
     */
    public Boolean checkConnectivity(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
}
