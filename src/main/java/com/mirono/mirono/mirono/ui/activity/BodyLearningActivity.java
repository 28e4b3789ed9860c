/*
 * Runs a body-parts learning screen. Three thumbnails each pick a body picture, and that picture
 * is shown large with touchable rectangles built from each word's stored coordinates. Touching a
 * rectangle shows the word's icon, its real photo and its name, and plays its sound. A Handler and
 * two ObjectAnimators share one Runnable to blink a help overlay in a repeating cycle, and touches
 * restart that cycle. On each resume, a counter kept in SharedPreferences decides whether a
 * rewarded or an interstitial ad is shown.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixderex.clickableareasimage.ClickableArea;
import at.ixderex.clickableareasimage.ClickableAreasImage;
import at.ixderex.clickableareasimage.OnClickableAreaClickedListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.activity.MediaPlayableActivity;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BodyLearningActivity extends MediaPlayableActivity {
    /**
     * Asset folder for this screen's backgrounds, frames and body images; for example, body part 2
     * resolves to game/body_learning/body_part_2.png.
     */
    public static String ADDRESS_OF_RESOURCES = "game/body_learning";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/global/navigation/";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_BODY_WORD_RESOURCE_IN_ASSETS = "game/word_packages/";

    static final String NAME_OF_BODY_PACKAGE = "body_1";

    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String REAL_IMAGE_EXTENSION = ".png";
    static final String REAL_IMAGE_POSTFIX = "_real";

    static final String NAME_OF_SOUND_ON_ICON = "sound_on.png";
    static final String NAME_OF_SOUND_OFF_ICON = "sound_off.png";
    static final String NAME_OF_FLOWER_BACKGROUND_ICON = "bg_flower.png";
    static final String NAME_OF_CLOSE_BUTTON_IMAGE = "large_image_dialog/close.png";
    static final String NAME_OF_PLAY_VOICE_BUTTON_IMAGE = "large_image_dialog/voice.png";

    LinearLayout mainLayout;
    ImageView imgBodyPart1;
    ImageView imgBodyPart2;
    ImageView imgBodyPart3;
    ImageView imgLargePreview;
    ImageView imgLargeHelp;
    ImageView imgPreview1;
    ImageView imgPreview2;
    LinearLayout frlPreview2;
    LinearLayout llBodyContainerLeft;

    ImageView imgClose;
    ImageView imgSound;

    /**
     * Help overlays for each body part; changeBodyPart swaps the matching one into imgLargeHelp.
     */
    Drawable bodyPartHelpDrawable1;
    Drawable bodyPartHelpDrawable2;
    Drawable bodyPartHelpDrawable3;

    /**
     * Starting thumbnail images: part 1 uses the bright image and parts 2 and 3 the dark one, so
     * part 1 looks selected at launch.
     */
    Drawable bodyPartDrawable1;
    Drawable bodyPartDrawable2;
    Drawable bodyPartDrawable3;

    TextView txtBody;

    ArrayList<Word> wordsList;

    /**
     * Toggled by the sound button and read by onStart. It is an instance field, so it lasts across
     * stop and start but not when the activity is recreated.
     */
    private boolean isSilent = false;

    //////**** Start of ClickableAreas ****//////
    List<ClickableArea> bodyPart1ClickableAreas;
    /**
     * Each list holds the touch rectangles for the body part of the same number and is filled by
     * setupClickableAreas.
     */
    List<ClickableArea> bodyPart2ClickableAreas;
    List<ClickableArea> bodyPart3ClickableAreas;
    //////**** End of ClickableAreas ****//////

    //////**** Start of Animation Variables ****//////
    ObjectAnimator fadeAnimator;
    /**
     * Both animators are created on first use and then reused, so every cycle restarts the same
     * objects.
     */
    ObjectAnimator showAnimator;
    Handler handler;
    /**
     * One shared Runnable instance, which lets removeCallbacks(runnable) cancel any pending help
     * cycle before a new one is posted.
     */
    Runnable runnable;
    //////**** End of Animation Variables ****//////

    //////**** Start of AdManager Variables ****//////
    private static boolean isRewTurn = true;
    private boolean isConnected = false;

    private SharedPreferences adTypeCheck;
    private SharedPreferences mPrefs;
    /**
     * Read from preferences; the value 1 makes onResume show the no-internet dialog when offline
     * instead of skipping ads.
     */
    private int pTwoInternet = 0;
    /**
     * Number of counted events before an ad is shown; defaults to 4 and is replaced in setAdVars.
     */
    private int pTwoCnt = 4;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;

    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    /**
     * Mirrors the "counter" value in the AdCounter preferences, and every change is written back
     * through editor.
     */
    private int eventCount;

    /**
     * After this many interstitial closes, the rewarded ad gets its turn again.
     */
    private int intersAdCounter = 3;
    /**
     * Counts interstitial closes since the last reset. Unlike isRewTurn it is not static, so it
     * starts at 0 in each new activity instance.
     */
    private int addType = 0;
    //////**** End of Ad Variables ****//////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_body);
        initializeViews();
        // setAdVars must run here, before onResume, because showAds writes through editor, which
        // is null until this call.
        setAdVars();
    }

    /**
     * Back is ignored, so the close button calling finish is the only exit on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * onCreate has already run initializeViews, which created handler and runnable through
     * showHelpImageWithDelay, so both are non-null here.
     */
    @Override
    public void onStart() {
        super.onStart();

        //play background sound if it's not silent mode
        if (!isSilent)
            playBackgroundSound();

        //restart help image animation cycle
        handler.removeCallbacks(runnable);
        showHelpImageWithDelay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //stop background sound
        stopBackgroundSound();

        //stop help image animation cycle
        if (showAnimator != null)
            showAnimator.cancel();
        if (fadeAnimator != null)
            fadeAnimator.cancel();
        // Animator.cancel also fires onAnimationEnd on a running animator. Cancelling showAnimator
        // can therefore start the fade, and cancelling the fade reposts the runnable, so this
        // removal has to come last.
        handler.removeCallbacks(runnable);
    }

    /**
     * Binds the views, loads every asset image, and sets up the thumbnails, the touch areas and
     * the first help cycle. The steps run in an order the later calls depend on.
     */
    void initializeViews() {
        mainLayout = findViewById(R.id.body_content);
        imgBodyPart1 = findViewById(R.id.img_body_part_1);
        imgBodyPart2 = findViewById(R.id.img_body_part_2);
        imgBodyPart3 = findViewById(R.id.img_body_part_3);
        imgLargePreview = findViewById(R.id.img_large_body_part);
        imgLargeHelp = findViewById(R.id.img_large_body_part_help);
        imgPreview1 = findViewById(R.id.img_body_1);
        imgPreview2 = findViewById(R.id.img_body_2);
        frlPreview2 = findViewById(R.id.frl_body_2);
        txtBody = findViewById(R.id.txt_body);

        imgClose = findViewById(R.id.img_body_list_close);
        imgSound = findViewById(R.id.img_body_list_sound);
        llBodyContainerLeft = findViewById(R.id.ll_body_container_left);



        // The close and sound icons come from shared global assets. playBackgroundSound and
        // stopBackgroundSound later replace the sound icon with the on or off image.
        Drawable imgcl = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_CLOSE_BUTTON_IMAGE);
        Glide.with(this).load(imgcl).into(imgClose);
        Drawable imgsn = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PLAY_VOICE_BUTTON_IMAGE);
        Glide.with(this).load(imgsn).into(imgSound);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Flips between stopping and restarting the looped music, with isSilent recording the
        // current state for onStart.
        imgSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSilent) {
                    stopBackgroundSound();
                    isSilent = true;


                } else {
                    playBackgroundSound();
                    isSilent = false;
                }
            }
        });


        // Thumbnails 2 and 3 start with the dark frame. After the first changeBodyPart call, every
        // thumbnail gets the blue frame.
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_RESOURCES + "/bg" + REAL_IMAGE_EXTENSION);
        BackgroundHelper.setBackgroundFromAssets(imgBodyPart1, ADDRESS_OF_RESOURCES + "/frame_blue" + REAL_IMAGE_EXTENSION);
        BackgroundHelper.setBackgroundFromAssets(imgBodyPart2, ADDRESS_OF_RESOURCES + "/frame_dark" + REAL_IMAGE_EXTENSION);
        BackgroundHelper.setBackgroundFromAssets(imgBodyPart3, ADDRESS_OF_RESOURCES + "/frame_dark" + REAL_IMAGE_EXTENSION);
        BackgroundHelper.setBackgroundFromAssets(imgPreview1, ADDRESS_OF_RESOURCES + "/frame_yellow" + REAL_IMAGE_EXTENSION);
        BackgroundHelper.setBackgroundFromAssets(frlPreview2, ADDRESS_OF_RESOURCES + "/frame_yellow" + REAL_IMAGE_EXTENSION);


        FontUtils.setViewFont(this, txtBody, Font.STANLEE, (int) UnitConverter.convertDpToPixel(this, 32));
        bodyPartHelpDrawable1 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/help_body_part_1" + REAL_IMAGE_EXTENSION);
        bodyPartHelpDrawable2 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/help_body_part_2" + REAL_IMAGE_EXTENSION);
        bodyPartHelpDrawable3 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/help_body_part_3" + REAL_IMAGE_EXTENSION);

        // Parts 2 and 3 load their dark images, which matches the unselected look that
        // changeDrawableOfUnSelectedFrame later applies.
        bodyPartDrawable1 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/body_part_1" + REAL_IMAGE_EXTENSION);
        bodyPartDrawable2 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/dark_body_part_2" + REAL_IMAGE_EXTENSION);
        bodyPartDrawable3 = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/dark_body_part_3" + REAL_IMAGE_EXTENSION);

        imgBodyPart1.setImageDrawable(bodyPartDrawable1);
        imgBodyPart2.setImageDrawable(bodyPartDrawable2);
        imgBodyPart3.setImageDrawable(bodyPartDrawable3);

        //attach click listener to body parts
        View.OnClickListener bodyPartClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide imgLargeHelp if it's visible
                if (imgLargeHelp.getVisibility() == View.VISIBLE)
                    imgLargeHelp.setVisibility(View.GONE);

                //change body part when click
                changeBodyPart(v.getId());

                //make animation of showing and hiding help image
                handler.removeCallbacks(runnable);
                showHelpImageWithDelay();
            }
        };

        // The three thumbnails share one listener, which tells them apart by v.getId() inside
        // changeBodyPart.
        imgBodyPart1.setOnClickListener(bodyPartClickListener);
        imgBodyPart2.setOnClickListener(bodyPartClickListener);
        imgBodyPart3.setOnClickListener(bodyPartClickListener);

        // Must run before changeBodyPart, which hands bodyPart1ClickableAreas to
        // ClickableAreasImage; otherwise that list would still be null.
        setupClickableAreas();

        //set first body part in large imgView
        imgLargePreview.setImageDrawable(bodyPartDrawable1);
        // Selects part 1 the same way a click would, so the first touch areas and help image are
        // installed.
        changeBodyPart(imgBodyPart1.getId());

        txtBody.setText("");
        // Text size works out to one twentieth of the screen width in pixels, converted to sp. For
        // example, 1080 px gives 1080/5 = 216, then 216/4 = 54 px, using integer division.
        Point screenSize = DisplayScreenUtils.getScreenSize(this);
        int logoWidth = screenSize.x / 5;
        txtBody.setTextSize(UnitConverter.convertPixelsToSp(this, logoWidth / 4));

        //set help Image
        imgLargeHelp.setImageDrawable(bodyPartHelpDrawable1);
        // This first post needs no removeCallbacks because nothing is pending yet; onStart removes
        // it and posts again.
        showHelpImageWithDelay();
    }

    /**
     * Turns each word's coordinate string into one or two ClickableArea objects tied to that Word,
     * and groups them by the body part named in its subcategory.
     */
    void setupClickableAreas() {
        //////**** Start of ClickableAreas ****//////
        bodyPart1ClickableAreas = new ArrayList<>();
        bodyPart2ClickableAreas = new ArrayList<>();
        bodyPart3ClickableAreas = new ArrayList<>();

        // The word list is loaded once and kept, so repeated calls do not query the database
        // again.
        if (wordsList == null)
            wordsList = (ArrayList<Word>) DataBaseTools.WordTools.getWordListInBodyGame(this, GameCategories.BODY.getValue(), null);

        for (int i = 0; i < wordsList.size(); i++) {
            // Subcategory 0 marks words with no place on any body picture, so they get no touch
            // area.
            if (wordsList.get(i).getSubCategoryType() == 0)
                continue;
            final ClickableArea clickableArea;
            final ClickableArea clickableArea2;
            // Expected format is "a,b,c,d" with an optional "-a,b,c,d" for a second rectangle. For
            // example, "120,80,40,30-200,80,40,30" gives two areas for the same word. Parts after
            // the second dash are ignored. Fewer than four numbers throws
            // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
            String[] details = wordsList.get(i).getNumDetails().split("-");//get num details of every word

            String[] firstDetailList = details[0].split(",");
            // Each of the four values is parsed as a float, converted from pixels to dp, and
            // truncated to int before being passed in order to the ClickableArea constructor.
            clickableArea = new ClickableArea<Word>(
                    (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(firstDetailList[0])),
                    (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(firstDetailList[1])),
                    (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(firstDetailList[2])),
                    (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(firstDetailList[3])), wordsList.get(i));

            if (details.length > 1) {
                String[] secondDetailList = details[1].split(",");
                clickableArea2 = new ClickableArea<Word>(
                        (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(secondDetailList[0])),
                        (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(secondDetailList[1])),
                        (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(secondDetailList[2])),
                        (int) UnitConverter.convertPixelsToDp(this, Float.parseFloat(secondDetailList[3])), wordsList.get(i));
            } else
                clickableArea2 = null;

            int subCategoryType = wordsList.get(i).getSubCategoryType();

            // Subcategory 1, 2 or 3 picks the target list. For any other value, the areas built
            // above are dropped.
            switch (subCategoryType) {
                case 1://first body part
                    bodyPart1ClickableAreas.add(clickableArea);
                    if (details.length > 1)//add second clickable area of word to list
                        bodyPart1ClickableAreas.add(clickableArea2);

                    break;

                case 2://second body part
                    bodyPart2ClickableAreas.add(clickableArea);
                    if (details.length > 1)
                        bodyPart2ClickableAreas.add(clickableArea2);
                    break;

                case 3://third body part
                    bodyPart3ClickableAreas.add(clickableArea);
                    if (details.length > 1)//add second clickable area of word to list
                        bodyPart3ClickableAreas.add(clickableArea2);

                    break;
                default:
                    break;
            }
        }
        //////**** End of ClickableAreas ****//////
    }

    /**
     * Clears the previous word's previews, then makes the clicked thumbnail the selected one. It
     * also puts its image and help overlay in the large view and attaches a fresh touch-area
     * handler with that part's rectangles.
     */
    void changeBodyPart(int viewID) {
        //remove previous images and text
        imgPreview1.setImageDrawable(null);
        imgPreview2.setImageDrawable(null);
        txtBody.setText("");

        switch (viewID) {
            case R.id.img_body_part_1:
                changeDrawableOfSelectedFrame(1, imgBodyPart1);
                // changeDrawableOfSelectedFrame has already put the new image on imgLargePreview,
                // so the new attacher and its areas wrap the image now shown.
                NoZoomPhotoViewAttacher bodyAttacher1 = new NoZoomPhotoViewAttacher(imgLargePreview);
                ClickableAreasImage clickableAreas1 = new ClickableAreasImage(bodyAttacher1, onClickableAreaClickedListener);

                //set help Image
                imgLargeHelp.setImageDrawable(bodyPartHelpDrawable1);
                clickableAreas1.setClickableAreas(bodyPart1ClickableAreas);
                changeDrawableOfUnSelectedFrame(2, imgBodyPart2);
                changeDrawableOfUnSelectedFrame(3, imgBodyPart3);

                break;
            case R.id.img_body_part_2:
                changeDrawableOfSelectedFrame(2, imgBodyPart2);
                NoZoomPhotoViewAttacher bodyAttacher2 = new NoZoomPhotoViewAttacher(imgLargePreview);
                ClickableAreasImage clickableAreas2 = new ClickableAreasImage(bodyAttacher2, onClickableAreaClickedListener);

                imgLargeHelp.setImageDrawable(bodyPartHelpDrawable2);
                clickableAreas2.setClickableAreas(bodyPart2ClickableAreas);
                changeDrawableOfUnSelectedFrame(1, imgBodyPart1);
                changeDrawableOfUnSelectedFrame(3, imgBodyPart3);

                break;
            case R.id.img_body_part_3:
                changeDrawableOfSelectedFrame(3, imgBodyPart3);
                NoZoomPhotoViewAttacher bodyAttacher3 = new NoZoomPhotoViewAttacher(imgLargePreview);
                ClickableAreasImage clickableAreas3 = new ClickableAreasImage(bodyAttacher3, onClickableAreaClickedListener);

                imgLargeHelp.setImageDrawable(bodyPartHelpDrawable3);
                clickableAreas3.setClickableAreas(bodyPart3ClickableAreas);
                changeDrawableOfUnSelectedFrame(1, imgBodyPart1);
                changeDrawableOfUnSelectedFrame(2, imgBodyPart2);

                break;
            // An unknown view id only clears the previews and text and leaves the current
            // selection as it was.
            default:
                break;
        }
    }

    /**
     * Builds the bright asset name from the part number, for example 3 gives
     * game/body_learning/body_part_3.png. It shows that image on both the thumbnail and the large
     * preview and returns it.
     */
    Drawable changeDrawableOfSelectedFrame(int bodyPartNumber, ImageView imageView) {
        BackgroundHelper.setBackgroundFromAssets(imageView, ADDRESS_OF_RESOURCES + "/frame_blue" + REAL_IMAGE_EXTENSION);
        Drawable currentBodyPartDrawable = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/body_part_" + bodyPartNumber + REAL_IMAGE_EXTENSION);
        imageView.setImageDrawable(currentBodyPartDrawable);
        imgLargePreview.setImageDrawable(currentBodyPartDrawable);
        return currentBodyPartDrawable;
    }

    /**
     * Differs from the selected case only by loading dark_body_part_N and leaving the large
     * preview untouched; both set the same blue frame.
     */
    void changeDrawableOfUnSelectedFrame(int bodyPartNumber, ImageView imageView) {
        BackgroundHelper.setBackgroundFromAssets(imageView, ADDRESS_OF_RESOURCES + "/frame_blue" + REAL_IMAGE_EXTENSION);
        Drawable currentBodyPartDrawable = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_RESOURCES + "/dark_body_part_" + bodyPartNumber + REAL_IMAGE_EXTENSION);
        imageView.setImageDrawable(currentBodyPartDrawable);
    }

    //////**** Start of ClickableAreas ****//////
    OnClickableAreaClickedListener onClickableAreaClickedListener = new OnClickableAreaClickedListener() {
        // Receives the item tied to the touched rectangle. Only Word items change the preview, and
        // each touch also restarts the help cycle.
        @Override
        public void onClickableAreaTouched(Object item) {
            if (item instanceof Word) {
                changeWord((Word) item);
                //make animation of showing and hiding help image
                handler.removeCallbacks(runnable);
                showHelpImageWithDelay();
            }
        }
    };
    //////**** End of ClickableAreas ****//////

    void changeWord(Word word) {
        // Fills both preview boxes and the caption for the touched word and plays its sound. The
        // real photo comes from game/word_packages/body_1/<wordName>_real.png.
        Drawable wordDrawable = GamePackageManager.getWordDrawable(this, word);
        Drawable wordRealDrawable = BackgroundHelper.getDrawableFromAssets(this,
                ADDRESS_OF_BODY_WORD_RESOURCE_IN_ASSETS +
                        NAME_OF_BODY_PACKAGE + "/" + word.getWordName() + REAL_IMAGE_POSTFIX + REAL_IMAGE_EXTENSION);

        txtBody.setText(word.getWordName());

        // Reads the container's laid-out size. This method runs only from touch events, after
        // layout, so the size is already set. The photo is sized to 1/1.45 of it, for example
        // 290x203 becomes 200x140.
        int layoutPaddingWidth = frlPreview2.getWidth();
        int layoutPaddingHeight = frlPreview2.getHeight();

        //set size of image of real word
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                (int) (layoutPaddingWidth / 1.45),
                (int) (layoutPaddingHeight / 1.45));

        imageParams.gravity = Gravity.CENTER;
        frlPreview2.setGravity(Gravity.CENTER);
        imgPreview2.setLayoutParams(imageParams);
        imgPreview2.setScaleType(ImageView.ScaleType.FIT_XY);

        //show word icon
        imgPreview1.setImageDrawable(wordDrawable);

        //show real word image
        imgPreview2.setImageDrawable(wordRealDrawable);
        //set word sound
        playWordSound(word);
    }

    //play word sound
    void playWordSound(final Word word) {
        // The sound URI is passed as a string, and the completion listener does nothing. It uses
        // the same class-name tag as the background music.
        Uri wordSoundUri = GamePackageManager.getWordSoundUri(this, word);
        playVoice(MediaSource.ASSETS, String.valueOf(wordSoundUri), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        }, BodyLearningActivity.class.getSimpleName());
    }

    /**
     * Switches the sound button to the "on" icon, then starts the looped background track from
     * assets.
     */
    void playBackgroundSound() {
        Drawable soundOn = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_SOUND_ON_ICON);
        imgSound.setImageDrawable(soundOn);
        playLoopedSound(MediaSource.ASSETS,
                ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND,
                null, BodyLearningActivity.class.getSimpleName());
    }

    /**
     * Shows the "off" icon and stops the sound playing under this class's tag.
     */
    void stopBackgroundSound() {
        Drawable soundOff = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_SOUND_OFF_ICON);
        imgSound.setImageDrawable(soundOff);
        stopSound(BodyLearningActivity.class.getSimpleName());
    }

    //////**** Start of Fade ObjectAnimator methods ****//////
    void startFadeAnimation() {
        if (fadeAnimator == null) {
            // Eight alpha keyframes blink the overlay about three and a half times within one
            // second, ending fully transparent.
            fadeAnimator = ObjectAnimator.ofFloat(imgLargeHelp, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f, 0f);
            // The overlay stays fully visible for one second after the show animation before
            // blinking starts.
            fadeAnimator.setStartDelay(1000);
            fadeAnimator.setDuration(1000);

            // When blinking ends, the overlay is hidden and the 4-second wait is posted again,
            // which closes the loop of wait, show, fade and wait.
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imgLargeHelp.setVisibility(View.GONE);
                    handler.removeCallbacks(runnable);
                    showHelpImageWithDelay();
                }
            });
        }

        fadeAnimator.start();
    }
    //////**** End of Fade ObjectAnimator methods ****//////

    //////**** Start of Show ObjectAnimator methods ****//////
    void startShowAnimation() {
        if (showAnimator == null) {
            // Fades the overlay in over 300 ms; its end listener marks it visible and chains into
            // the fade animation.
            showAnimator = ObjectAnimator.ofFloat(imgLargeHelp, "alpha", 0f, 1f);
            showAnimator.setDuration(300);

            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imgLargeHelp.setVisibility(View.VISIBLE);
                    startFadeAnimation();
                }
            });
        }

        showAnimator.start();
    }
    //////**** End of Show ObjectAnimator methods ****//////

    //////**** Start of Show Image handler methods ****//////
    void showHelpImageWithDelay() {
        // Creates handler and runnable on first use and posts the show step after 4000 ms. It does
        // not clear earlier posts, so callers remove runnable first to keep only one pending. A
        // full cycle takes about 4 + 0.3 + 1 + 1 = 6.3 seconds.
        if (handler == null)
            handler = new Handler();
        if (runnable == null)
            runnable = new Runnable() {
                @Override
                public void run() {
                    startShowAnimation();
                }
            };

        handler.postDelayed(runnable, 4000);
    }
    //////**** End of Show Image handler methods ****//////

    @Override
    protected void onResume() {
        super.onResume();

        // Ads are rebuilt when none exist yet or when neither ad has loaded. When rewardedAd is
        // null the check stops there, so mInterstitialAd is not read. initAds always creates both,
        // so the second test reads a non-null interstitial.
        if (rewardedAd == null || (!rewardedAd.isLoaded() && !mInterstitialAd.isLoaded()))
            initAds();

        // In mode 1 an offline device gets the blocking dialog. In any other mode, an offline
        // resume does nothing. In both modes a connected resume calls showAds, which counts the
        // resume or shows an ad.
        if (pTwoInternet == 1) {

            if (!checkConnectivity()) {
                noInternetDialog();
            } else
                showAds();

        } else {
            if (checkConnectivity()) {
                showAds();
            }
        }


    }

    //method for show dialog if there's no internet connection
    public void noInternetDialog() {
        // Shows a dialog that cannot be cancelled. "Try again" closes it and opens a new one if
        // the device is still offline; once connected it only closes and does not call showAds.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView msgTv = dialog.findViewById(R.id.check_connection_tv);
        msgTv.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        dialog.setCancelable(false);

        final TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });

        dialog.show();

    }

    //method for check internet connectivity
    public boolean checkConnectivity() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection. A network that is still connecting counts as
        // connected, and the result is also stored in isConnected.
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    //initialize adTypes
    public void initAds() {

        String rewAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
        String intersAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        // Each call replaces both ad objects and starts fresh loads; the load callbacks only write
        // to the log.
        rewardedAd = new RewardedAd(this, rewAdUnitId);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(intersAdUnitId);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "rewarded failed to load");
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    //logic for show ad
    public void showAds() {
        // Counts one event per call. Once the count reaches pTwoCnt, it shows whichever loaded ad
        // fits the current turn and resets the count. With the default 4, the counter goes 1, 2,
        // 3, 4 on four resumes and the fifth shows an ad. If neither ad is loaded, nothing
        // changes, so the next connected resume tries again.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad, the turn passes to interstitials until intersAdCounter of
                // them have closed.
                isRewTurn = false;

                eventCount = 0;
                editor.putInt("counter", eventCount);
                editor.apply();

                mainLayout.setClickable(true);
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The score goes up by the reward amount the ad reports.
                GameScoreManager.increaseScore(BodyLearningActivity.this, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.d("adsLogs", "failed to show,error : " + errorCode);
            }
        };

        // The listener is set again on every call, replacing the previous one on the same
        // interstitial.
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

                // Clicking an interstitial adds a fixed 5 points.
                GameScoreManager.increaseScore(BodyLearningActivity.this, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                // With intersAdCounter 3, the third interstitial close resets addType and gives
                // the turn back to rewarded ads. Interstitials shown during a rewarded turn also
                // count.
                addType++;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }


                eventCount = 0;
                editor.putInt("counter", eventCount);
                editor.apply();

                mainLayout.setClickable(true);
                Log.d("adsLog", "ads closed");
            }
        });

        if (eventCount >= pTwoCnt) {
            // isRewTurn is static, so the turn survives across instances of this activity in the
            // same process. During a rewarded turn the rewarded ad is preferred, and otherwise the
            // interstitial is, with the other type used when only it is loaded.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    // The main layout stops taking clicks while an ad is up; the close callbacks
                    // turn clicks back on.
                    mainLayout.setClickable(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(this, adCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                }
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(this, adCallback);
                }
            }
        } else {
            // Below the threshold, the event is counted and saved right away, so the count
            // persists across sessions.
            mainLayout.setClickable(true);
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
        }

    }

    //read ad settings and event counter
    public void setAdVars() {
        // Ad mode and threshold come from the "internet_ad" preferences, with defaults 0 and 4
        // when a value is missing.
        mPrefs = getSharedPreferences("internet_ad", MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);

        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        eventPref = getSharedPreferences("AdCounter", MODE_PRIVATE);
        // One editor is kept and reused for every counter write. apply() saves in the background.
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);

    }

    //attacher with zooming and flinging disabled
    public class NoZoomPhotoViewAttacher extends PhotoViewAttacher {

        /**
         * A PhotoViewAttacher with empty onFling and onScale, so the large body image takes taps
         * for the touch areas but does not pan or zoom.
         */
        public NoZoomPhotoViewAttacher(ImageView imageView) {
            super(imageView);
        }

        public NoZoomPhotoViewAttacher(ImageView imageView, boolean ZoomEnabled) {
            super(imageView, ZoomEnabled);
        }

        /**
         * Left empty so a fling cannot move the image away from the fixed touch-area positions.
         */
        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
        }
    }
}
