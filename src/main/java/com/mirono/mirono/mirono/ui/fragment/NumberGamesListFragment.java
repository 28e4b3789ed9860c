/*
 * Shows a horizontally scrolling row of tappable images, one for each NumberGames constant, with a
 * navigation bar offering silence and home controls on top of it. A tap reports the chosen
 * constant to the host activity through OnSelectNumberGamesListener. onCreate reads the item list
 * from the arguments and hands the background image and sound paths to the base class.
 * onCreateView measures the screen, builds the row and then the bar, so the bar is added to
 * mainLayout after the scroll view and is drawn over it. onResume restarts background sound unless
 * silenced and refreshes the bar's score.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.enumeration.NumberGames;
import com.mirono.mirono.mirono.model.Word;

import java.util.ArrayList;

public class NumberGamesListFragment extends GameListFragment {

  public static final String TAG = "number_list_fragment";
  /**
   * Folder for both the list background and the per-game images named game_N.png, with N starting
   * at 1.
   */
  static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/number_games_list/";
  static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
  static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
  static final String NAME_OF_BACKGROUND = "number_games_List.png";
  static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
  public static final String START_VOICE_PREFIX = "chose_";
  public static final String START_VOICE_POSTFIX = ".mp3";

  /**
   * Filled from the "list_of_items" argument in onCreate; stays null when no arguments were set.
   */
  private ArrayList<Word> listOfItems;

  /**
   * Set from the host activity in onAttach and cleared in onDetach, so the click handler's null
   * check drops clicks that arrive after detach.
   */
  private OnSelectNumberGamesListener mListener;
  /**
   * Holds one view per NumberGames constant, in the same order as NumberGames.values(); it is
   * replaced on each buildGamePackagesList call.
   */
  private ArrayList<ImageView> numbersGameImageViewsList;
  LinearLayout packagesContainerLayout;

  GameNavigationBar gameNavigationBar;
  ArrayList<Point> numberGamePositions, numberGamesDimentions;
  HelpButton helpButton;
  /**
   * A sixth of the screen height, set by calculateDimensions; a 720 px tall screen gives 120.
   */
  int navigationHeight;

  private ArrayList mGamePackageViewsList;

  public interface OnSelectNumberGamesListener {
    void onSelectNumberGame(View view, NumberGames numberGames);
  }

  public NumberGamesListFragment() {
    // Required empty public constructor
  }

  /**
   * Creates the bar at full width and navigationHeight tall, hides its next and previous buttons
   * and wires only the silent and home buttons; the other callbacks do nothing. It recomputes
   * dimensions first, so navigationHeight is set even when this runs on its own.
   */
  private void buildGameNavigationBar() {
    calculateDimensions();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
    gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
    gameNavigationBar.setLayoutParams(layoutParams);

    gameNavigationBar.hideNextAndPrevious();
    mainLayout.addView(gameNavigationBar);
    gameNavigationBar
        .setOnNavigationButtonsClickListener(
            new GameNavigationBar.OnNavigationButtonsClickListener() {
              @Override
              public void onClickSilentButton(View view) {
                // The shared silent flag is flipped first, so the branch below acts on the new
                // state: silencing shows the off icon and stops the background sound, and
                // unsilencing restores both.
                isSilent = !isSilent;
                if (isSilent) {
                  gameNavigationBar.setSilentOffIcon();
                  stopBackgroundSound();
                } else {
                  gameNavigationBar.setSilentOnIcon();
                  playBackgroundSound();
                }
              }

              @Override
              public void onClickHomeButton(View view) {
                // Ends the whole host activity rather than removing only this fragment.
                getActivity().finish();
              }

              @Override
              public void onClickPreviousButton(View view) {

              }

              @Override
              public void onClickNextButton(View view) {

              }

              @Override
              public void onClickReplayButton(View view) {

              }

              @Override
              public void onClickGiftButton(View view) {

              }
            });

  }

  /**
   * Expects args[0] as an Integer start position and args[1] as an ArrayList of Word. Wrong types
   * throw ClassCastException, and fewer than two arguments throw ArrayIndexOutOfBoundsException.
   * Both values go into the arguments bundle, so they are kept when the fragment is re-created.
   */
  public static NumberGamesListFragment newInstance(Object... args) {
    NumberGamesListFragment numberGamesListFragment = new NumberGamesListFragment();
    int startPosition = (Integer) args[0];
    ArrayList<Word> listOfLetters = (ArrayList<Word>) args[1];

    Bundle args_Fragment = new Bundle();
    args_Fragment.putInt("first_position", startPosition);
    args_Fragment.putParcelableArrayList("list_of_items", listOfLetters);

    numberGamesListFragment.setArguments(args_Fragment);
    return numberGamesListFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      listOfItems = getArguments().getParcelableArrayList("list_of_items");
    }
    // Runs even when no arguments are present; the paths resolve to number_games_List.png under
    // game/number_games_list/ and list_bg.mp3 under game/global_sounds/.
    super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND,
        ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // The builders below add children to mainLayout, so they run only after the base view is
    // created.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    calculateDimensions();

    buildView();

    buildGameNavigationBar();

    bringToFrontButtons();

    gameNavigationBar.setScore();

    return rootView;
  }

  public void buildHelpButton(ViewGroup container, int size, int margin, int gravity,
                              View.OnClickListener onClickListener){

  }

  @Override
  public void onResume() {
    super.onResume();
    // Sound resumes only when not silenced, while the score is re-read on every resume, not just
    // at creation.
    if (!isSilent) playBackgroundSound();
    gameNavigationBar.setScore();
  }

  @Override
  public void bringToFrontButtons() {

  }

  private String getAddressOfStartSound() {
    return ADDRESS_OF_COVERFLOW_SOUNDS + START_VOICE_PREFIX + START_VOICE_POSTFIX;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement the listener; a failed cast is rethrown with a message
      // naming the interface.
      mListener = (OnSelectNumberGamesListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnSelectNumberGamesListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  private void buildView() {
    buildGamePackagesList();
  }

  private void calculateDimensions() {
    // Both screen axes come from DisplayScreenUtils, and every other size in this class is a
    // fraction of them.
    screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
    screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
    navigationHeight = screenHeight / 6;
  }

  /**
   * Wobbles the view: rotation goes from 0 to 5 to -5 and back to 0 degrees (0f - 5f is -5) over
   * 300 ms.
   */
  private void startButtonAnimation(View view) {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofFloat("rotation", 0f, 5f, 0f - 5f, 0f));

    animator.setDuration(300);
    animator.start();
  }

  /**
   * Wraps a horizontal LinearLayout in a centered HorizontalScrollView and adds one ImageView per
   * NumberGames constant, loading game_1.png for index 0, game_2.png for index 1, and so on. Each
   * image is a third of the screen tall, and its width comes from DisplayScreenUtils.getWidth for
   * its drawable. On a 1280x720 screen the height is 240 and the vertical margin 24. The side
   * offset is (int)(1280 / 12.28) = 104, used both as container padding and as each image's side
   * margins.
   */
  private void buildGamePackagesList() {
    int gamePackageHeight = screenHeight / 3;
    final int gamePackageSpace = gamePackageHeight / 10;
    final int scrollOffset = (int) (screenWidth / 12.28);
    HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
    FrameLayout.LayoutParams scrollViewLayoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    scrollViewLayoutParams.gravity = Gravity.CENTER;
    scrollView.setLayoutParams(scrollViewLayoutParams);
    mainLayout.addView(scrollView);

    packagesContainerLayout = new LinearLayout(mContext);
    LinearLayout.LayoutParams packagesContainerParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    packagesContainerParams.gravity = Gravity.CENTER;
    packagesContainerLayout.setLayoutParams(packagesContainerParams);
    packagesContainerLayout.setGravity(Gravity.CENTER);
    packagesContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
    packagesContainerLayout.setPadding(scrollOffset, 0, scrollOffset, 0);
    scrollView.addView(packagesContainerLayout);

    numbersGameImageViewsList = new ArrayList<>();
    for (int i = 0; i < NumberGames.values().length; i++) {
      Drawable drawableGameBackground = BackgroundHelper
          .getDrawableFromAssets(getActivity(), ADDRESS_OF_COVERFLOW_IMAGES + "game" + "_" + String.valueOf(i + 1) + ".png");
      int gamePackageWidth = (int) DisplayScreenUtils.getWidth(drawableGameBackground,
          gamePackageHeight);
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(gamePackageWidth, gamePackageHeight);
      layoutParams.gravity = Gravity.CENTER;
      layoutParams.setMargins(scrollOffset, gamePackageSpace, scrollOffset, gamePackageSpace);

      final ImageView gamePackageBackgroundView = new ImageView(mContext);
      gamePackageBackgroundView.setPadding(0, 0, 0, 0);
      BackgroundHelper.setViewBackground(gamePackageBackgroundView, drawableGameBackground);
      gamePackageBackgroundView.setLayoutParams(layoutParams);
      packagesContainerLayout.addView(gamePackageBackgroundView);
      numbersGameImageViewsList.add(gamePackageBackgroundView);

      // Captured on each iteration, so every click reports its own constant and not the last one.
      final NumberGames numberGames = NumberGames.values()[i];
      gamePackageBackgroundView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Skipped once detached, since onDetach clears the listener.
          if (mListener != null)
              mListener.onSelectNumberGame(v, numberGames);
        }
      });

      gamePackageBackgroundView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          int action = event.getAction();
          switch (action) {
            case MotionEvent.ACTION_DOWN:
              startButtonAnimation(v);
              break;
            case MotionEvent.ACTION_UP:
              startButtonAnimation(v);
              break;
          }
          // Returning false leaves the event unconsumed, so the view's own handling still runs and
          // the click listener above still fires; the wobble plays on both press and release.
          return false;
        }
      });
    }
  }

}
