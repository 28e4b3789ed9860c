/*
 * Builds a purchase screen for one GamePackage in code. A centered row holds a purchase button and
 * the package view, and a home button, score coin, gift and help button sit over a FrameLayout
 * root. Both the button and the package view send a purchase request with the current package to
 * the host activity. The host must implement OnSubmitPurchaseListener and
 * MediaPlayerHelper.MediaPlayerActions. The package comes from the arguments in onCreate and can
 * be replaced later through updateUI. onCreateView measures the screen before building, and
 * onResume refreshes the coin score and starts a discount animation when GameScoreManager reports
 * a gift.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.GamePackageView;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.element.HomeButton;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.GameScoreManager;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment must implement the
 * {@link PurchaseGamePackageFragment.OnSubmitPurchaseListener} interface to handle interaction
 * events. Use the {@link #newInstance} factory method to create an instance of this fragment.
 */
public class PurchaseGamePackageFragment extends Fragment {

  /**
   * Also passed as the tag when help voices are played.
   */
  public static final String TAG = "purchase_game_package_fragment";
  /**
   * Bundle key under which newInstance stores the package and onCreate reads it back.
   */
  private static final String SELECTED_GAME_PACKAGE = "selected_game_package";
  static final String ADDRESS_OF_IMAGES = "game/game_package/";
  static final String NAME_OF_BOTTOM_BACKGROUND = "bg_button.png";
  private static final String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/shop_dialog/";
  static final String NAME_OF_SHOP_DIALOG_SIMPLE_SOUND = "shop_dialog_simple.mp3";
  static final String NAME_OF_SHOP_DIALOG_WINNING_SOUND = "shop_dialog_winning.mp3";

  private OnSubmitPurchaseListener mListener;
  /**
   * The host activity, cast in onAttach and cleared in onDetach; used to play the help voices.
   */
  private MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;

  /**
   * Starts as the argument package and is replaced by updateUI; each purchase callback sends
   * whatever value it holds at click time.
   */
  GamePackage mGamePackage;
  Context mContext;
  FrameLayout mainLayout;
  GamePackageView gamePackageview;
  Button purchaseButton;
  /**
   * Set in onCreateView before any builder runs, since all sizes below derive from them.
   */
  int screenWidth, screenHeight;
  Coin scoreCoin;

  public PurchaseGamePackageFragment() {
    // Required empty public constructor
  }

  /**
   * Keeps the new package even before the view exists, so a later onCreateView builds the view
   * from it; once the view is built, only its price is refreshed.
   */
  public void updateUI(GamePackage gamePackage) {
    mGamePackage = gamePackage;
    if (gamePackageview != null)
      gamePackageview.updatePrice(gamePackage);
  }

  /**
   * params[0] must be a GamePackage; any other type throws ClassCastException.
   */
  public static PurchaseGamePackageFragment newInstance(Object... params) {
    PurchaseGamePackageFragment purchaseGamePackageFragment = new PurchaseGamePackageFragment();

    Bundle args_Fragment = new Bundle();
    args_Fragment.putParcelable(SELECTED_GAME_PACKAGE, (GamePackage) params[0]);

    purchaseGamePackageFragment.setArguments(args_Fragment);
    return purchaseGamePackageFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Cached here, before onCreateView, because every builder creates its views with this context.
    mContext = getActivity();
    if (getArguments() != null) {
      mGamePackage = getArguments().getParcelable(SELECTED_GAME_PACKAGE);
    }
  }

  @Override
  public void onResume() {
    // scoreCoin is created in onCreateView, which runs before onResume, so it exists here; the
    // score is re-read from GameScoreManager on every resume.
    scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());

    super.onResume();

    // The discount animation runs only when a gift is held and the package view has been built;
    // 1000 is passed straight to GamePackageView.
    if (GameScoreManager.hasGift(getActivity()) && gamePackageview != null)
      gamePackageview.startDiscountAnimation(1000);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
    screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

    // mainLayout must exist before buildView and buildButtons add to it. buildButtons comes last,
    // so its overlays are added after the centered row and drawn above it.
    buildParentLayout();

    buildView();

    buildButtons();

    return mainLayout;
  }

  private void buildParentLayout() {
    mainLayout = new FrameLayout(mContext);
    LinearLayout.LayoutParams mainLayoutLayoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    mainLayout.setLayoutParams(mainLayoutLayoutParams);
  }

  /**
   * Sizes come from the screen height. For 720 px the step is 48, the size handed to
   * GamePackageView is 192, and its layout box is (int)(720 / 1.62) = 444 square. The purchase
   * button is added first, so it comes before the package view in the row.
   */
  private void buildView() {
    int screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
    int impressionViewHeight = screenHeight / 15;

    int packageViewSize = impressionViewHeight * 4;

    LinearLayout linearLayout = new LinearLayout(mContext);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams linearLayoutLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    linearLayoutLayoutParams.gravity = Gravity.CENTER;
    linearLayout.setLayoutParams(linearLayoutLayoutParams);
    mainLayout.addView(linearLayout);

    buildPurchaseButton();
    linearLayout.addView(purchaseButton);

    int gamePackageSize = (int) (((double) screenHeight) / 1.62);
    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(gamePackageSize,
        gamePackageSize);
    buttonLayoutParams.gravity = Gravity.CENTER;
    gamePackageview = new GamePackageView(mContext, mGamePackage, packageViewSize);
    gamePackageview.setLayoutParams(buttonLayoutParams);
    linearLayout.addView(gamePackageview);
    gamePackageview.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mListener != null)
              try {
                mListener.onSubmitPurchase(mGamePackage);
              } catch (IllegalStateException ignored) {
              }

          }
        });
  }

  /**
   * All overlays share one square size, a sixth of the screen height, with a margin of a fifth of
   * that; for a 1280x720 screen that is 120 and 24. The home and help buttons are given gravities
   * through their build calls, while the coin and gift are placed by coordinates afterwards.
   */
  private void buildButtons() {

    int commonButtonDimention = screenHeight / 6;

    int commonMargin = commonButtonDimention / 5;

    HomeButton homeButton = new HomeButton(mContext);
    homeButton.build(commonButtonDimention, commonButtonDimention, Gravity.TOP | Gravity.RIGHT,
        HomeButton.HomeIcon.MAIN_HOME_ICON);
    mainLayout.addView(homeButton);

    FrameLayout.LayoutParams scoreCoinLayoutParams = new FrameLayout.LayoutParams(
        commonButtonDimention, commonButtonDimention);
    scoreCoin = new Coin(mContext);
    scoreCoin.setLayoutParams(scoreCoinLayoutParams);
    scoreCoin.build(commonButtonDimention, commonButtonDimention);
    scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
    mainLayout.addView(scoreCoin);


    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        commonButtonDimention, commonButtonDimention);
    Gift gift = new Gift(mContext);
    gift.setLayoutParams(layoutParams);
    mainLayout.addView(gift);
    gift.startGiftAnimation();

    HelpButton helpButton = new HelpButton(mContext);
    helpButton.build(commonButtonDimention, commonButtonDimention, Gravity.BOTTOM | Gravity.LEFT);
    mainLayout.addView(helpButton);

    // In order to put scor coin, gift buttons in their places
    scoreCoin.setX(screenWidth - (commonButtonDimention * 2 + commonMargin * 2));
    // On a 1280x720 screen the coin lands at x = 1280 - (240 + 48) = 992 and y = 24.
    scoreCoin.setY(commonMargin);

    gift.setX(commonMargin);
    gift.setY(commonMargin);

    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null)
          mListener.onBackFromGamePackagePurchase(v);
      }
    });

    helpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playHelpVoice();
      }
    });
  }

  /**
   * Picks the winning clip when GameScoreManager reports a gift and the simple clip otherwise,
   * both from game/shop_dialog/, and plays it through the host's MediaPlayerActions.
   */
  public void playHelpVoice(){

    if (GameScoreManager.hasGift(getActivity()))
      mMediaPlayerActions.playVoice(MediaSource.ASSETS,
          ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_SHOP_DIALOG_WINNING_SOUND, null, TAG);
    else
      mMediaPlayerActions.playVoice(MediaSource.ASSETS,
          ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_SHOP_DIALOG_SIMPLE_SOUND, null, TAG);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Each required interface is cast separately, so the rethrown message names the one the host
    // lacks.
    try {
      mListener = (OnSubmitPurchaseListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " +
          "OnSubmitPurchaseListener");
    }

    try {
      mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " +
          "MediaPlayerActions");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clearing both host references stops the purchase and home handlers, which check for null,
    // from calling into a detached activity.
    mListener = null;
    mMediaPlayerActions = null;
  }

  /**
   * A square button half the screen height (360 px on a 720 px screen) with 8 dp side margins and
   * bg_button.png from the assets as its background. Like the package view, a click submits the
   * current package.
   */
  private void buildPurchaseButton() {
    int purchaseButtonSize = screenHeight / 2;
    purchaseButton = new Button(mContext);
    purchaseButton.setText(getResources().getString(R.string.purchase));
    LinearLayout.LayoutParams purchaseButtonLayoutParams = new LinearLayout.LayoutParams(
        purchaseButtonSize, purchaseButtonSize);
    purchaseButtonLayoutParams.gravity = Gravity.CENTER;
    int margin = (int) UnitConverter.convertDpToPixel(mContext, 8f);
    purchaseButtonLayoutParams.setMargins(margin, 0, margin, 0);
    purchaseButton.setLayoutParams(purchaseButtonLayoutParams);
    purchaseButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mListener != null)
              try {
                mListener.onSubmitPurchase(mGamePackage);
              } catch (IllegalStateException ignored) {
              }

          }
        });

    String purchaseButtonBackgroundDrawableAddress =
        ADDRESS_OF_IMAGES + NAME_OF_BOTTOM_BACKGROUND;
    BackgroundHelper.setBackgroundFromAssets(purchaseButton, purchaseButtonBackgroundDrawableAddress);

    purchaseButton.setTextColor(Color.WHITE);

    // The font is applied with a 25 sp size, but setTextSize runs after it and sets the final size
    // to screenHeight / 20 pixels, which is 36 on a 720 px screen.
    FontUtils.setViewFont(mContext, purchaseButton, Font.KOODAK, UnitConverter
        .convertSpToPixels(mContext, 25));

    purchaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 20);
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface OnSubmitPurchaseListener {
    /**
     * Called with mGamePackage from both the purchase button and the package view; any
     * IllegalStateException it throws is swallowed there.
     */
    public void onSubmitPurchase(GamePackage gamePackage);
    /**
     * Called from the home button with the clicked view.
     */
    public void onBackFromGamePackagePurchase(View view);
  }
}
