/*
 * Hosts the shape-drawing game. onCreate loads the shapes word list using the "_id" argument,
 * makes the layout full screen, then attaches the drawing fragment with that list and caches it.
 * The repeat, next and previous callbacks each restart the round by calling clear() and then
 * startShapeDrawingGame() on the cached fragment. Each onResume reads an int flag from the
 * "internet_ad" preferences, and when the flag is 1 and there is no network it shows a retry
 * dialog that cannot be cancelled.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.ShapeCategories;
import com.mirono.mirono.mirono.model.DrawItem;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.fragment.DrawingFragment;
import com.mirono.mirono.mirono.ui.fragment.ShapeDrawingFragment;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;

public class ShapeDrawingActivity extends GameActivity {
    int position;
    Word word;
    DrawItem drawItem;
    DrawingFragment drawingFragment;
    /**
     * Set only by getShapeDrawingFragment. The click handlers use it directly, so they depend on
     * onCreate having called the getter first.
     */
    ShapeDrawingFragment shapeDrawingFragment;
    private SharedPreferences mPrefs;
    /**
     * Overwritten by every checkConnectivity call.
     */
    private boolean isConnected = false;
    /**
     * Defaults to 0 when the preference key is missing. Only 1 turns on the connectivity check.
     */
    private int pTwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.SHAPES;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the fragment lookup so that wordsList is filled when it is passed to
        // the fragment.
        updateWordsListBySelectedCategory(GameCategories.SHAPES, ShapeCategories.SHAPE_FINDING.getValue(), "_id");
        createFullScreenRelative(R.id.shape_drawing_activity);

        getShapeDrawingFragment();


    }

    /**
     * Once assigned, the field is returned directly and the helper is not called again.
     */
    public ShapeDrawingFragment getShapeDrawingFragment() {
        if (shapeDrawingFragment == null) {
            shapeDrawingFragment = (ShapeDrawingFragment) FragmentManagerHelper.findOrAddFragment(
                    this,
                    R.id.shape_drawing_activity,
                    ShapeDrawingFragment.class,
                    "shape_drawing_fragment", wordsList);
        }
        return shapeDrawingFragment;
    }

    @Override
    public void onHomeClick(String uniqueId) {
        super.onHomeClick(uniqueId);
    }

    @Override
    public void onRepeatClick(String uniqueId) {
        // Clearing the fragment and then starting a new drawing game is the same for repeat, next
        // and previous.
        shapeDrawingFragment.clear();
        shapeDrawingFragment.startShapeDrawingGame();
    }

    @Override
    public void onNextClick(String uniqueId) {
        shapeDrawingFragment.clear();
        shapeDrawingFragment.startShapeDrawingGame();
    }

    @Override
    public void onPreviousClick(String uniqueId) {
        shapeDrawingFragment.clear();
        shapeDrawingFragment.startShapeDrawingGame();
    }

    @Override
    public GameScore onSolved(String uniqueId, int qualityRating) {
        return super.onSolved(uniqueId, qualityRating);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preferences are read again on each resume, so a changed flag applies as soon as the
        // screen comes back.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);

        // A connection is required only when the stored flag is set
        if(pTwoInternet == 1){
            if(checkConnectivity() == false){
                noInternetDialog();
            }
        }

    }

    public void noInternetDialog(){

        final Dialog dialog=new Dialog(ShapeDrawingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        final TextView textView = (TextView) dialog.findViewById(R.id.check_connection_tv);
        Typeface typeface = FontManager.getTypeface(ShapeDrawingActivity.this,"font/iransans.ttf");
        textView.setTypeface(typeface);
        // Because the dialog cannot be cancelled, the try-again label is the only way to close it.
        dialog.setCancelable(false);

        final TextView try_again = (TextView)dialog.findViewById(R.id.try_again);
        Typeface typeface2 = FontManager.getTypeface(ShapeDrawingActivity.this,"font/iransans.ttf");
        try_again.setTypeface(typeface2);

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. If the device is still offline, a new dialog is
                // built, which keeps exactly one dialog on screen.
                dialog.dismiss();
                if(checkConnectivity() == false){
                    noInternetDialog();
                }

            }
        });
        dialog.show();

    }

    public boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // A missing active network means offline. A connection that is still being set up is
        // treated as connected.
        isConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

        return isConnected;

    }
}
