/*
 * Builds and shows a settings dialog in code, with no layout XML. It has a row of five icon tiles
 * (sound toggle, coin score, gift, share and a link button) above a phone-frame image that shows
 * either a slideshow of stored push-message pictures or a default image. The dialog reaches its
 * host activity through three interfaces, cast in onAttach and cleared in onDetach. Tile taps and
 * sound toggles are forwarded to the host, and tapping a slide opens that message's launch URL.
 * onCreate stores the context, and only after that can onCreateView compute the sizes that
 * buildView and setImageView read from fields.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.element.SilentButton;
import com.mirono.mirono.mirono.onesignal.PushMessage;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives slide taps and page-change events from the slider that setSliderSetting fills with
 * push-message pictures.
 */
public class SettingDialogFragment extends DialogFragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    /**
     * Asset folder prefix; the share and link icons and the looped background sound are loaded
     * from here, not from the dialog's own folder.
     */
    final static String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/game_categories/";
    static final String ADDRESS_OF_SETTING_DIALOG_RESOURCES = "game/setting_dialog/";
    static final String NAME_OF_BACKGROUND_IMAGE = "bg.jpg";
    static final String NAME_OF_NEW_GAME_DEFAULT = "new_game.jpg";
    static final String NAME_OF_INSTAGARM_ICON = "instagram.png";
    static final String NAME_OF_SHARE_ICON = "share.png";
    static final String NAME_OF_PINK_FLOWER_IMAGE = "flower.png";
    static final String NAME_OF_MOBILE_IMAGE = "mobile.png";
    /**
     * Used both as the fragment tag for finding an existing dialog and as the sound key, so
     * stopSound(TAG) stops the loop started by playBackgroundSound.
     */
    public static final String TAG = "setting_dialog_fragment";
    final static String NAME_OF_BACKGROUND_SOUND = "game_categories_bg.mp3";
    /**
     * Screen size in pixels, filled by calculateDimensions.
     */
    int height;
    int width;
    /**
     * Messages fetched in buildView; the slide index stored in each slide's bundle is a position
     * in this list.
     */
    ArrayList<PushMessage> pushMessageArrayList;
    int margin;
    /**
     * Dialog size in pixels; only the height comes from the screen, and the width is derived from
     * the height.
     */
    int dialogHeight;
    int dialogWidth;
    FrameLayout mainLayout;
    FrameLayout containerLayout;
    FrameLayout mobileLayout;
    private Context mContext;
    /**
     * Host callbacks; set in onAttach and null after onDetach.
     */
    private OnSettingDialogButtonsClick mListener;
    SliderLayout mDemoSlider;
    /**
     * Phone-frame size set in buildView; setImageView reuses it for margins, so it must be
     * computed first.
     */
    int mobileHeight;
    int mobileWidth;
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    MediaPlayerHelper.OnSilentStateChanged onSilentStateChanged;
    Coin scoreCoin;
    /**
     * Overwritten from MediaPlayerHelper.isSilent in buildView, then kept in step with the silent
     * button.
     */
    boolean isSilent = true;

    /**
     * Creates the fragment with an empty arguments Bundle; the varargs are not read.
     */
    public static SettingDialogFragment newInstance(Object... parameters) {
        SettingDialogFragment fragment = new SettingDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Removes any fragment already registered under TAG before showing a fresh one, so repeated
     * calls leave a single dialog. The dialog uses the no-title style with the app theme.
     */
    public static SettingDialogFragment showSettingDialog(Activity activity) {
        Fragment alert = FragmentManagerHelper.findFragmentByTag
                (activity, SettingDialogFragment.TAG);
        if (alert != null) {
            FragmentManagerHelper.removeFragment(activity, alert);
        }
        activity.getFragmentManager()
                .beginTransaction()
                .addToBackStack(null);

        SettingDialogFragment fragment = SettingDialogFragment.newInstance();
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        fragment.show(activity.getFragmentManager(),
                SettingDialogFragment.TAG);
        return fragment;
    }

    /**
     * Caches the host activity as mContext; calculateDimensions and buildView read it, so this
     * must run before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        this.getArguments();
    }

    /**
     * Example: a 1920x1080 screen gives dialogHeight 1080/1.5 = 720 and dialogWidth 720*1.6 =
     * 1152.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(mContext).y;
        width = DisplayScreenUtils.getScreenSize(mContext).x;
        dialogHeight = (int) (height / 1.5);
        dialogWidth = (int) (dialogHeight * 1.6);
        margin = (int) UnitConverter.convertDpToPixel(mContext, 12);

    }

    /**
     * Sizes must exist before buildView lays out tiles. The window is then set to the dialog size,
     * a tap outside cancels it, and the transparent window background lets the rounded corners
     * show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        calculateDimensions();
        buildView();
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return containerLayout;
    }

    /**
     * Builds the view tree containerLayout > mainLayout (inset 3dp, rounded background image) >
     * upper tile row and phone frame. It then chooses slider or default image and wires the click
     * and silent-state listeners.
     */
    private void buildView() {
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout = new FrameLayout(mContext);
        containerLayout.setLayoutParams(layoutParams1);

        GradientDrawable mainLayer = new GradientDrawable();
        mainLayer.setCornerRadius((int) (UnitConverter.convertDpToPixel(getActivity(), 10)));
        mainLayer.setColor(Color.TRANSPARENT);
        BackgroundHelper.setViewBackground(containerLayout, mainLayer);

        // The stroke is set on the same GradientDrawable instance that was just passed as the
        // background.
        mainLayer.setStroke(((int) UnitConverter.convertDpToPixel(getActivity(), 4)), Color.RED);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new FrameLayout(mContext);
        Bitmap backgroundBitmap = BackgroundHelper.getBitmapFromAsset(mContext, ADDRESS_OF_SETTING_DIALOG_RESOURCES + NAME_OF_BACKGROUND_IMAGE);
        RoundedBitmapDrawable dr =
                RoundedBitmapDrawableFactory.create(getResources(), backgroundBitmap);
        dr.setCornerRadius((int) (UnitConverter.convertDpToPixel(getActivity(), 10)));
        BackgroundHelper.setViewBackground(mainLayout, dr);
        int padding = (int) (UnitConverter.convertDpToPixel(getActivity(), 3));
        layoutParams.setMargins(padding, padding, padding, padding);
        mainLayout.setLayoutParams(layoutParams);
        containerLayout.addView(mainLayout);

        // A tap on the background area of mainLayout closes the dialog; child buttons with their
        // own listeners handle their taps first.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        FrameLayout upperLayoutLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams21 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a 1152x720 dialog: horizontalMargin 1152/30 = 38 and verticalMargin 720/33 = 21.
        // The row is also shifted down by verticalMargin through setY, on top of its top margin.
        int horizontalMargin = dialogWidth / 30;
        int verticalMargin = dialogHeight / 33;
        layoutParams21.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
        upperLayoutLayout.setLayoutParams(layoutParams21);
        upperLayoutLayout.setY(verticalMargin);
        mainLayout.addView((upperLayoutLayout));


        Drawable pinkFlowerDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SETTING_DIALOG_RESOURCES + NAME_OF_PINK_FLOWER_IMAGE);
        // Five equal tiles share the width left after three horizontal margins: (1152 - 114)/5 =
        // 207. Tile height comes from the flower drawable for that width.
        int pinkFlowerTileWidth = (dialogWidth - (3 * horizontalMargin)) / 5;
        int pinkFlowerTileHeight = (int) DisplayScreenUtils.getHeight(pinkFlowerDrawable, pinkFlowerTileWidth);
        // Leftover width is split into six gaps: (1152 - 76 - 1035)/6 = 6 px. Tile k (1 to 5) is
        // placed at x = k*spacing + (k-1)*tileWidth, giving 6, 219, 432, 645 and 858.
        int spacing = (dialogWidth - (2 * horizontalMargin) - (5 * pinkFlowerTileWidth)) / 6;

        FrameLayout pinkFlowerLayoutLayout = new FrameLayout(getActivity());
        // These are LinearLayout params although the parent is a FrameLayout; they carry the
        // width, height and gravity used here.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(pinkFlowerTileWidth, pinkFlowerTileHeight);

        layoutParams2.gravity = Gravity.CENTER_VERTICAL;

        pinkFlowerLayoutLayout.setLayoutParams(layoutParams2);
        pinkFlowerLayoutLayout.setX(spacing);
        BackgroundHelper.setViewBackground(pinkFlowerLayoutLayout, pinkFlowerDrawable);
        upperLayoutLayout.addView(pinkFlowerLayoutLayout);

        // The button starts in the stored silent state so its icon matches the current sound
        // setting.
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        SilentButton silentButton = new SilentButton(mContext, isSilent);
        // Every tile icon is a square half the tile height, centred in its tile.
        silentButton.build(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        silentButton.setLayoutParams(layoutParams3);
        pinkFlowerLayoutLayout.addView(silentButton);

        FrameLayout coin = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams22 = new FrameLayout.LayoutParams(pinkFlowerTileWidth, pinkFlowerTileHeight);

        layoutParams22.gravity = Gravity.CENTER_VERTICAL;

        coin.setLayoutParams(layoutParams22);
        coin.setX(2 * spacing + pinkFlowerTileWidth);
        BackgroundHelper.setViewBackground(coin, pinkFlowerDrawable);
        upperLayoutLayout.addView((coin));

        FrameLayout.LayoutParams layoutCoinParams = new FrameLayout.LayoutParams(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        scoreCoin = new Coin(mContext);
        scoreCoin.build(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2);
        scoreCoin.setLayoutParams(layoutCoinParams);
        // Shows the current saved score; onResume and onHiddenChanged refresh it later.
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        coin.addView(scoreCoin);

        FrameLayout giftButtonLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams23 = new FrameLayout.LayoutParams(pinkFlowerTileWidth, pinkFlowerTileHeight);

        layoutParams23.gravity = Gravity.CENTER_VERTICAL;

        giftButtonLayout.setLayoutParams(layoutParams23);
        giftButtonLayout.setX(3 * spacing + 2 * pinkFlowerTileWidth);
        BackgroundHelper.setViewBackground(giftButtonLayout, pinkFlowerDrawable);
        upperLayoutLayout.addView((giftButtonLayout));

        FrameLayout.LayoutParams layoutGiftParams = new FrameLayout.LayoutParams(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        Gift givePresent = new Gift(mContext);
        givePresent.setLayoutParams(layoutGiftParams);
        giftButtonLayout.addView(givePresent);
        // The gift animation starts as soon as the view is built.
        givePresent.startGiftAnimation();

        FrameLayout giftButton = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams24 = new FrameLayout.LayoutParams(pinkFlowerTileWidth, pinkFlowerTileHeight);

        layoutParams24.gravity = Gravity.CENTER_VERTICAL;

        giftButton.setLayoutParams(layoutParams24);
        giftButton.setX(4 * spacing + 3 * pinkFlowerTileWidth);
        BackgroundHelper.setViewBackground(giftButton, pinkFlowerDrawable);
        upperLayoutLayout.addView((giftButton));

        FrameLayout.LayoutParams layoutShareParams = new FrameLayout.LayoutParams(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        ImageButton shareUs = new ImageButton(mContext);
        // The icon is loaded from the alphabet folder prefix, not the setting-dialog folder.
        BackgroundHelper.setBackgroundFromAssets(shareUs, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_SHARE_ICON);
        shareUs.setLayoutParams(layoutShareParams);
        giftButton.addView(shareUs);

        FrameLayout instagramButtonLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams25 = new FrameLayout.LayoutParams(pinkFlowerTileWidth, pinkFlowerTileHeight);

        layoutParams25.gravity = Gravity.CENTER_VERTICAL;

        instagramButtonLayout.setLayoutParams(layoutParams25);
        instagramButtonLayout.setX(5 * spacing + 4 * pinkFlowerTileWidth);
        BackgroundHelper.setViewBackground(instagramButtonLayout, pinkFlowerDrawable);
        upperLayoutLayout.addView((instagramButtonLayout));

        FrameLayout.LayoutParams layoutParamsInstagram = new FrameLayout.LayoutParams(pinkFlowerTileHeight / 2, pinkFlowerTileHeight / 2, Gravity.CENTER);
        ImageButton reviewButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(reviewButton, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_INSTAGARM_ICON);
        reviewButton.setLayoutParams(layoutParamsInstagram);
        instagramButtonLayout.addView(reviewButton);

        mobileLayout = new FrameLayout(getActivity());
        // Example: 720/1.75 = 411 px high and 1152/1.07 = 1076 px wide. The frame is centred
        // horizontally and its top is placed at 720/2.5 = 288 px.
        mobileHeight = (int) (dialogHeight / 1.75);
        Drawable dr2 = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SETTING_DIALOG_RESOURCES + NAME_OF_MOBILE_IMAGE);
        mobileWidth = (int) (dialogWidth / 1.07);
        FrameLayout.LayoutParams layoutrapperParams = new FrameLayout.LayoutParams(mobileWidth, mobileHeight);
        layoutrapperParams.gravity = Gravity.CENTER_HORIZONTAL;
        mobileLayout.setLayoutParams(layoutrapperParams);
        mobileLayout.setY((float) (dialogHeight / 2.5));
        BackgroundHelper.setViewBackground(mobileLayout, dr2);
        mainLayout.addView(mobileLayout);

        mDemoSlider = new SliderLayout(getActivity());
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins (1076/8 = 134, 411/18 = 22, 1076/9 = 119, 22) keep the slider inside the
        // screen area of the phone image. setImageView repeats the same values.
        layoutParams4.setMargins(mobileWidth / 8, mobileHeight / 18, mobileWidth / 9, mobileHeight / 18);
        mDemoSlider.setLayoutParams(layoutParams4);
        // Gravity is set after setLayoutParams on the same params object, so it still applies when
        // the view is laid out.
        layoutParams4.gravity = Gravity.CENTER;
        mobileLayout.addView(mDemoSlider);

        pushMessageArrayList = new ArrayList<>();
        pushMessageArrayList = DataBaseTools.PushMessageTools.getNewAppMessage(getActivity());

        // With at least one stored message the slider is filled; otherwise a fixed default picture
        // is shown in the same place.
        if (pushMessageArrayList.size() > 0)
            setSliderSetting();
        else
            setImageView();

        // Both the coin and the animated gift open the same host callback. The null check skips
        // the call after onDetach.
        scoreCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onSelectGiftButton();
            }
        });
        givePresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onSelectGiftButton();
            }
        });
        // The host is told first, then the local flag is updated. Silent stops the looped sound,
        // and unsilent restarts it from the assets folder.
        silentButton.setOnSilentStateChanged(new MediaPlayerHelper.OnSilentStateChanged() {
            @Override
            public void onSilentStateChange(boolean val) {
                // onSilentStateChanged is non-null only between onAttach and onDetach.
                onSilentStateChanged.onSilentStateChange(val);
                isSilent = val;
                if (val)
                    stopBackgroundSound();
                else
                    playBackgroundSound();
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the host's onSelectInstagramButton.
                mListener.onSelectInstagramButton();
            }
        });

    }

    /**
     * Fallback shown when there are no messages: a single image inside the phone frame, with the
     * slider's margins and the default new-game picture loaded from assets as its background.
     */
    private void setImageView() {
        ImageView newGameSlider = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4.gravity = Gravity.CENTER;
        layoutParams4.setMargins(mobileWidth / 8, mobileHeight / 18, mobileWidth / 9, mobileHeight / 18);
        newGameSlider.setLayoutParams(layoutParams4);
        mobileLayout.addView(newGameSlider);
        newGameSlider.setScaleType(ImageView.ScaleType.FIT_XY);
        BackgroundHelper.setBackgroundFromAssets(newGameSlider, ADDRESS_OF_SETTING_DIALOG_RESOURCES + NAME_OF_NEW_GAME_DEFAULT);

        UnitConverter.convertDpToPixel(mContext, 10);
        int screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        int screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
    }

    /**
     * Opens the message's launch URL with ACTION_VIEW. A message whose URL is null is ignored, so
     * tapping its slide does nothing.
     */
    private void openLinkOfMessage(int position) {
        if (pushMessageArrayList.get(position).getDesLaunchUrlMsg() == null)
            return;
        Uri uri = Uri.parse(pushMessageArrayList.get(position).getDesLaunchUrlMsg());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Adds one slide per message, each showing its big-picture URL scaled to fit and reporting
     * taps to onSliderClick. With exactly one message, auto-cycling is stopped so the single slide
     * does not keep advancing.
     */
    private void setSliderSetting() {
        if (pushMessageArrayList.size() == 1)
            mDemoSlider.stopAutoCycle();
        HashMap<String, String> url_maps = new HashMap<>();
        for (int i = 0; i < pushMessageArrayList.size(); i++) {
            url_maps.put(String.valueOf(i), pushMessageArrayList.get(i).getDesBigPictureMsg());
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .image(pushMessageArrayList.get(i).getDesBigPictureMsg())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            // the slide index is read back in onSliderClick
            textSliderView.bundle(new Bundle());
            // Index i matches the message's position in pushMessageArrayList, which
            // openLinkOfMessage reads.
            textSliderView.getBundle()
                    .putInt("key", i);

            mDemoSlider.addSlider(textSliderView);
        }
        // Accordion page transition, indicator dots centred at the bottom, and a 4000 ms period
        // between automatic slide changes.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        mDemoSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The host must implement all three interfaces; if any cast fails, attaching throws
     * ClassCastException, so a host missing one cannot show this dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure the host activity implements the interface
        try {
            mListener = (OnSettingDialogButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnVoteDialogButtonsClick");
        }

        // Make sure the host activity implements the interface
        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MediaPlayerActions");
        }

        try {
            onSilentStateChanged = (MediaPlayerHelper.OnSilentStateChanged) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MediaPlayerHelper.OnSilentStateChanged");
        }
    }

    /**
     * Clears the host references so callbacks after detach do nothing in the null-checked paths.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mMediaPlayerActions = null;
        onSilentStateChanged = null;
    }

    /**
     * Re-reads the saved score when visibility changes. scoreCoin is null until buildView has run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scoreCoin != null)
            scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());

    }

    /**
     * Refreshes the coin score each time the dialog resumes, so a score changed elsewhere, such as
     * after a gift, is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        if (scoreCoin != null)
            scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
    }

    /**
     * Reads back the slide's position from its bundle and opens that message's link.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        openLinkOfMessage((Integer) slider.getBundle().get("key"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only logs the newly selected page.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Implemented by the host activity, which onAttach checks. The coin and gift tiles call
     * onSelectGiftButton, and the last tile's button calls onSelectInstagramButton.
     */
    public interface OnSettingDialogButtonsClick {
        public void onSelectInstagramButton();

        public void onSelectScoreButton();

        public void onSelectGiftButton();
    }

    /**
     * Both sound methods do nothing while no host is attached.
     */
    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    public void playBackgroundSound() {
        if (mMediaPlayerActions != null) {
            // Plays the asset as a loop under TAG, the key that stopBackgroundSound passes to
            // stopSound.
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    /**
     * Resolves a drawable by name through getImage and has Glide load it into imageView, resized
     * by the override values given.
     */
    private void downloadUsingId(Context context, String id, ImageView imageView, int calculatedHeight, int calculatedWidth) {

        Glide.with(context)
                .load(getImage(id, context))
                .apply(new RequestOptions()
                        .override(calculatedHeight, calculatedWidth))
                .into(imageView);
    }

    /**
     * Same as downloadUsingId, but Glide loads the image from a URL string.
     */
    private void downloadUsingUrl(Context context, String url, ImageView imageView, int calculatedHeight, int calculatedWidth) {

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(calculatedHeight, calculatedWidth))
                .into(imageView);
    }

    /**
     * Looks up a drawable resource ID by name in the app package; Resources.getIdentifier returns
     * 0 when no such drawable exists.
     */
    public int getImage(String imageName, Context context) {

        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return drawableResourceId;
    }
}
