/*
 * Draws one tappable game item with a letter on it, built from asset images such as a balloon,
 * plane, bird, rocket, ball, butterfly or second balloon style, and animates and sounds it when
 * tapped. A caller constructs the view and calls build with the letter, colors, width, correctness
 * flag and item kind. build picks one build*View method, which loads the images, tints them by
 * multiplication with the background color, sizes them from the image aspect ratio and stacks them
 * with the letter in this FrameLayout. startClickAnimation then plays an explode-and-fly-away
 * sequence for a correct item or a short sideways wobble for a wrong one. All instances share one
 * static SoundManager, created when the first instance attaches to a window and released when the
 * last one detaches.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.enumeration.ColorItems;

import java.util.Random;

/**
 * Child views are created once and reused. Each build call keeps the existing ImageViews and
 * TextView, adds them only if they have no parent, and resets visibility and scale, so one
 * instance can be rebuilt with a new letter or kind after an animation has hidden or shrunk it.
 */
public class ColorItemView extends FrameLayout {

    /**
     * Asset folder prefix; every image name below is appended to it and read through
     * BackgroundHelper. It is package-visible, unlike the sound folder, so other classes in this
     * package can build the same paths.
     */
    final static String ADDRESS_OF_IMAGES = "game/global/color_item_view/images/";
    private final static String ADDRESS_OF_SOUNDS = "game/global/color_item_view/sounds/";

    private final static String NAME_OF_BALL_BACKGROUND_IMAGE = "ball_bg.png";
    private final static String NAME_OF_BALL_FOREGROUND_IMAGE = "ball_fg.png";

    final static String NAME_OF_BALLOON_BACKGROUND_IMAGE = "ballon_bg.png";
    final static String NAME_OF_BALLOON_FOREGROUND_IMAGE = "ballon_fg.png";
    final static String NAME_OF_EXPLODE_BACKGROUND_IMAGE = "ballon_explode_bg.png";
    final static String NAME_OF_EXPLODE_FOREGROUND_IMAGE = "ballon_explode_fg.png";

    final static String NAME_OF_BIRD_BACKGROUND_IMAGE = "bird_bg.png";
    final static String NAME_OF_BIRD_FOREGROUND_IMAGE = "bird_fg.png";

    final static String NAME_OF_BALLOON2_BACKGROUND_IMAGE = "balloon2_bg.png";
    final static String NAME_OF_BALLOON2_FOREGROUND_IMAGE = "balloon2_fg.png";

    final static String NAME_OF_PLANE_BACKGROUND_IMAGE = "plane_bg.png";

    private final static String NAME_OF_ROCKET_BACKGROUND_IMAGE = "rocket_bg.png";
    private final static String NAME_OF_ROCKET_FOREGROUND_IMAGE = "rocket_fg.png";

    private final static String NAME_OF_BUTTERFLY_BACKGROUND_IMAGE = "butterfly_bg.png";
    private final static String NAME_OF_BUTTERFLY_FOREGROUND_IMAGE = "butterfly_fg.png";


    /**
     * File names of the three sound effects, each joined to ADDRESS_OF_SOUNDS in setSounds.
     */
    private final static String NAME_OF_BALLOON_CORRECT_MOVE_SOUND = "balloon_correct_move.mp3";
    private final static String WRONG_MOVE_SOUND = "balloon_wrong_move.mp3";
    private final static String EXPLODE_SOUND = "balloon_explode.mp3";

    /**
     * Keys under which setSounds registers the files and by which the play* methods look them up,
     * so each key must match between addSound and playSound.
     */
    private final static String CORRECT_SELECT_SOUND_KEY = "balloon_correct_select_sound";
    private final static String WRONG_SELECT_SOUND_KEY = "balloon_wrong_select_sound";
    private final static String EXPLODE_SOUND_KEY = "balloon_explode_sound";


    /**
     * Passed to the SoundManager constructor, kept equal to the three addSound calls in setSounds.
     */
    private final static int NUMBER_OF_SOUND_EFFECTS = 3;
//region Balloon Color Variables
    private int mTextColor;

    /**
     * The letter color is used by the balloon, plane, butterfly and ball layouts, while the bird,
     * rocket and balloon2 layouts draw the letter in black regardless of it.
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Setters here only store the value; the child views pick it up at the next build call, so
     * changing a color after build does not repaint the item.
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * ARGB tint multiplied into the item images with PorterDuff MULTIPLY, and reused in
     * startCorrectMoveAnimation as the letter color. The value -1 is 0xFFFFFFFF, opaque white,
     * which the ball and balloon2 layouts treat specially with a light grey tint.
     */
    private int mBackColor;

    public int getBackColor() {
        return mBackColor;
    }

    public void setBackColor(int backColor) {
        this.mBackColor = backColor;
    }

    /**
     * build stores the letter upper-cased, while setLetter stores the string exactly as given.
     */
    private String mLetter;

    public String getLetter() {
        return mLetter;
    }

    public void setLetter(String letter) {
        this.mLetter = letter;
    }

    /**
     * Chooses the branch of startClickAnimation: true explodes the item and flies it away, false
     * plays the wrong-move wobble.
     */
    private boolean isCorrect;

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }
//endregion

    private ImageView backgroundImageView, foregroundImageView;
    /**
     * Each child view stays null until the first build call that needs it; foregroundImageView
     * stays null if only the plane layout has ever been built, which is why the click animation
     * checks it for null.
     */
    private TextView letterTextView;
    private Context mContext;
    /**
     * Static and shared by every instance, and replaced each time the attach count rises from
     * zero. It is null until the first instance attaches, so the play* methods need at least one
     * attached ColorItemView.
     */
    private static SoundManager mSoundManager;
    /**
     * Number of instances currently attached to a window, changed only in the attach and detach
     * callbacks, which Android calls on the UI thread.
     */
    private static int sAttachedCount;
    /**
     * Item kind chosen in build; it decides which build*View method lays out the children.
     */
    private ColorItems selectedColorItem;
    /**
     * viewWidth is the width handed to build, and viewHeight is derived from it by the chosen
     * build*View method. Both are package-visible and stay 0 until build runs.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Returns the height computed from the background image's aspect ratio. For example, a width
     * of 200 with a reported ratio of 0.8 gives 250.
     */
    public int getViewHeight() {
        //Build method must run before calling this method.
        return viewHeight;
    }

    public int getViewWidth() {
        //Build method must run before calling this method.
        return viewWidth;
    }

    /**
     * Direction of the next wrong-move shove. startWrongMoveAnimation flips it before use, so the
     * first wrong tap moves left (-1) and later ones alternate right, left, and so on.
     */
    int randomSign = 1;

    /**
     * Keeps the context for creating child views, loading assets and creating the shared
     * SoundManager; no children exist until build is called.
     */
    public ColorItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Replaces the static SoundManager with a new one bound to this instance's context and
     * registers the three effects under their keys. It is called only when the attach count goes
     * from zero to one.
     */
    private void setSounds() {
        mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        mSoundManager.addSound(WRONG_SELECT_SOUND_KEY, ADDRESS_OF_SOUNDS + WRONG_MOVE_SOUND);
        mSoundManager.addSound(CORRECT_SELECT_SOUND_KEY, ADDRESS_OF_SOUNDS + NAME_OF_BALLOON_CORRECT_MOVE_SOUND);
        mSoundManager.addSound(EXPLODE_SOUND_KEY, ADDRESS_OF_SOUNDS + EXPLODE_SOUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The post-increment compares the count before this attach, so only the first attached
        // instance loads the sounds and later ones reuse the shared manager.
        if (sAttachedCount++ == 0)
            setSounds();
    }

    /**
     * The pre-decrement makes the count reach zero only on the last detach. After release, a later
     * attach finds the count at zero again and creates a fresh manager through setSounds.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //Release all resource loaded into memory once no item view is attached.
        if (--sAttachedCount == 0)
            mSoundManager.release();
    }

    /**
     * Each play method looks up its key in the shared manager, so it needs at least one attached
     * instance, since mSoundManager is null before the first attach.
     */
    public void playWrongMoveSound() {
        mSoundManager.playSound(WRONG_SELECT_SOUND_KEY);
    }

    public void playCorrectMoveSound() {
        mSoundManager.playSound(CORRECT_SELECT_SOUND_KEY);
    }

    public void playExplodeSound() {
        mSoundManager.playSound(EXPLODE_SOUND_KEY);
    }

    /**
     * Stores the item data, sets wrap-content layout params on this view, then dispatches on
     * selectedColorItem to one build*View method, which computes viewHeight and lays out the
     * children. letter and selectedColorItem must be non-null, because toUpperCase and the enum
     * switch both dereference them. A kind with no case here leaves the children as the previous
     * build left them.
     */
    public void build(String letter, int backgroundColor, int textColor, int viewWidth, boolean isCorrect, ColorItems selectedColorItem) {
        mLetter = letter.toUpperCase();
        mBackColor = backgroundColor;
        mTextColor = textColor;

        this.viewWidth = viewWidth;
        this.isCorrect = isCorrect;
        this.selectedColorItem = selectedColorItem;

        // Runs before the kind-specific layout, so this view wraps its children, whose size the
        // build*View method fixes at viewWidth by viewHeight.
        buildMainLayout();

        switch (this.selectedColorItem) {
            case BALLOON: {
                buildBalloonView();
                break;
            }
            case PLANE: {
                buildPlaneView();
                break;
            }
            case BIRD: {
                buildBirdView();
                break;
            }
            case ROCKET: {
                buildRocketView();
                break;
            }
            case BALL: {
                buildBallView();
                break;
            }
            case BUTTERFLY: {
                buildButterflyView();
                break;
            }
            case BALLOON2: {
                buildBalloon2View();
                break;
            }
        }
    }

    /**
     * The unqualified LayoutParams resolves to the inherited FrameLayout.LayoutParams;
     * wrap-content with zero margins lets this view take the size of its fixed-size children.
     */
    private void buildMainLayout() {

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        this.setLayoutParams(params);

    }

    /**
     * Balloon layout: a tinted background, then the letter, then an untinted foreground added last
     * so it draws over the letter, all centered in a viewWidth by viewHeight box.
     */
    private void buildBalloonView() {

        //Set Balloon Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BALLOON_BACKGROUND_IMAGE);
        // MULTIPLY scales each image channel by the tint, so white parts of the image take
        // mBackColor and dark parts stay dark.
        backImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        // Height follows the image's aspect ratio as DisplayScreenUtils reports it, and the cast
        // truncates. For example, a width of 200 and a ratio of 0.75 give 266.67, stored as 266.
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        // Views are created only on the first build, so a rebuilt item reuses the same children.
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);

        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Balloon Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);

        // The foreground is loaded straight from assets with no color filter, so it keeps its own
        // colors.
        BackgroundHelper.setBackgroundFromAssets(foregroundImageView, ADDRESS_OF_IMAGES + NAME_OF_BALLOON_FOREGROUND_IMAGE);

        //Set Letter TextView
        int textSize = viewHeight / 2;
        // The letter spans the full width with centered gravity, so it is centered horizontally.
        // Its size is half the item height in pixels, for example 133px for a height of 266.
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        // setY(0) clears any vertical offset left by an earlier build of another kind, since the
        // other layouts shift the letter down with setY.
        letterTextView.setY(0);
        // COMPLEX_UNIT_PX makes the size raw pixels, so the letter scales with viewHeight rather
        // than with the user's font settings.
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(mTextColor);
        letterTextView.setText(mLetter);

        // Children are added only when they have no parent, and later children draw on top. The
        // drawing order is therefore fixed by the first build, and a rebuild of another kind keeps
        // that first order.
        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //2
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //3

        // Visibility is restored because the click animation hides the letter and sets both images
        // GONE.
        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        // Scale is reset because both click animations change this view's scale, and the
        // correct-move one ends at 0.
        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Plane layout: one tinted image with the letter on top. foregroundImageView is neither
     * created, sized nor shown here.
     */
    private void buildPlaneView() {

        //Set Plane Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_PLANE_BACKGROUND_IMAGE);
        backImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);

        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Letter TextView
        int marginTop = viewHeight / 4;
        // The letter sits a quarter of the height down and is sized at height/3.4. For example, a
        // height of 170 gives an offset of 42 and a size of 50px.
        int textSize = (int) ((double) viewHeight / 3.4);
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(mTextColor);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //2

        // Only the two views this layout uses are made visible.
        backgroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Bird layout: the foreground image carries the tint while the background stays untinted, and
     * the letter is drawn between them in black.
     */
    private void buildBirdView() {

        //Set Bird Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BIRD_BACKGROUND_IMAGE);
        Drawable foreImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BIRD_FOREGROUND_IMAGE);
        foreImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        // Height comes from the untinted background image's ratio, and the foreground is stretched
        // to the same box.
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);
        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Bird Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);
        BackgroundHelper.setViewBackground(foregroundImageView, foreImageDrawable);

        //Set Letter TextView
        int marginTop = viewHeight / 3;
        // Offset and size are both height/3, so a height of 150 puts a 50px letter 50px down.
        int textSize = viewHeight / 3;
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Black is used instead of mTextColor, so setTextColor has no effect on this layout.
        letterTextView.setTextColor(Color.BLACK);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //2
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //3

        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Rocket layout: a tinted background, an untinted foreground, and the letter added last so it
     * draws over both.
     */
    private void buildRocketView() {

        //Set Rocket Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_ROCKET_BACKGROUND_IMAGE);
        backImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);

        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Rocket Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);

        BackgroundHelper.setBackgroundFromAssets(foregroundImageView, ADDRESS_OF_IMAGES + NAME_OF_ROCKET_FOREGROUND_IMAGE);

        //Set Letter TextView
        int marginTop = viewHeight / 5;
        // The letter offset is a fifth of the height and its size a third, so a height of 300
        // gives 60 down and 100px.
        int textSize = viewHeight / 3;
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(Color.BLACK);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //2
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //3

        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Butterfly layout: an untinted background, a tinted foreground, and the letter on top in
     * mTextColor.
     */
    private void buildButterflyView() {

        //Set Butterfly Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BUTTERFLY_BACKGROUND_IMAGE);
        Drawable foreImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BUTTERFLY_FOREGROUND_IMAGE);
        foreImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);
        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Butterfly Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);
        BackgroundHelper.setViewBackground(foregroundImageView, foreImageDrawable);

        //Set Letter TextView
        int marginTop = (int) ((double) viewHeight / 3.7);
        // The offset is height/3.7, truncated. For the size, integer division happens before the
        // multiply: a height of 254 gives 254/5 = 50, then 100px rather than 101, with an offset
        // of 68.
        int textSize = viewHeight / 5 * 2;
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(mTextColor);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //2
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //3

        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Ball layout: a tinted foreground, a background left untinted except for white items, and the
     * letter on top with a right margin.
     */
    private void buildBallView() {

        //Set Ball Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BALL_BACKGROUND_IMAGE);
        Drawable foreImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BALL_FOREGROUND_IMAGE);
        foreImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        // For a white ball (-1 is 0xFFFFFFFF), the background, left untinted for every other
        // color, is multiplied by a light grey.
        if (mBackColor == -1)
            backImageDrawable.setColorFilter(Color.rgb(245, 245, 245), PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);
        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Ball Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);
        BackgroundHelper.setViewBackground(foregroundImageView, foreImageDrawable);

        //Set Letter TextView
        int marginTop = (int) ((double) viewHeight / 3.7);
        // The letter offset is height/3.7 and its size height/2.1, both truncated. For example, a
        // height of 200 gives 54 down and 95px.
        int textSize = (int) ((double) viewHeight / 2.1);
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The right margin narrows the full-width text box from the right only, so the centered
        // letter shifts left by half of it. For example, a height of 140 gives a 20px margin and a
        // 10px shift.
        letterParams.setMargins(0, 0, viewHeight / 7, 0); //Don't change this rule

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0); // Don't change this rule
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(mTextColor);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //2
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //3

        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Balloon2 layout: an untinted background, a tinted foreground, and the letter on top in
     * black.
     */
    private void buildBalloon2View() {

        //Set Balloon2 Background
        Drawable backImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BALLOON2_BACKGROUND_IMAGE);
        Drawable foreImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_BALLOON2_FOREGROUND_IMAGE);
        foreImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
        // For white (-1), the foreground's MULTIPLY tint is replaced by a near-white grey;
        // setColorFilter replaces the filter set on the line above rather than combining with it.
        if (mBackColor == -1)
            foreImageDrawable.setColorFilter(Color.rgb(250, 250, 250), PorterDuff.Mode.MULTIPLY);
        double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(backImageDrawable);
        viewHeight = (int) ((double) viewWidth / bgAspectRatio);
        if (backgroundImageView == null)
            backgroundImageView = new ImageView(mContext);
        LayoutParams backgroundParams = new LayoutParams(viewWidth, viewHeight);
        backgroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        backgroundImageView.setLayoutParams(backgroundParams);
        BackgroundHelper.setViewBackground(backgroundImageView, backImageDrawable);

        //Set Balloon2 Foreground
        if (foregroundImageView == null)
            foregroundImageView = new ImageView(mContext);
        LayoutParams foregroundParams = new LayoutParams(viewWidth, viewHeight);
        foregroundParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        foregroundImageView.setLayoutParams(foregroundParams);
        BackgroundHelper.setViewBackground(foregroundImageView, foreImageDrawable);

        //Set Letter TextView
        int marginTop = (int) ((double) viewHeight / 6.3);
        // The offset is height/6.3, truncated, and the size height/3. For example, a height of 200
        // gives 31 down and 66px.
        int textSize = viewHeight / 3;
        LayoutParams letterParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 0);

        if (letterTextView == null)
            letterTextView = new TextView(mContext);
        letterTextView.setPadding(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);
        letterTextView.setGravity(Gravity.CENTER);
        letterTextView.setY(marginTop);
        letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        letterTextView.setTextColor(Color.BLACK);
        letterTextView.setText(mLetter);

        if (backgroundImageView.getParent() == null)
            this.addView(backgroundImageView); //1
        if (foregroundImageView.getParent() == null)
            this.addView(foregroundImageView); //2
        if (letterTextView.getParent() == null)
            this.addView(letterTextView); //3

        backgroundImageView.setVisibility(VISIBLE);
        foregroundImageView.setVisibility(VISIBLE);
        letterTextView.setVisibility(VISIBLE);

        this.setScaleX(1f);
        this.setScaleY(1f);

    }

    /**
     * Returns false, with no sound or animation, when this view's Y is above its parent's top;
     * otherwise it starts the correct or wrong sequence and returns true. durationMillis is the
     * whole budget, which the two branches split differently.
     */
    public boolean startClickAnimation(ColorItems selectedItem, float destX, float destY, int durationMillis) {

        //Items with a negative Y position don't react to clicks.
        if (this.getY() < 0)
            return false;

        // Correct branch: swap in the exploded image and pop it from scale 0 to 1. When the pop
        // ends, the listener hides both images and flies the view with its letter to destX, destY.
        if (isCorrect) {

            //Explode the Balloon
            playExplodeSound();

//region Change Balloon Background
            Drawable newBackImageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_IMAGES + NAME_OF_EXPLODE_BACKGROUND_IMAGE);
            // The explode image gets the same tint and its own aspect-ratio height, which may
            // differ from viewHeight. The new params set no gravity, so FrameLayout places the
            // image at the top-start instead of centered.
            newBackImageDrawable.setColorFilter(mBackColor, PorterDuff.Mode.MULTIPLY);
            double bgAspectRatio = DisplayScreenUtils.getImageSideRatio(newBackImageDrawable);
            int imageHeight = (int) ((double) viewWidth / bgAspectRatio);
            LayoutParams params = new LayoutParams(viewWidth, imageHeight);
            backgroundImageView.setLayoutParams(params);
            BackgroundHelper.setViewBackground(backgroundImageView, newBackImageDrawable);
//endregion

//region Set Animations
            int scaleMillis = durationMillis / 6;
            int moveMillis = durationMillis / 6 * 5;

            //Explode Balloon with Shine
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);

            ObjectAnimator scalingAnimator = ObjectAnimator.ofPropertyValuesHolder(backgroundImageView, scaleX, scaleY);
            // foregroundImageView is null if every earlier build was the plane layout. Otherwise
            // it is resized to the explode box and its image cleared, so only the explosion shows.
            if (foregroundImageView != null) {
                foregroundImageView.setLayoutParams(params);
                BackgroundHelper.setViewBackground(foregroundImageView, null);
            }

            scalingAnimator.setInterpolator(new AccelerateInterpolator());
//endregion

//region Set Parent Animation Sequence
            AnimatorSet animationSequence = new AnimatorSet();
            animationSequence.play(scalingAnimator);
            // setDuration on the set overrides the child animator's duration, so scaleMillis
            // governs the pop.
            animationSequence.setDuration(scaleMillis);
            animationSequence.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The letter is hidden during the pop, and startCorrectMoveAnimation shows it
                    // again.
                    letterTextView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // GONE on both images leaves the letter as the only visible child during the
                    // flight.
                    backgroundImageView.setVisibility(GONE);
                    if (foregroundImageView != null)
                        foregroundImageView.setVisibility(GONE);

                    playCorrectMoveSound();
                    // The flight starts only after the pop ends, chaining the two phases through
                    // this listener; cancelling the set still calls onAnimationEnd, which would
                    // also start the flight.
                    startCorrectMoveAnimation(destX, destY, moveMillis);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animationSequence.start();
//endregion


        } else {
            // Wrong branch: a sound plus a wobble lasting a third of the budget, for example 333ms
            // for 1000ms.
            playWrongMoveSound();
            int millis = durationMillis / 3;
            startWrongMoveAnimation(millis);
        }

        return true;

    }

    //Wrong Move Animation
    private void startWrongMoveAnimation(int durationMillis) {

        //Create an animation sequence move animation
        randomSign *= -1;
        Random random = new Random();
        float x = this.getX();
        // The shove offset lies between a quarter and just under half the width, so a width of 200
        // gives 50 to 99px. nextInt needs a positive bound, so viewWidth must be at least 4.
        int offset = viewWidth / 4 + random.nextInt(viewWidth / 4);

        // The shove is not undone: X ends offset pixels from where it started, while scale and
        // rotation return to their start values.
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("X", x, x + (randomSign * offset));
        // Squash-and-stretch keyframes make the view narrower and taller mid-animation, then
        // return both scales to 1 at the end.
        PropertyValuesHolder valuesHolderSx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
        PropertyValuesHolder valuesHolderSy = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
        ObjectAnimator scalingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolderSx, valuesHolderSy);
        scalingAnimator.setInterpolator(new AccelerateInterpolator(0.4f));

        ObjectAnimator translateAnimationWrong = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolderX);
        translateAnimationWrong.setInterpolator(new AccelerateInterpolator(0.4f));
        // Rotation tilts up to 20 degrees toward the shove direction and back to 0.
        float[] rotations = new float[3];
        rotations[0] = 0;
        rotations[1] = (float) (randomSign * 20);
        rotations[2] = 0;
        ObjectAnimator rotatingAnimator = ObjectAnimator.ofFloat(this, "rotation", rotations);

        AnimatorSet animatorSetWrong = new AnimatorSet();
        // All three animators play together, and setDuration on the set applies durationMillis to
        // each.
        animatorSetWrong.play(scalingAnimator).with(translateAnimationWrong).with(rotatingAnimator);
        animatorSetWrong.setDuration(durationMillis);
        animatorSetWrong.start();

    }

    //Correct Move Animation
    private void startCorrectMoveAnimation(float destX, float destY, int durationMillis) {

        // Shows the letter again, now in the item's background color, since the tinted images are
        // gone.
        letterTextView.setVisibility(VISIBLE);
        letterTextView.setTextColor(mBackColor);
        float x = this.getX();
        float y = this.getY();

        // Re-centers the letter in this view at wrap-content size; any setY offset from the build
        // still applies on top.
        LayoutParams letterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER;
        letterParams.setMargins(0, 0, 0, 0);
        letterTextView.setLayoutParams(letterParams);

        //Create an animation sequence move animation
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("X", x, destX);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat("Y", y, destY);
        // Scale overshoots to 1.25, drops to 0.8 and ends at 0, so the view disappears on arrival;
        // the next build resets the scale to 1.
        PropertyValuesHolder valuesHolderSx = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.25f, .8f, 0f);
        PropertyValuesHolder valuesHolderSy = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.25f, .8f, 0f);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolderSx, valuesHolderSy);

        ObjectAnimator translateAnimation = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolderX, valuesHolderY);
        translateAnimation.setInterpolator(new LinearInterpolator());

        // Two full turns (720 degrees) over the flight, speeding up, ending at an angle that looks
        // the same as 0.
        ObjectAnimator rotatingAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 720);
        rotatingAnimator.setInterpolator(new AccelerateInterpolator(0.4f));


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimation).with(translateAnimation).with(rotatingAnimator);

        // The set's duration applies to all three animators, so they finish together at destX,
        // destY.
        animatorSet.setDuration(durationMillis);
        animatorSet.start();

    }


}
