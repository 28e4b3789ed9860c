/*
 * Shows the list of shape games and launches the one the user picks. ShapesGamesListFragment
 * reports the choice through onSelectShapesGame. The learning choice starts ShapeLearningActivity
 * directly, while every other choice is kept in gameClass, reloads the word list and goes through
 * startGame. gameClass stays set after launch, so a later completed rewarded ad starts the last
 * chosen game again. Each resume may also run the preference-gated network check with its blocking
 * retry dialog.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.mirono.mirono.mirono.enumeration.ShapesGames;
import com.mirono.mirono.mirono.ui.fragment.ShapesGamesListFragment;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class ShapesGamesListActivity extends BaseGameActivity implements ShapesGamesListFragment.OnSelectShapesGamesListener {

    ShapesGamesListFragment shapesGamesListFragment;
    /**
     * Taken from the first word of the reloaded list each time a game other than learning is
     * chosen.
     */
    boolean packageIsLocked;
    /**
     * The last game chosen other than learning. It is cleared at the start of each selection and
     * read again in onRewardedAdCompleted.
     */
    Class gameClass = null;
    /**
     * Set from the "advertisement_key" intent extra in onCreate, and false when the intent has no
     * extras.
     */
    boolean playGameWithAd = false;

    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    private int pTwoInternet = 0;

    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = this.getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        // A missing preference reads as 0, so the check only runs when 1 was stored. The local
        // isConnected shadows the field that checkConnectivity sets.
        if(pTwoInternet==1){
            boolean isConnected = checkConnectivity();
            if (!isConnected) {
                noInternetDialog();
            }
        }
    }

    @Override
    protected GameCategories getGameCategory() {
        return GameCategories.SHAPES;
    }

    @Override
    protected void onRewardedAdCompleted() {
        super.onRewardedAdCompleted();
        // Starts the last chosen game only if one is recorded, for example ShapeShadowActivity
        // after SHAPE_SHADOW was picked. The free-play reset then runs either way.
        if (gameClass != null) {
            startGame(gameClass);
        }
        GamePackageManager.resetFreePlay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are needed, because getExtras returns null when the intent carries no
        // extras.
        if(getIntent() != null && getIntent().getExtras() != null){
            playGameWithAd = getIntent().getExtras().getBoolean("advertisement_key");
        }

        createFullScreenRelative(R.id.shapes_game_list_activity_container);

        // This uses the two-argument form of the lookup; the list it leaves in wordsList is what
        // the list fragment receives just below.
        updateWordsListBySelectedCategory(GameCategories.SHAPES, "_id");
        shapesGamesListFragment = getShapeListFragment();

    }

    public ShapesGamesListFragment getShapeListFragment(){
        if(shapesGamesListFragment == null){
            // The fragment is resolved once under "shapes_list_fragment" with the argument 1, and
            // then cached in the field.
            shapesGamesListFragment = (ShapesGamesListFragment)FragmentManagerHelper.findOrAddFragment(this,
                    R.id.shapes_game_list_activity_container, ShapesGamesListFragment.class,
                    "shapes_list_fragment", 1, wordsList);
        }

        return shapesGamesListFragment;
    }

    @Override
    public void onSelectShapesGame(View view, ShapesGames shape) {
        // Clearing first means the learning branch, or a value with no case, leaves gameClass
        // null, so the shared launch path below is skipped.
        gameClass = null;
        switch (shape){
            case SHAPES_LEARNING:
                // Learning reloads the list with 0 instead of the 1 used by the other games, and
                // it launches straight away without touching gameClass or packageIsLocked.
                updateWordsListBySelectedCategory(GameCategories.SHAPES, 0, "_id");
                Intent intent2 = new Intent(this, ShapeLearningActivity.class);
                intent2.putExtra("selected_word_index_key", 1);
                intent2.putExtra("word_list_key", wordsList);
                startActivity(intent2);
                break;
            case SHAPES_FINDING:
                gameClass = ShapeFindingActivity.class;
                break;
            case SHAPE_CARDS:
                gameClass = ShapeCardsActivity.class;
                break;
            case SHAPE_SHADOW:
                gameClass = ShapeShadowActivity.class;
                break;
            case SHAPE_FINDING_MATCH:
                gameClass = ShapeFindingMatchActivity.class;
                break;
            case SHAPE_DRAWING:
                gameClass = ShapeDrawingActivity.class;
                break;
        }

        if (gameClass != null) {
            // wordsList.get(0) needs at least one word after this reload, or it throws
            // IndexOutOfBoundsException.
            updateWordsListBySelectedCategory(GameCategories.SHAPES, 1, "_id");
            packageIsLocked = wordsList.get(0).isLocked();
            startGame(gameClass);
        }
    }

    /**
     * Calls stopSound("") before leaving, then starts the given activity with word index 1 and the
     * current wordsList under "word_list_key". ShapeFindingActivity reads that list back.
     */
    void startGame(Class gameActivityClass) {
        stopSound("");
        Intent intent = new Intent(this, gameActivityClass);
        intent.putExtra("selected_word_index_key", 1);
        intent.putExtra("word_list_key", wordsList);
        startActivity(intent);
    }

    /**
     * Each call shows a new non-cancelable dialog. Its try-again lambda dismisses the dialog,
     * rechecks the network and calls this method again while offline, so the prompt repeats until
     * a network is active.
     */
    public void noInternetDialog(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView title = dialog.findViewById(R.id.check_connection_tv);
        title.setTypeface(FontManager.getTypeface(ShapesGamesListActivity.this, "font/iransans.ttf"));

        // Back press and outside touches are ignored, so every exit from the dialog goes through
        // the recheck.
        dialog.setCancelable(false);

        TextView okButton = (TextView) dialog.findViewById(R.id.try_again);
        okButton.setTypeface(FontManager.getTypeface(ShapesGamesListActivity.this, "font/iransans.ttf"));

        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            boolean isConnected = checkConnectivity();
            if (!isConnected) {
                noInternetDialog();
            }
        });

        dialog.show();
    }

    /**
     * Returns false when no network is active, and true when the active one is connected or still
     * connecting. The result is also stored in isConnected.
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
