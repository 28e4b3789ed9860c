/*
 * Runs a memory matching game inside a fragment. It sizes a square play area from the screen, lays
 * the cards out in a grid, deals each randomly chosen word onto two cards in shuffled order, and
 * flips a card with scaleX animations when it is tapped. Shared boolean flags and a face-up
 * counter block taps while an animation or a voice is playing. Voice completion callbacks decide
 * whether the two face-up cards match. When every pair is matched, the code reports a score, plays
 * a winning animation and may show a rewarded or interstitial ad, depending on stored preferences
 * and connectivity.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.fragment.GameFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Card;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.MatchingGameListActivity;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Keeps all game state in instance fields. startMatchingGame rebuilds the centre layer, the grid
 * and the cards for a round, while the static word list is shared by every instance.
 */
public class MatchingGameFragment extends GameFragment {
    /**
     * Outer gap in pixels before the first column, counted twice (left and right) when card width
     * is computed. fixLayerInCenterMargin is the smaller gap between neighbouring cards and above
     * each row.
     */
    final int fixLayerInCenterMarginFirst = 10;
    static final String NAME_OF_BACKGROUND = "matching_bg.png";
    static final String ADDRESS_OF_BACKGROUND_IMAGE = "game" + File.separator + "matching_game" + File.separator;
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game" + File.separator + "global" + File.separator;
    /**
     * Buttons are square with side screenHeight / 4. The centre layer subtracts two of these
     * widths from the screen width when it picks its size.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int BUTTON_MARGINS = 8;
    public static final String TAG = "matching_game_fragment";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game" + File.separator + "word_game" + File.separator + "sounds" + File.separator;
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game" + File.separator + "matching_game" + File.separator;
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    static final int WORD_IMAGE_APEAR_TIME = 500;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    /**
     * Points passed to gameEventListener.onSolved once per finished game.
     */
    private static final int PLAY_SCORE = 5;
    static final int fixLayerInCenterMargin = 5;

    /**
     * Scratch slot for the most recent card background. Every flip, match and win callback
     * reassigns it, so it is only meaningful right after it is set.
     */
    GradientDrawable drawable;

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    public static final String MATCHING_SUB_CATEGORY_key = "matching_sub_category_key";
    public static final String MATCHING_TYPE_KEY = "matching_type_key";
    MatchingGameSubCategory mMatchingGameSubCategory;
    MatchingGameType mMatchingGameType;

    //layers
    FrameLayout mainLayout, fixLayerInCenter, cardsLayer;
    /**
     * Side in pixels of the square centre layer. buildFixedLayerInCenterOfPage sets it, and it
     * bounds the card width.
     */
    int fixLayerInCenterWidth;
    GameNavigationBar gameNavigationBar;

    //buttons
    int buttonWidth, buttonHeight;
    /**
     * Cards are square: calculateCardsDimension sets cardsHeight equal to cardsWidth.
     */
    int cardsWidth, cardsHeight;
    int cardsCount;
    int sectionsWidth, sectionsHeight;
    int cardsLayerHeight;
    int leftAndRightPadding, topAndBottomPadding;
    int navigationHeight, margin;
    /**
     * Top-left pixel position of each card inside cardsLayer, in row-major order, filled by
     * setPointMatrixForCards.
     */
    Point[] detailsOfCard;

    //arrays
    Card[] card;
    /**
     * word[i] is the word dealt to card[i]. Each chosen word fills exactly two slots.
     */
    Word[] word;
    /**
     * Static, so every instance shares it. Both newInstance and onCreate overwrite it.
     */
    private static ArrayList<Word> listOfItems;
    /**
     * Word names and indices of the first and second card turned face up in the current turn. The
     * match check and the reset animations read them.
     */
    String firstSelectedCardWordName, secondSelectedCardWordName;
    int firstSelectedCardIndex, secondSelectedCardIndex;
    /**
     * Cards not yet solved. Each match subtracts two, and reaching zero starts the win sequence.
     */
    int counterOfCards;

    //random
    Integer[] randomWordIndexArray;
    /**
     * Number of cards face up in the current turn, from 0 to 2. Card taps are refused while it is
     * 2.
     */
    int availableCardCountInPlay = 0;
    /**
     * Grid shape for the current card count, set by calculateCardsDimension and passed to
     * setPointMatrixForCards.
     */
    int rowCount = 0, columnCount = 0;

    //animations
    ObjectAnimator rotationY_Animator_0_90;
    /**
     * Closing animator built on the most recently tapped card. The mismatch timer starts it, so it
     * runs on the second card of the turn.
     */
    ObjectAnimator rotationY_Animator_m180_m90;
    ObjectAnimator rotationY_Animator_90_180;
    ObjectAnimator rotationY_Animator_m90_m0;
    /**
     * Holds the match highlight animation, so updateStateToBeforeStarting can end it when a round
     * restarts.
     */
    AnimatorSet navigationAnimatorSet;
    AnimatorSet cardAnimatorSet;

    //states
    boolean isPlayingAnimation = false;
    /**
     * Becomes true when the winning animation ends. After that, a tap replays the card's animation
     * and spell sound instead of flipping it.
     */
    boolean isWinningAnimationFinished = false;
    /**
     * True while a card voice or effect is playing. It is set before a flip starts and cleared in
     * completion callbacks, so it keeps taps out meanwhile.
     */
    boolean isPlayingSound = false;

    public MatchingGameFragment() {

    }

    /**
     * Expects the arguments in this order: an ArrayList of Word, a MatchingGameSubCategory and a
     * MatchingGameType. A different order fails the casts, and fewer than three items throws on
     * the array access.
     */
    public static MatchingGameFragment newInstance(Object... arguments) {
        MatchingGameFragment mMatchingGameFragment = new MatchingGameFragment();
        listOfItems = (ArrayList<Word>) arguments[0];
        MatchingGameSubCategory mMatchingGameSubCategory = (MatchingGameSubCategory) arguments[1];
        MatchingGameType mMatchingGameType = (MatchingGameType) arguments[2];
        Bundle args = new Bundle();
        // putParcelableArrayList needs elements that are Parcelable, so Word has to implement it
        // for this to compile.
        args.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        args.putSerializable(MATCHING_SUB_CATEGORY_key, mMatchingGameSubCategory);
        args.putSerializable(MATCHING_TYPE_KEY, mMatchingGameType);
        mMatchingGameFragment.setArguments(args);
        return mMatchingGameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startMatchingGame reads mMatchingGameType and calculateArrayOfRandomWord reads
        // listOfItems, so the game depends on these arguments being present.
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
            mMatchingGameSubCategory = (MatchingGameSubCategory) getArguments().getSerializable(MATCHING_SUB_CATEGORY_key);
            mMatchingGameType = (MatchingGameType) getArguments().getSerializable(MATCHING_TYPE_KEY);
        }

        // Loads the ad flags here so they are in place before onResume and the win sequence check
        // pTwoInternet.
        setAdVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Screen size is read first because calculateDimensions and the layout code size
        // everything from it.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        //calculate size
        calculateDimensions();

        //create parent
        buildParentLayout();

        //create buttons
        calculateButtonsHeight();
        // buttonWidth was set just above by calculateButtonsHeight. buildFixedLayerInCenterOfPage
        // reads it inside startMatchingGame, so this order must be kept.
        buildButtons();

        //start game
        startMatchingGame();

        //create navigation bar
        buildGameNavigationBar();

        // Called once the bar exists. onResume calls it again to refresh the shown score.
        gameNavigationBar.setScore();


        return mainLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Marks the background sound as wanted even when silent, so the flag is set before the
        // silent check decides whether to play.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    //View Initialization
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Example: on a 1920 by 1080 screen this gives sectionsWidth 274, sectionsHeight 270, and
        // navigationHeight and margin 180.
        sectionsWidth = screenWidth / 7;
        sectionsHeight = screenHeight / 4;
        navigationHeight = screenHeight / 6;
        margin = screenHeight / 6;
    }

    private void buildGameNavigationBar() {
        // Recomputed so navigationHeight is valid even if this method runs on its own.
        calculateDimensions();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(layoutParams);
        gameNavigationBar.hideNextAndPrevious();
        // Added after the centre layer, so as a later FrameLayout child it draws on top of the
        // cards.
        mainLayout.addView(gameNavigationBar);

        // Only the silent and home buttons do anything here. The next and previous buttons are
        // hidden above.
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickReplayButton(View v) {

            }

            @Override
            public void onClickGiftButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // Toggles the mute flag, swaps the icon to match, and stops or resumes the
                // background sound.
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
                // Opens the game list and finishes this activity, so pressing back does not return
                // to this game.
                Intent intent = new Intent(getActivity().getApplication(), MatchingGameListActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(layoutParams);
        // Loads the background image from assets under game/matching_game.
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_BACKGROUND_IMAGE + NAME_OF_BACKGROUND);
    }

    private void calculateButtonsHeight() {
        // Example: a 1080-pixel-high screen gives square buttons of 270 pixels.
        buttonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidth = buttonHeight;
    }

    private void buildButtons() {
        int margin = (int) (buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR)) / 2;
        // Grows the touched view to 1.1 on press and back to 1.0 on release. Returning false lets
        // click handling continue.
        View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1.0f);
                        break;
                }
                return false;
            }
        };

    }

    //Game Initialization and Definition
    public void startMatchingGame() {
        // Clears the flags and counter from any previous round first, so leftover state cannot
        // block taps on the new board.
        updateStateToBeforeStarting();
        // The card count comes from the game type. calculateCardsDimension only handles 4, 8 and
        // 12.
        cardsCount = mMatchingGameType.getNumberOfMatchingParts();

        // The centre layer must exist and have its width before card sizes are derived from
        // fixLayerInCenterWidth.
        buildFixedLayerInCenterOfPage();

        calculateCardsDimension();

        // Sized here so setPointMatrixForCards can fill one point per card.
        detailsOfCard = new Point[cardsCount];
        setPointMatrixForCards(rowCount, columnCount);

        buildsCardsLayer();

        buildCards();

        // Words are dealt after the views are built. Cards hold no word until flipped, when
        // word[index] is drawn on them.
        calculateArrayOfRandomWord();
    }

    public void updateStateToBeforeStarting() {
        // end() on a running AnimatorSet jumps to final values and fires its end listeners, so a
        // pending match animation finishes its callback now.
        stopNavigationIconsAnimations();
        isWinningAnimationFinished = false;
        isPlayingSound = false;
        availableCardCountInPlay = 0;
    }

    private void buildFixedLayerInCenterOfPage() {
        fixLayerInCenter = new FrameLayout(mContext);
        // Uses the width left after two button widths when that is smaller than the height,
        // otherwise the height. Example: 1920 by 1080 with 270-pixel buttons leaves 1380, which is
        // not below 1080. So topAndBottomPadding is 154 and the layer side is 926.
        if ((screenWidth - (buttonWidth * 2)) < screenHeight) {
            int maxWidth = (screenWidth - (buttonWidth * 2));
            leftAndRightPadding = maxWidth / 7;
            fixLayerInCenterWidth = maxWidth - leftAndRightPadding;
        } else {
            topAndBottomPadding = screenHeight / 7;
            fixLayerInCenterWidth = screenHeight - topAndBottomPadding;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fixLayerInCenterWidth, fixLayerInCenterWidth, Gravity.CENTER);

        fixLayerInCenter.setLayoutParams(layoutParams);
        mainLayout.addView(fixLayerInCenter);
    }

    private void calculateCardsDimension() {
        // Example with a 926-pixel layer: 8 cards give (926 - (15 + 20)) / 4 = 222 pixels. 4 cards
        // give (926 - (5 + 20)) / 2 = 450. Any other count leaves rowCount, columnCount and
        // cardsWidth at their earlier values.
        switch (cardsCount) {
            case 4:
                rowCount = 2;
                columnCount = 2;
                cardsWidth = (fixLayerInCenterWidth - ((fixLayerInCenterMargin * (columnCount - 1)) + (fixLayerInCenterMarginFirst * 2))) / columnCount;
                break;
            case 8:
                rowCount = 2;
                columnCount = 4;
                cardsWidth = (fixLayerInCenterWidth - ((fixLayerInCenterMargin * 3) + (fixLayerInCenterMarginFirst * 2))) / columnCount;
                break;
            case 12:
                rowCount = 3;
                columnCount = 4;
                cardsWidth = (fixLayerInCenterWidth - ((fixLayerInCenterMargin * 3) + (fixLayerInCenterMarginFirst * 2))) / columnCount;
                break;
        }
        cardsHeight = cardsWidth;
    }

    public void setPointMatrixForCards(int row, int column) {
        // New Point objects are created first because the loop below only assigns x and y.
        for (int i = 0; i < cardsCount; i++) {
            detailsOfCard[i] = new Point(0, 0);
        }
        int counter = 0;
        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
            for (int columnIndex = 0; columnIndex < column; columnIndex++) {
                // x = 10 + c*5 + c*width and y = 5*(r+1) + r*width. Example with width 222: row 1,
                // column 2 gives x = 10 + 10 + 444 = 464 and y = 10 + 222 = 232.
                detailsOfCard[counter].x = (fixLayerInCenterMarginFirst * 1 + columnIndex * fixLayerInCenterMargin) + (columnIndex * cardsWidth);
                detailsOfCard[counter].y = (fixLayerInCenterMargin * (rowIndex + 1)) + (rowIndex * cardsWidth);
                counter++;
            }
        }
        // Height runs to the bottom of the last card plus one gap. Example: two rows of width 222
        // give 232 + 5 + 222 = 459. It reads index counter - 1, so the grid needs at least one
        // cell.
        cardsLayerHeight = detailsOfCard[counter - 1].y + fixLayerInCenterMargin + cardsWidth;
    }

    private void buildsCardsLayer() {
        cardsLayer = new FrameLayout(mContext);
        // Same width as the centre layer but only as tall as the grid, centred inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fixLayerInCenterWidth, cardsLayerHeight, Gravity.CENTER);
        cardsLayer.setLayoutParams(layoutParams);
        fixLayerInCenter.addView(cardsLayer);
    }

    private void buildCards() {
        card = new Card[cardsCount];
        for (int i = 0; i < cardsCount; i++) {
            card[i] = new Card(mContext);
            // Style 0 is used whenever a card is face down here: at the deal and after a mismatch.
            // Style 2 is used face up, and style 1 during match and win highlights.
            drawable = card[i].createDrawableOfCards(0);
            BackgroundHelper.setViewBackground(card[i], drawable);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardsWidth, cardsHeight);
            card[i].setLayoutParams(layoutParams);
            card[i].setX(detailsOfCard[i].x);
            card[i].setY(detailsOfCard[i].y);
            // The tag stores the card's index in card[].
            card[i].setTag(i);
            cardsLayer.addView(card[i]);
        }
        for (int i = 0; i < cardsCount; i++) {
            card[i].setIsSolved(false);
            card[i].setIsBackVisible(false);
            // Copied into an effectively final local so the anonymous listener can capture it.
            int finalI = i;
            card[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips a card only when no sound or animation is running, the card is
                    // unsolved and fewer than two cards are face up.
                    if (!isPlayingSound && !isPlayingAnimation && !card[finalI].isSolved() && availableCardCountInPlay < 2) {
                        clickOnCard(finalI);
                    }
                }
            });
        }
        // Resets the unsolved count to the full deck for the new round.
        counterOfCards = cardsCount;

        for (int i = 0; i < card.length; i++) {
            // Each card gets its own listener, but all of them read and write the same fragment
            // fields.
            card[i].setOnCardInteractionsListener(new Card.OnCardInteractionsListener() {
                @Override
                public void onSelect(String name) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, name, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            // Only when the second card's voice completes does this branch decide
                            // the turn. After the first card, only isPlayingSound is cleared.
                            if (availableCardCountInPlay == 2) {
                                // The match is decided by comparing the two word names captured
                                // when each card was turned.
                                if (firstSelectedCardWordName == secondSelectedCardWordName) {
                                    card[firstSelectedCardIndex].setIsSolved(true);
                                    card[secondSelectedCardIndex].setIsSolved(true);
                                    counterOfCards = counterOfCards - 2;

                                    animationForCorrectMatchingOfTwoCarts();
                                } else {
                                    // Waits one second so both faces stay visible. It then starts
                                    // the closing animator, which was built on the second tapped
                                    // card, and allows both cards to be turned again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rotationY_Animator_m180_m90.start();
                                            card[firstSelectedCardIndex].setIsBackVisible(false);
                                            card[secondSelectedCardIndex].setIsBackVisible(false);
                                        }
                                    }, 1000);
                                }

                            }
                            // Runs on both paths. On a mismatch availableCardCountInPlay stays 2
                            // until the reset animation ends, so taps stay blocked in between.
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onCorrectMove(String path) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Clears the face-up count once the correct-move voice has finished.
                            availableCardCountInPlay = 0;
                            isPlayingSound = false;

                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onWrongMove(String path) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());

                }

                @Override
                public void onClickForSpellListen(String path) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }


            });

        }
    }

    /**
     * listOfItems must hold at least cardsCount / 2 items. An empty list makes nextInt(0) throw,
     * and too few items leave the while loop below searching forever.
     */
    private void calculateArrayOfRandomWord() {
        randomWordIndexArray = new Integer[cardsCount / 2];
        Random r = new Random();
        // Subtracting 0 and adding a lower bound of 0 keep indices in the range 0 to size - 1.
        int counterListOfItems = listOfItems.size() - 0;
        int lowerRangeListOfItems = 0;
        int randomNumber, temp;
        randomWordIndexArray[0] = r.nextInt(counterListOfItems) + lowerRangeListOfItems;
        for (int i = 1; i < cardsCount / 2; i++) {
            // Integer slots start as null, so null marks a slot not yet filled with a fresh index.
            while (randomWordIndexArray[i] == null) {
                randomNumber = r.nextInt(counterListOfItems) + lowerRangeListOfItems;
                temp = 0;
                // Sets temp to 1 if the drawn index was already chosen, which forces another draw.
                for (int j = 0; j < i; j++) {
                    if (randomNumber == randomWordIndexArray[j]) {
                        temp = 1;
                    }
                }
                if (temp == 0) {
                    randomWordIndexArray[i] = randomNumber;
                }
            }
        }
        word = new Word[cardsCount];
        int indexOfTheArrays = 0;
        // Fills the array by cycling through the chosen indices. Example with 8 cards: slots 0 to
        // 3 get words A, B, C, D. At i = 4 the index reaches 4, resets to 0 and i is decremented,
        // so slots 4 to 7 get A, B, C, D again.
        for (int i = 0; i < cardsCount; i++) {
            if (indexOfTheArrays < (cardsCount / 2)) {
                word[i] = listOfItems.get(randomWordIndexArray[indexOfTheArrays]);
                indexOfTheArrays++;
            } else {
                indexOfTheArrays = 0;
                i--;
            }
        }
        // Arrays.asList is backed by the array, so shuffling the list reorders word itself.
        Collections.shuffle(Arrays.asList(word));
    }

    //actions
    private void clickOnCard(int selectedCard) {

        // scaleY stays at 1 while scaleX shrinks to 0 (the closing half) or grows from 0 (the
        // opening half), which gives the flip effect.
        PropertyValuesHolder firstHolderOfRotationY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f);
        PropertyValuesHolder secondHolderOfRotationY = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 0.5f, 0.3f, 0.0f);    //scale x for the close animation
        PropertyValuesHolder thirdHolderOfRotationY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f);
        PropertyValuesHolder fourthHolderOfRotationY = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.3f, 0.5f, 0.8f, 1.0f);   //scale x for the open animation

        // All four animators are rebuilt for the tapped card on every tap, so after a second tap
        // the fields refer to that second card.
        rotationY_Animator_0_90 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], secondHolderOfRotationY, firstHolderOfRotationY);
        rotationY_Animator_90_180 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], fourthHolderOfRotationY, thirdHolderOfRotationY);
        rotationY_Animator_m180_m90 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], secondHolderOfRotationY, firstHolderOfRotationY);
        rotationY_Animator_m90_m0 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], fourthHolderOfRotationY, thirdHolderOfRotationY);


        rotationY_Animator_0_90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the halfway point, when scaleX is 0, the face is swapped: the word image, the
                // style 2 background and the select sound.
                card[selectedCard].buildImageOnCard(mMatchingGameSubCategory, word[selectedCard]);
                drawable = card[selectedCard].createDrawableOfCards(2);
                BackgroundHelper.setViewBackground(card[selectedCard], drawable);
                card[selectedCard].playCardSelectSound();
                // The first tap stores slot one and the second tap stores slot two. Each raises
                // the face-up count the matching onSelect completion checks.
                switch (availableCardCountInPlay) {
                    case 0:
                        firstSelectedCardWordName = card[selectedCard].getWordName();
                        firstSelectedCardIndex = selectedCard;
                        availableCardCountInPlay++;
                        // Only the first card is marked face up. This stops a second tap on that
                        // same card at the isBackVisible check below.
                        card[selectedCard].setIsBackVisible(true);
                        break;
                    case 1:
                        secondSelectedCardWordName = card[selectedCard].getWordName();
                        secondSelectedCardIndex = selectedCard;
                        availableCardCountInPlay++;
                        break;
                }
                card[selectedCard].setScaleX(-1.0f);
                // Opens the card by animating scaleX from 0 back to 1.
                rotationY_Animator_90_180.start();
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rotationY_Animator_90_180.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rotationY_Animator_m180_m90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the wrong-match sound on the second card as the mismatched pair begins
                // closing.
                isPlayingAnimation = true;
                isPlayingSound = true;
                card[secondSelectedCardIndex].playCardWrongMatchingSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardAnimatorSet = new AnimatorSet();

                // Rebuilt on the first card, because the existing opening animator targets the
                // second card of the turn.
                rotationY_Animator_m90_m0 = ObjectAnimator.ofPropertyValuesHolder(card[firstSelectedCardIndex]
                        , fourthHolderOfRotationY, thirdHolderOfRotationY);
                card[firstSelectedCardIndex].setImageDrawable(null);
                card[firstSelectedCardIndex].setScaleX(1.0f);
                drawable = card[firstSelectedCardIndex].createDrawableOfCards(0);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);


                ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(card[secondSelectedCardIndex]
                        , fourthHolderOfRotationY, thirdHolderOfRotationY);
                card[secondSelectedCardIndex].setImageDrawable(null);
                // Here selectedCard is the second card's index, because this listener was attached
                // on the second tap.
                card[selectedCard].setScaleX(1.0f);
                drawable = card[secondSelectedCardIndex].createDrawableOfCards(0);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);

                cardAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        availableCardCountInPlay = 0;
                        isPlayingAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Both cards open face down together. Only when the set ends is the face-up count
                // cleared, which re-enables taps.
                cardAnimatorSet.play(rotationY_Animator_m90_m0).with(anim2);
                cardAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rotationY_Animator_m90_m0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Before the win, a tap flips the card only if it is not already face up. After the win,
        // it plays the card's animation with its spell-listen sound.
        if (!isWinningAnimationFinished) {
            if (!card[selectedCard].isBackVisible()) {
                isPlayingSound = true;
                rotationY_Animator_0_90.start();
            }
        } else {
            for (int i = 0; i < cardsCount; i++)
            {
                ObjectAnimator anim = card[selectedCard].cardAnimation();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;
                        isPlayingSound = true;
                        card[selectedCard].playCardClickForSpellListenSound();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isPlayingAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            }
        }
    }

    private void animationForCorrectMatchingOfTwoCarts() {
        // Stored in the field so that ending it during a restart finishes the highlight.
        navigationAnimatorSet = new AnimatorSet();
        navigationAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                isPlayingSound = true;

                // During the highlight both matched cards take style 1, and afterwards style 2.
                drawable = card[firstSelectedCardIndex].createDrawableOfCards(1);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);


                card[firstSelectedCardIndex].playCardCorrectMatchingSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                drawable = card[firstSelectedCardIndex].createDrawableOfCards(2);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);



                isPlayingAnimation = false;
                isPlayingSound = false;

                // The last matched pair brings the counter to zero and starts the win sequence.
                if (counterOfCards == 0) {
                    startWinningActionInGame();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator anim1 = card[firstSelectedCardIndex].cardAnimation();
        ObjectAnimator anim2 = card[secondSelectedCardIndex].cardAnimation();

        navigationAnimatorSet.play(anim1).with(anim2);

        navigationAnimatorSet.start();

    }

    private void startWinningActionInGame() {
        // Records the level as solved, using word[0], the first word after the shuffle.
        insertLevelSuccess(word[0]);
        // pTwoInternet set to 1 in preferences means a connection is required: when offline, the
        // blocking dialog appears. Otherwise ads show only while online.
        if (pTwoInternet == 1) {
            if (!checkConnectivity())
                noInternetDialog();
            else
                showAds();
        } else {
            if (checkConnectivity())
                showAds();
        }
        increaseScore(500);

        // Every card plays its animation. Each start plays the winning sound and switches that
        // card to style 1.
        for (int i = 0; i < cardsCount; i++) {
            ObjectAnimator anim = card[i].cardAnimation();
            int finalI = i;
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isPlayingAnimation = true;
                    isPlayingSound = true;
                    mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND,
                            null, MatchingGameFragment.class.getSimpleName());

                    drawable = card[finalI].createDrawableOfCards(1);
                    BackgroundHelper.setViewBackground(card[finalI], drawable);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isPlayingAnimation = false;
                    // When each card's animation ends, all cards are marked unsolved so the click
                    // gate lets them through for the after-win mode.
                    isWinningAnimationFinished = true;
                    isPlayingSound = false;
                    for (int i = 0; i < cardsCount; i++) {
                        card[i].setIsSolved(false);
                    }
                    buttonsAnimationAfterWinning();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            anim.start();

        }
    }

    private void buttonsAnimationAfterWinning() {
        final int buttonMarginAfterWAnimation = screenHeight / 2;


        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        AnimatorSet navigationAnimatorSet = new AnimatorSet();
    }

    private void increaseScore(int i) {
        // Passes TAG and PLAY_SCORE to gameEventListener.onSolved and stores the value it returns
        // in gameScore.
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
    }

    //animations
    private void changeButtonSizeWithAnimation(View v, float scaleSize) {
        // Always starts from 1, so a press animates from 1 to 1.1 and a release from 1 to 1.0 over
        // 100 ms.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, scaleSize);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleSize);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY);
        anim.setDuration(100);
        anim.start();
    }

    //sounds
    public void playBackgroundSound() {
        if (isSilent)
            return;
    }

    public void stopBackgroundSound() {
        // mMediaPlayerActions may not exist yet when this is called, hence the null check.
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.stopSound(TAG);
    }

    private void startNavigationIconsAnimations() {
        navigationAnimatorSet = new AnimatorSet();
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1.0f);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1.0f);

        navigationAnimatorSet.start();
    }

    private void stopNavigationIconsAnimations() {
        if (navigationAnimatorSet != null) {
            // Only a running set is ended. Ending it fires its end listeners.
            if (navigationAnimatorSet.isRunning())
                navigationAnimatorSet.end();
        }
    }

    //game cleaning
    public void clearGame() {
        // cardsLayer and fixLayerInCenter are built together in startMatchingGame, so one null
        // check covers both.
        if (cardsLayer != null) {
            cardsLayer.removeAllViews();
            fixLayerInCenter.removeAllViews();
        }
        stopBackgroundSound();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A turn with two cards face up is discarded, and the busy flags are cleared. This way
        // callbacks that did not arrive before pausing cannot leave the board locked.
        if (availableCardCountInPlay == 2)
            availableCardCountInPlay = 0;
        isPlayingAnimation = false;
        isPlayingSound = false;
    }

    //Ads
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;

    /**
     * 1 means the game insists on a connection before showing ads. It is read from preferences in
     * setAdVars with a default of 0.
     */
    private int pTwoInternet = 0;
    private int pTwoCnt = 4;

    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;

    private SharedPreferences eventPref;
    private int eventCount;
    private SharedPreferences adTypeCheck;

    private int intersAdCounter = 3;

    private int addType = 0;

    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog uses the connection layout with a transparent background, and both text views
        // use the iransans font from assets.
        dialog.setContentView(R.layout.interner_connection_dialog);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView toastText = dialog.findViewById(R.id.check_connection_tv);
        Typeface typeface = FontManager.getTypeface(getActivity(), "font/iransans.ttf");
        toastText.setTypeface(typeface);

        // The dialog cannot be dismissed by back or an outside tap. Only the try-again button
        // closes it.
        dialog.setCancelable(false);
        TextView try_again = dialog.findViewById(R.id.try_again);
        try_again.setTypeface(typeface);
        // Reopens a new dialog while still offline, so the prompt keeps coming back until a
        // connection is found.
        try_again.setOnClickListener(view -> {
            dialog.dismiss();
            if (!checkConnectivity())
                noInternetDialog();
        });

        dialog.show();
    }

    public boolean checkConnectivity() {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. A connecting network also
        // counts as connected here.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // The result is also cached in isConnected.
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        return isConnected;
    }

    public void showAds() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount is added to the stored score through GameScoreManager.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("adsLog", "ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "ads failed to load");
            }

            @Override
            public void onAdOpened() {
                Log.d("adsLog", "ads opened");
            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                // A click on the interstitial adds 5 to the stored score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", "" + eventCount);
        // Shows the rewarded ad if it has loaded, otherwise the interstitial. If neither has
        // loaded, nothing is shown. mInterstitialAd must already exist, which initAds in onResume
        // ensures.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show(getActivity(), adCallback);
        } else if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();

    }

    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("adsLog", "rewarded failed to load");

            }
        };

        // Both loads are asynchronous, so a showAds call made right after this may find neither ad
        // ready.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        gameNavigationBar.setScore();
        // Creates and loads ads when none exist yet or when neither has loaded. Short-circuiting
        // means mInterstitialAd is only read once rewardedAd exists.
        if (rewardedAd == null || (!rewardedAd.isLoaded() && !mInterstitialAd.isLoaded()))
            initAds();
        // Applies the same connection and ad policy as the win sequence, so an ad is tried on
        // every resume.
        if (pTwoInternet == 1) {
            if (!checkConnectivity())
                noInternetDialog();
            else
                showAds();
        } else {
            if (checkConnectivity())
                showAds();
        }
    }

    public void setAdVars() {
        // Defaults apply when a key is missing: 0 for p_two_internet, 4 for p_two_count, 0 for
        // counter and 3 for intersAdCounter.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);

        // Uses the activity rather than mContext, so it needs the fragment to be attached.
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 3);

    }
}
