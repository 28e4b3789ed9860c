/*
 * A card view that shows a word's picture loaded from app assets and composes the asset paths of
 * the sounds to play, which it hands to an OnCardInteractionsListener instead of playing them
 * itself. A game first calls one of the buildImage methods, which records the word, its name and,
 * for matching games, the sub-category. The play methods later read those fields to build each
 * path. The createDrawable methods return a background for a numeric card state. The shape and
 * body variants share the drawable and strokeRadius fields, so the corner radius is converted from
 * dp to pixels only on the first of those calls.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class Card extends ImageView  {

    final static String ADDRESS_OF_BODY_CARDS_GAME_RESOURCES = "game/body_cart/";
    final static String ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES = "game/finding_shapes/";
    final static String ADDRESS_OF_MATCHING_SOUND = "game/matching_game/";
    final static String NAME_OF_SELECT_MATCHING_SOUND = "select.mp3";
    final static String NAME_OF_CORRECT_MATCHING_SOUND = "correct_move.mp3";
    final static String NAME_OF_WRONG_MATCHING_SOUND = "wrong_move.mp3";
    final static String ADDRESS_OF_ANIMALS_AND_FRUITS_RESOURCE_IN_ASSETS = "game/word_packages/";
    final static String POSTFIX_OF_NAME_ANIMAL_SOUND_IN_ASSET = "_voice";
    final static String NAME_OF_ANIMALS_SOUNDS_IN_ASSETS = "matching_1";
    final static String ADDRESS_OF_NUMBER_IMAGE_IN_ASSETS = "game/numbers/";
    final static String ADDRESS_OF_NUMBER_SOUND_IN_ASSET = "game/numbers_balloons/";
    final static String ADDRESS_OF_ALPHABETS_IMAGE_IN_ASSETS = "game/global/letter/images/";
    final static String NAME_OF_ALPHABETS_IN_ASSETS = "letters";
    final static String ADDRESS_OF_ALPHABETS_SOUNDS_IN_ASSETS = "game/global/letter/sounds/letter-name_audio/";

    /**
     * Stroke width in pixels, applied only to the plain GradientDrawable that the shape and body
     * drawable methods return.
     */
    final int stokeSize = 1;
    /**
     * Starts as a dp amount and is replaced by its pixel value on the first
     * createDrawableOfShapeCards or createDrawableOfBodyCards call, after which it is already in
     * pixels.
     */
    float strokeRadius = 10;
    /**
     * Set by state 1 and kept between calls, so any later non-bitmap state reuses the last colour
     * stored here; it starts at 0.
     */
    int strokeColorCode = 0;
    int topAndBottomPadding =5;
    int rightAndLeftPadding = 10;

    /**
     * Null until the first shape or body drawable call, and that null check is what keeps the
     * dp-to-pixel conversion of strokeRadius to a single run.
     */
    GradientDrawable drawable;

    /**
     * Holds the sound path of the last shape select so that playShapeCardClickForSpellListenSound
     * can replay it; several play methods replace it with an empty builder.
     */
    StringBuilder addressBuilder;
    StringBuilder addressOfImageSB;

    boolean isBackVisible;
    /**
     * Set by the caller before buildImageOnBodyCard, which derives the card's padding from it.
     */
    public int cartHeight;

    Context mContext;

    OnCardInteractionsListener onCardInteractionsListener;
    /**
     * Each build method resets this to false, so reusing a card for a new word clears its solved
     * state.
     */
    boolean isSolved;
    Word mWord;
    String mWordName;
    Drawable drawableOnCard;

    /**
     * Only buildImageOnCard assigns this, and the matching-game play methods switch on it.
     */
    MatchingGameSubCategory mMatchingGameSubCategory;

    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;


    public Card(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * creating image on games cards
     *
     * @param mode  get the mode from MatchingGameSubCategory
     * @param mWord the word want to display on card
     */
    public void buildImageOnCard(MatchingGameSubCategory mode, Word mWord) {
        isSolved = false;
        this.mWord = mWord;
        mWordName = mWord.getWordName();
        mMatchingGameSubCategory = mode;
        addressOfImageSB = new StringBuilder();
        // Picks the asset path by mode, for example ALPHABET with name "a" gives
        // game/global/letter/images/letters/a.png and NUMBERS with "3" gives game/numbers/3.png.
        switch (mode) {
            case ALPHABET:
                addressOfImageSB.append(ADDRESS_OF_ALPHABETS_IMAGE_IN_ASSETS).append(NAME_OF_ALPHABETS_IN_ASSETS).append("/")
                        .append(mWordName).append(".png");

                break;

            case NUMBERS:
                addressOfImageSB.append(ADDRESS_OF_NUMBER_IMAGE_IN_ASSETS).append(mWordName).append(".png");

                break;

            case ANIMALS:
                // Animals and fruits take their folder from GamePackageManager for the given word,
                // then add "/" and the word name with .png.
                addressOfImageSB.append(GamePackageManager.getAnimalAddressInMatchingGame(mWord)).append("/")
                        .append(mWordName).append(".png");
                break;

            case FRUITS:
                addressOfImageSB.append(GamePackageManager.getFruitAddressInMatchingGame(mWord)).append("/")
                        .append(mWordName).append(".png");

                break;

        }
        // Stored in drawableOnCard, which the shape and body builders also test for null. A card
        // built here first therefore keeps the default padding values in later shape builds.
        drawableOnCard = BackgroundHelper.getDrawableFromAssets(mContext, addressOfImageSB.toString());
        // Padding in raw pixels, in left, top, right, bottom order: 5 at the sides and 10 at top
        // and bottom.
        this.setPadding(5,10,5,10);
        this.setImageDrawable(drawableOnCard);
    }

    /**
     * creating image on shape new game cards
     * @param mWord the word want to display on card
     */
    public void buildImageOnShapeCard(Word mWord){
        isSolved=false;
        this.mWord = mWord;
        mWordName = mWord.getWordName();
        addressOfImageSB= new StringBuilder();
        addressOfImageSB.append(ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES).append("images/").
                append(mWord.getWordName()).append(".png");

        // Padding is computed only while the card has no picture yet, so later rebuilds of the
        // same card reuse the first values.
        if(drawableOnCard==null) {
            topAndBottomPadding = (int) UnitConverter.convertPixelsToDp(mContext, 20);
            rightAndLeftPadding = (int) UnitConverter.convertPixelsToDp(mContext, 20);
        }
        drawableOnCard=  BackgroundHelper.getDrawableFromAssets(mContext, addressOfImageSB.toString());
        this.setPadding(topAndBottomPadding,rightAndLeftPadding,topAndBottomPadding,rightAndLeftPadding);
        this.setImageDrawable(drawableOnCard);
    }

    /**
     * setting the word's image on body game cards
     *
     * @param mWord the word want to display on card
     */
    public void buildImageOnBodyCard(Word mWord) {
        isSolved=false;
        this.mWord = mWord;
        mWordName = mWord.getWordName();
        addressOfImageSB = new StringBuilder();
        addressOfImageSB.append("game/word_packages/").append("images/").
                append(mWord.getWordName()).append(".png");

        if(drawableOnCard==null) {
            topAndBottomPadding = (int) UnitConverter.convertPixelsToDp(mContext, 30);
            topAndBottomPadding = 10;
            rightAndLeftPadding = (int) UnitConverter.convertPixelsToDp(mContext, 20);
            rightAndLeftPadding = 5;
        }

        // The picture comes from GamePackageManager.getWordDrawable for the word.
        drawableOnCard = GamePackageManager.getWordDrawable(mContext,mWord);
        // Padding is one fifteenth of cartHeight on every side, for example 150 px gives 10 px. It
        // is 0 if cartHeight was never set.
        this.setPadding(cartHeight / 15, cartHeight / 15, cartHeight / 15, cartHeight / 15);

        this.setImageDrawable(drawableOnCard);
    }


    public boolean isSolved() {
        return isSolved;
    }

    public void setIsSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    public String getWordName() {
        return mWordName;
    }

    public boolean isBackVisible() {
        return isBackVisible;
    }

    public void setIsBackVisible(boolean isBackVisible) {
        this.isBackVisible = isBackVisible;
    }

    /**
     * playing card's word sound on select
     */
    public void playCardSelectSound() {
        // Needs buildImageOnCard to have run, since switching on a null enum throws
        // NullPointerException.
        switch (mMatchingGameSubCategory) {
            case ALPHABET:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onSelect(ADDRESS_OF_ALPHABETS_SOUNDS_IN_ASSETS + mWordName + ".mp3");
                break;

            case NUMBERS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onSelect(ADDRESS_OF_NUMBER_SOUND_IN_ASSET + mWordName + ".mp3");

                break;

            case ANIMALS:
                if (onCardInteractionsListener != null) {
                    // Animals with their own voice get
                    // game/word_packages/matching_1/<name>_voice.mp3; others fall back to the
                    // shared select sound.
                    if (GamePackageManager.hasAnimalVoice(mWord))
                        onCardInteractionsListener.onSelect(ADDRESS_OF_ANIMALS_AND_FRUITS_RESOURCE_IN_ASSETS + NAME_OF_ANIMALS_SOUNDS_IN_ASSETS + "/"
                                + mWordName + POSTFIX_OF_NAME_ANIMAL_SOUND_IN_ASSET + ".mp3");
                    else
                        onCardInteractionsListener.onSelect(ADDRESS_OF_MATCHING_SOUND + NAME_OF_SELECT_MATCHING_SOUND);

                }
                break;

            case FRUITS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onSelect(ADDRESS_OF_MATCHING_SOUND + NAME_OF_SELECT_MATCHING_SOUND);

                break;
        }

    }

    /**
     * playing card sound when selected card is not correct
     */
    public void playCardWrongMatchingSound() {
        // The wrong-move sound is the same for every mode.
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onWrongMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_WRONG_MATCHING_SOUND);
    }

    /**
     * playing card sound when selected card is  correct
     */
    public void playCardCorrectMatchingSound() {
        // Alphabet and numbers use the shared correct-move sound. Animals and fruits use a
        // word-specific mp3 in the same folder as the word's png.
        switch (mMatchingGameSubCategory) {
            case ALPHABET:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_CORRECT_MATCHING_SOUND);

                break;

            case NUMBERS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_CORRECT_MATCHING_SOUND);

                break;

            case ANIMALS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(GamePackageManager.getAnimalAddressInMatchingGame(mWord) + "/"
                                + mWordName + ".mp3");

                break;

            case FRUITS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(GamePackageManager.getFruitAddressInMatchingGame(mWord) + "/"
                            + mWordName + ".mp3");

                break;
        }

    }

    /**
     * playing card sound when clicked in spellListenGameMatchingGame
     */
    public void playCardClickForSpellListenSound() {
        // Unlike playCardSelectSound, animals and fruits report here through onCorrectMove with
        // the word's own sound.
        switch (mMatchingGameSubCategory) {
            case ALPHABET:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onSelect(ADDRESS_OF_ALPHABETS_SOUNDS_IN_ASSETS + mWordName + ".mp3");
                break;

            case NUMBERS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onSelect(ADDRESS_OF_NUMBER_SOUND_IN_ASSET + mWordName + ".mp3");
                break;

            case ANIMALS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(GamePackageManager.getAnimalAddressInMatchingGame(mWord) + "/"
                             + mWordName + ".mp3");
                break;
            case FRUITS:
                if (onCardInteractionsListener != null)
                    onCardInteractionsListener.onCorrectMove(GamePackageManager.getFruitAddressInMatchingGame(mWord) + "/"
                            + mWordName + ".mp3");
                break;
        }
    }

    /**
     * playing card's word sound on select (shape game)
     */
    public void playShapeCardSelectSound() {
        // A new builder per call. The composed path, game/finding_shapes/sounds/<name>.mp3, stays
        // in addressBuilder for later replay.
        addressBuilder = new StringBuilder();
        if (onCardInteractionsListener != null) {
            addressBuilder.append(ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES).append("sounds/").append(mWordName).append(".mp3");

            onCardInteractionsListener.onSelect(String.valueOf(addressBuilder));
        }
    }

    /**
     * playing select sound on body game cards
     */
    public void playBodyCardSelectSound() {
        // Replacing addressBuilder here clears any shape path saved for replay.
        addressBuilder = new StringBuilder();
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onSelect(ADDRESS_OF_MATCHING_SOUND + NAME_OF_SELECT_MATCHING_SOUND);
    }

    /**
     * playing card's word sound when selected correct on body game
     */
    public void playBodyCardCorrectSound() {
        addressBuilder = new StringBuilder();
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onCorrectMove(String.valueOf(GamePackageManager.getWordSoundUri(mContext,mWord)));
    }

    /**
     * playing card sound when selected card is not correct (shape game)
     */
    public void playShapeCardWrongMatchingSound() {
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onWrongMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_WRONG_MATCHING_SOUND);
    }

    /**
     * playing card sound when selected card is correct (shape game)
     */
    public void playShapeCardCorrectMatchingSound() {
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onCorrectMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_CORRECT_MATCHING_SOUND);
    }

    /**
     * replaying the last selected shape card's sound (shape game)
     */
    public void playShapeCardClickForSpellListenSound() {
        // Replays the path saved by the most recent playShapeCardSelectSound, so it must follow
        // that call with no body play method in between.
        if (onCardInteractionsListener != null)
            onCardInteractionsListener.onSelect(String.valueOf(addressBuilder));

    }

    public void setOnCardInteractionsListener(OnCardInteractionsListener onCardInteractionsListener) {
        this.onCardInteractionsListener = onCardInteractionsListener;
    }

    /**
     * seting cards animation
     */
    public ObjectAnimator cardAnimation() {
        // Six keyframes over 2000 ms with a linear interpolator give five 400 ms swings of a few
        // degrees each way. The animator is returned unstarted.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0f, -7f, 7f, -5f, 5f, 0f);
        ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(this, pvhRotation);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.setDuration(2000);

        return rotationAnim;
    }


    /**
     * Builds a background for state 0, 1 or 2: a top-to-bottom gradient, or one of two solid
     * fills, each with a 5 px stroke and 15 px corners.
     */
    public GradientDrawable createDrawableOfCards(int cardState) {
        GradientDrawable gradientDrawable = null;
        int startColor = 0;
        int endColor;
        int strokeColor = 0;
        switch (cardState) {
            // Start and end colours are equal, so the gradient is lighter only in the middle.
            case 0:
                startColor = Color.parseColor("#FF35A9BA");
                endColor = Color.parseColor("#FF35A9BA");
                int centerColor = Color.parseColor("#FFA3E0E9");
                strokeColor = Color.parseColor("#FF2D7883");
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor,centerColor, endColor});
                break;
            case 1:
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#FFFFE640"));

                strokeColor = Color.parseColor("#FFFFC940");
                break;
            case 2:
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#FF7DD2DF"));

                strokeColor = Color.parseColor("#FF2D7883");
                break;
        }
        // Shape, stroke and corner radius are applied after the switch, in common for every state.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(5, strokeColor);
        gradientDrawable.setCornerRadius(15f);
        return gradientDrawable;
    }


    /**
     * States 0 and 2 return a rounded bitmap of the folded or unfolded card image from the shape
     * assets. Other states return a plain rounded rectangle.
     */
    public Drawable createDrawableOfShapeCards(int cardState) {
        addressOfImageSB = new StringBuilder();
        Bitmap bitmap;
        // The conversion runs only while drawable is still null. Because drawable is assigned just
        // below, strokeRadius is converted once per card across both shape and body calls.
        if (drawable == null) {
            strokeRadius = UnitConverter.convertDpToPixel(mContext, strokeRadius);
        }
        // A new GradientDrawable is made on every call, even when a bitmap path returns early.
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        switch (cardState) {
            // The rounded bitmap uses the same pixel corner radius as the plain drawable, and it
            // gets no stroke.
            case 0:
                addressOfImageSB.append(ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES).append("images/").
                        append("fold").append(".png");

                bitmap =BackgroundHelper.getBitmapFromAsset(mContext,addressOfImageSB.toString());

                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(strokeRadius);
                return roundedBitmapDrawable;

            // Yellow fill with a darker yellow stroke; this state is stored in strokeColorCode for
            // reuse.
            case 1:
                drawable.setColor(Color.parseColor("#FFFFE640"));

                strokeColorCode = Color.parseColor("#FFFFC940");
                break;
            case 2:
                addressOfImageSB.append(ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES).append("images/").
                        append("fold_back").append(".png");

                bitmap = BackgroundHelper.getBitmapFromAsset(mContext,addressOfImageSB.toString());
                RoundedBitmapDrawable roundedBitmapDrawable2 = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable2.setCornerRadius(strokeRadius);

                return roundedBitmapDrawable2;

        }
        // Reached only for states other than 0 and 2.
        drawable.setStroke(stokeSize, strokeColorCode);
        drawable.setCornerRadius(strokeRadius);
        return drawable;
    }

    /**
     * Same flow as createDrawableOfShapeCards, but the fold images are read straight from
     * game/body_cart/ with no images/ subfolder.
     */
    public Drawable createDrawableOfBodyCards(int cardState) {
        addressOfImageSB = new StringBuilder();
        Bitmap bitmap;
        if (drawable == null) {
            strokeRadius = UnitConverter.convertDpToPixel(mContext, strokeRadius);
        }
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        switch (cardState) {
            case 0:
                addressOfImageSB.append(ADDRESS_OF_BODY_CARDS_GAME_RESOURCES).
                        append("fold").append(".png");

                bitmap =BackgroundHelper.getBitmapFromAsset(mContext,addressOfImageSB.toString());

                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(strokeRadius);
                return roundedBitmapDrawable;

            case 1:
                drawable.setColor(Color.parseColor("#FFFFE640"));

                strokeColorCode = Color.parseColor("#FFFFC940");
                break;
            case 2:
                addressOfImageSB.append(ADDRESS_OF_BODY_CARDS_GAME_RESOURCES).
                        append("fold_back").append(".png");

                bitmap = BackgroundHelper.getBitmapFromAsset(mContext,addressOfImageSB.toString());
                RoundedBitmapDrawable roundedBitmapDrawable2 = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable2.setCornerRadius(strokeRadius);

                return roundedBitmapDrawable2;

        }
        drawable.setStroke(stokeSize, strokeColorCode);
        drawable.setCornerRadius(strokeRadius);
        return drawable;
    }

    // interface
    public interface OnCardInteractionsListener {
        void onSelect(String wordName);

        void onClickForSpellListen(String wordName);

        void onWrongMove(String wordName);

        void onCorrectMove(String wordName);
    }


}
