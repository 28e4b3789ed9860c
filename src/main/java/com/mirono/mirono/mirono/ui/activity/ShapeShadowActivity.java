/*
 * Runs the shape-shadow game screen. It loads words for the SHAPE_FINDING category, the same value
 * ShapeFindingMatchActivity uses, and hosts a ShapeShadowFragment built from wordsList. The
 * fragment calls back through OnCheckStepEndListener when a step ends, and the activity shows the
 * step-end dialog. That dialog's buttons call back here to dismiss it and, for home, to close the
 * screen. Repeat, next and previous all clear the fragment and start a new shadows game. Each
 * resume may also run the preference-gated network check with its retry dialog.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.activity.GameActivity;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.enumeration.ShapeCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.ui.dialog.ShapeStepEndDialogFragment;
import com.mirono.mirono.mirono.ui.fragment.ShapeShadowFragment;

public class ShapeShadowActivity extends GameActivity implements ShapeStepEndDialogFragment.OnStepEndDialogButtonsClick,
                                                                    ShapeShadowFragment.OnCheckStepEndListener
{
    ShapeShadowFragment shapeShadowFragment;

    /**
     * Holds the latest checkConnectivity result, false until a check has run.
     */
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    /**
     * Copy of the "p_two_internet" preference, reread on each resume; only 1 enables the check.
     */
    private int pTwoInternet = 0;

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.SHAPES;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup precedes fragment creation, because getShapeCardsFragment passes the current
        // wordsList to the fragment factory.
        updateWordsListBySelectedCategory(GameCategories.SHAPES, ShapeCategories.SHAPE_FINDING.getValue(), null);
        createFullScreenRelative(R.id.shape_shadow_activity);

        shapeShadowFragment = getShapeCardsFragment();
    }

    public ShapeShadowFragment getShapeCardsFragment(){
        // Looked up or added once under the tag "shape_shadow_fragment" and then cached, so later
        // calls return the same instance.
        if(shapeShadowFragment == null){
            shapeShadowFragment = (ShapeShadowFragment)FragmentManagerHelper.findOrAddFragment(this, R.id.shape_shadow_activity,
                    ShapeShadowFragment.class, "shape_shadow_fragment", wordsList);
        }
        return shapeShadowFragment;
    }

    @Override
    public void onHomeClick(String source) {
        super.onHomeClick(source);
    }

    @Override
    public void onRepeatClick(String source) {
        // All three navigation buttons restart the same way: clear the fragment, then start a new
        // shadows game on it.
        shapeShadowFragment.clear();
        shapeShadowFragment.startShapeShadowsGame();
    }

    @Override
    public void onNextClick(String source) {
        shapeShadowFragment.clear();
        shapeShadowFragment.startShapeShadowsGame();
    }

    @Override
    public void onPreviousClick(String source) {
        shapeShadowFragment.clear();
        shapeShadowFragment.startShapeShadowsGame();
    }

    @Override
    public GameScore onSolved(String source, int score) {
        return super.onSolved(source, score);
    }

    @Override
    public void onCheckStep() {
        // Called by the fragment at the end of a step. The step-end dialog it opens reports its
        // button presses back through the two methods below.
        ShapeStepEndDialogFragment.showGiftDialog(this);
    }

    @Override
    public void onSelectRestartDialogButton() {
        // The restart button only dismisses the dialog; this method does not call the fragment.
        ShapeStepEndDialogFragment.dismissGiftDialog(this);
    }

    @Override
    public void onSelectHomeDialogButton() {
        // The dialog is dismissed before finish, so it is closed before the activity goes away.
        ShapeStepEndDialogFragment.dismissGiftDialog(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = this.getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        // An unset preference reads as 0 and skips the check. The local isConnected shadows the
        // field that checkConnectivity has already written.
        if(pTwoInternet==1){
            boolean isConnected = checkConnectivity();
            if (!isConnected) {
                noInternetDialog();
            }
        }
    }

    /**
     * Creates a new dialog that cannot be cancelled each time it is called. Its try-again button
     * dismisses it, rechecks, and calls this method again while offline, so the prompt repeats
     * until a network is active.
     */
    public void noInternetDialog(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView title = dialog.findViewById(R.id.check_connection_tv);
        title.setTypeface(FontManager.getTypeface(ShapeShadowActivity.this, "font/iransans.ttf"));

        // With cancelling off, back press and outside touches are ignored, so every exit runs the
        // recheck.
        dialog.setCancelable(false);

        TextView okButton = (TextView) dialog.findViewById(R.id.try_again);
        okButton.setTypeface(FontManager.getTypeface(ShapeShadowActivity.this, "font/iransans.ttf"));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean isConnected = checkConnectivity();
                if (!isConnected) {
                    noInternetDialog();
                }
            }
        });

        dialog.show();
    }

    /**
     * Reads the active network from ConnectivityManager. If there is none the result is false, and
     * a network that is connecting counts as true. The result is stored in isConnected and
     * returned.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
}
