/*
 * A two-step dialog collects a phone number, then shows a screen for entering the activation code.
 * Every view is built in code. onCreateView sizes the window and creates the root FrameLayout.
 * onActivityCreated adds both step panels to it, reads the first stored MobileUser to choose the
 * starting step, and wires one shared main button. The isInStep1 flag is the shared state:
 * toggleLayout sets it and the click handler reads it. While the dialog is resumed, a broadcast
 * receiver waits for an activation-complete action; when it arrives, the dialog dismisses itself
 * and calls the OnActivationListener. The host activity must implement
 * MediaPlayerHelper.MediaPlayerActions.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.CalendarTool;
import com.mirono.mirono.game.util.DeviceID;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.NetworkUtils;
import com.mirono.mirono.game.util.ToastHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.Validator;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.model.MobileUser;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.JSONUtils;

/**
 * Built on the framework android.app DialogFragment, so the activity's getFragmentManager is the
 * one that holds it.
 */
public class GetMobileDialogFragment extends DialogFragment {

    /**
     * Used as the fragment tag for finding and replacing a shown instance, and as the key passed
     * to stopVoice in onStop.
     */
    public final static String TAG = "get_mobile_dialog";
    private static final String ACTIVATION_CODE_KEY = "active_code";
    /**
     * All timing constants are in milliseconds: one minute is 60000, and the SMS wait is 3 * 60000
     * = 180000, which is three minutes.
     */
    private static long ONE_MINUTE_MILLIS = 60 * 1000;
    private static long ONE_SECOND_MILLIS = 1000;
    private static long WAITING_TIME_TO_RECEIVE_SMS = 3 * ONE_MINUTE_MILLIS;
    /**
     * Static and not final: sendInformation overwrites it from the url_get_mobile string resource,
     * and the new value then holds for every instance in the process.
     */
    private static String ACTIVATION_URL = "http://activation.example/service/index.php/getMobile";
    /**
     * Assigned in onAttach and cleared in onDetach; onStop dereferences it, so onStop relies on
     * the fragment still being attached.
     */
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    /**
     * A frame sized like a button that stacks the send button and its progress bar in the same
     * spot, so switching visibility swaps one for the other.
     */
    FrameLayout sendInformationContainer;
    Button btnSendInformation, btnResendInformation;
    EditText edtMobileNumber, edtActivationCode;
    TextView txtMobileNumber, txtTimer;
    /**
     * Pixel sizes. calculateDimensions fills them in onCreateView, and onActivityCreated reads
     * them afterwards to scale every child view.
     */
    int dialogWidth, dialogHeight, screenHeight, screenWidth;
    FrameLayout layoutInState1;
    LinearLayout layoutInState2;
    FrameLayout mainLayout;
    /**
     * Set by showDialog just after show(). It is only read when the activation broadcast arrives,
     * so setting it after show is early enough.
     */
    OnActivationListener onActivationListener;
    ActivationCompleteReceiver activationCompleteReceiver;
    MobileUser mobileUser;
    /**
     * True while the phone number panel is shown. toggleLayout keeps it in sync, and the main
     * button's click handler branches on it.
     */
    boolean isInStep1;
    /**
     * Filled by sendInformation from the entered number, the device ID and the current date.
     */
    MobileUser newMobileUser;
    ProgressBar prgSendInformation;
    /**
     * Read by the custom Dialog's onBackPressed: while false, back presses are swallowed.
     * startTimer clears it and the timer's onFinish sets it again.
     */
    boolean isClosingWithBackPressed = true;

    /**
     * Takes no arguments bundle; any configuration comes later through setters such as
     * setOnActivationListener.
     */
    public static GetMobileDialogFragment newInstance() {
        GetMobileDialogFragment fragment = new GetMobileDialogFragment();
        return fragment;
    }

    /**
     * Removes any fragment already registered under TAG first, so a second call replaces the
     * visible dialog instead of stacking another one.
     */
    public static GetMobileDialogFragment showDialog(Activity activity, OnActivationListener onActivationListener) {

        Fragment previous = FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (previous != null)
            FragmentManagerHelper.removeFragment(activity, previous);

        activity.getFragmentManager().beginTransaction().addToBackStack(null);

        GetMobileDialogFragment dialog = GetMobileDialogFragment.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        // show commits its own transaction that adds the dialog under TAG.
        dialog.show(activity.getFragmentManager(), TAG);
        dialog.setOnActivationListener(onActivationListener);

        return dialog;
    }

    /**
     * Does nothing when no fragment is registered under TAG. The cast assumes that whatever is
     * stored under TAG is this class.
     */
    public static void dismissDialog(Activity activity) {

        GetMobileDialogFragment dialog = (GetMobileDialogFragment) FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (dialog != null) {
            FragmentManagerHelper.removeFragment(activity, dialog);
            dialog.dismiss();
        }
    }

    /**
     * Both sizes are four fifths of the screen, and the integer division runs before the multiply.
     * For example, 1080 x 1920 gives 216 * 4 = 864 wide and 384 * 4 = 1536 high; a width of 1083
     * also gives 864.
     */
    void calculateDimensions() {

        screenHeight = DisplayScreenUtils.getScreenSize(getActivity()).y;
        screenWidth = DisplayScreenUtils.getScreenSize(getActivity()).x;

        dialogHeight = (screenHeight / 5) * 4;
        dialogWidth = (screenWidth / 5) * 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the window size below and every view size in onActivityCreated depend on
        // these fields.
        calculateDimensions();

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // mainLayout is still empty here. Views added later in onActivityCreated each get their
        // font from their own setViewFont call.
        buildMainLayout();
        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK, (int) UnitConverter.convertDpToPixel(getActivity(), 15), mainLayout);
        return mainLayout;
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Replaces the default dialog so back presses can be blocked while
        // isClosingWithBackPressed is false, such as during the SMS wait.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (isClosingWithBackPressed)
                    super.onBackPressed();
            }
        };

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        // The message-background panel that holds both step panels. Only their visibility decides
        // which step is shown inside it.
        LinearLayout relativeLayout = new LinearLayout(activity);
        Drawable textMessageBackground = BackgroundHelper.getDrawableFromAssets(getActivity(), "game/get_mobiles_dialog/bg_text_message.png");
        BackgroundHelper.setViewBackground(relativeLayout, textMessageBackground);

        // Sizes and offsets are fractions of the dialog. With an 864 x 1536 dialog this gives
        // width 864/2.24 = 385, height 1536/1.45 = 1059, x 864/7.35 = 117 and y 1536/29.54 = 51.
        int width = (int) (dialogWidth / 2.24), height = (int) (dialogHeight / 1.45);

        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        relativeLayout.setX((int) (dialogWidth / 7.35));
        relativeLayout.setY((int) (dialogHeight / 29.54));

        relativeLayout.setGravity(Gravity.CENTER);
        // With the 385 x 1059 panel, the margins are 385/11 = 35 horizontally and 1059/6 = 176
        // vertically. Later paddings and offsets scale from these.
        int horizontalMargin = width / 11;
        int verticalMargin = height / 6;

        mainLayout.addView(relativeLayout);


        Activity activity2 = getActivity();
        // Step 1 panel. It fills the message panel and holds the scrolling prompt and the number
        // entry block.
        layoutInState1 = new FrameLayout(activity2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutInState1.setLayoutParams(params);
        relativeLayout.addView(layoutInState1);


        Activity activity7 = getActivity();
        // Lets a long prompt scroll inside the margins instead of overlapping the number field
        // placed lower down.
        ScrollView scrollView = new ScrollView(activity7);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With a vertical margin of 176, the top margin is 211 and the bottom margin is 440. The
        // large bottom margin keeps the scroll area above the number entry block.
        params1.setMargins(horizontalMargin, (int) (verticalMargin * 1.2), horizontalMargin, (int) (verticalMargin * 2.5));
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        scrollView.setLayoutParams(params1);
        layoutInState1.addView(scrollView);

        Activity activity1 = getActivity();
        LinearLayout linearLayout = new LinearLayout(activity1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        // Padding is one twentieth of the panel height, 1059/20 = 52 in the running example.
        int padding = height / 20;
        linearLayout.setPadding(0, padding, 0, padding);
        linearLayout.setGravity(Gravity.CENTER);


        linearLayout.setLayoutParams(params2);
        scrollView.addView(linearLayout);

        Activity activity3 = getActivity();
        TextView txtMessage = new TextView(activity3);


        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER;
        txtMessage.setLayoutParams(params3);

        txtMessage.setText(getString(R.string.msg_enter_mobile_number_message));
        txtMessage.setGravity(Gravity.CENTER);
        FontUtils.setViewFont(getActivity(), txtMessage, Font.KOODAK, 0);
        // Text sizes are raw pixels taken from the panel height, so text scales with the screen;
        // for example 1059/14 = 75 px.
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 14);
        txtMessage.setTextColor(Color.BLACK);

        linearLayout.addView(txtMessage);

        Activity activity4 = getActivity();
        LinearLayout linearLayout1 = new LinearLayout(activity4);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        // Shifts the entry block to just below the middle of the panel: 0.2 * 176 + 1059/2 = 35.2
        // + 529 = 564.2 px.
        linearLayout1.setY((float) (0.2 * verticalMargin + height / 2));

        linearLayout1.setLayoutParams(params4);
        layoutInState1.addView(linearLayout1);

        Activity activity5 = getActivity();
        TextView txtMobileNumberExample = new TextView(activity5);
        txtMobileNumberExample.setText(getString(R.string.hnt_mobile_number_example));
        txtMobileNumberExample.setTextColor(Color.BLACK);
        txtMobileNumberExample.setGravity(Gravity.CENTER_HORIZONTAL);
        FontUtils.setViewFont(getActivity(), txtMobileNumberExample, Font.KOODAK, 0);
        txtMobileNumberExample.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 11);
        linearLayout1.addView(txtMobileNumberExample);

        Activity activity6 = getActivity();
        edtMobileNumber = new EditText(activity6);

        // Width is a fraction of the panel width, 385/1.6 = 240 px. Centred horizontally with the
        // panel's side margins.
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams((int) (width / 1.6), LinearLayout.LayoutParams.WRAP_CONTENT);
        params5.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        params5.gravity = Gravity.CENTER_HORIZONTAL;

        edtMobileNumber.setLayoutParams(params5);
        edtMobileNumber.setGravity(Gravity.CENTER_HORIZONTAL);
        FontUtils.setViewFont(getActivity(), edtMobileNumber, Font.KOODAK, 0);
        edtMobileNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 11);
        edtMobileNumber.setTextColor(Color.BLACK);
        edtMobileNumber.setHighlightColor(Color.BLACK);
        edtMobileNumber.setPadding(0, 0, 0, 0);
        edtMobileNumber.setBackgroundColor(Color.argb(75, 255, 255, 255));
        // Opens a numeric keyboard. Validator.isValidMobilePhoneNumber still checks the text when
        // the button is pressed.
        edtMobileNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtMobileNumber.setHint(R.string.hnt_mobile_number_example);
        edtMobileNumber.clearFocus();
        // Keeps the keyboard from switching to full-screen extract mode in landscape, so the
        // dialog stays visible while typing.
        edtMobileNumber.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        linearLayout1.addView(edtMobileNumber);

        // The button frame is a fifth of the dialog width and 1/5.41 of its height: 864/5 = 172
        // and 1536/5.41 = 283 px.
        int btnSendInformationWidth = dialogWidth / 5, btnSendInformationHeight = (int) (dialogHeight / 5.41);

        Activity activity10 = getActivity();
        // Placed straight on mainLayout at absolute offsets rather than inside the message panel:
        // x = 864/3.84 = 225 and y = 1536/1.32 = 1163.
        sendInformationContainer = new FrameLayout(activity10);
        BackgroundHelper.setBackgroundFromAssets(sendInformationContainer, "game/get_mobiles_dialog/bg_edit_text.png");

        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(btnSendInformationWidth, btnSendInformationHeight);
        sendInformationContainer.setLayoutParams(params6);
        sendInformationContainer.setX((int) (dialogWidth / 3.84));
        sendInformationContainer.setY((int) (dialogHeight / 1.32));

        mainLayout.addView(sendInformationContainer);


        Activity activity8 = getActivity();
        btnSendInformation = new Button(activity8);

        FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params7.gravity = Gravity.CENTER;

        btnSendInformation.setLayoutParams(params7);
        btnSendInformation.setText(getString(R.string.btn_send_mobile_number));
        btnSendInformation.setGravity(Gravity.CENTER);
        FontUtils.setViewFont(getActivity(), btnSendInformation, Font.KOODAK, 0);
        btnSendInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 15);
        btnSendInformation.setTextColor(Color.BLACK);
        btnSendInformation.setBackgroundColor(Color.TRANSPARENT);

        btnSendInformation.requestFocus();


        sendInformationContainer.addView(btnSendInformation);

        // A square spinner half the button-frame height (283/2 = 141 px), centred in the same
        // frame and hidden until toggleWaitingStateInStep1 shows it.
        FrameLayout.LayoutParams paramsProgressBar = new FrameLayout.LayoutParams(btnSendInformationHeight / 2, btnSendInformationHeight / 2);
        prgSendInformation = new ProgressBar(getActivity());
        prgSendInformation.setVisibility(View.GONE);

        paramsProgressBar.gravity = Gravity.CENTER;
        prgSendInformation.setLayoutParams(paramsProgressBar);

        sendInformationContainer.addView(prgSendInformation);


        // Square, since both sides come from the dialog height: 1536/4.7 = 326 px.
        btnResendInformation = new Button(getActivity());
        BackgroundHelper.setBackgroundFromAssets(btnResendInformation, "game/get_mobiles_dialog/bg_button.png");


        int btnResendInformationWidth = (int) (dialogHeight / 4.7), btnResendInformationHeight = (int) (dialogHeight / 4.7);

        ViewGroup.LayoutParams params8 = new ViewGroup.LayoutParams(btnResendInformationWidth, btnResendInformationHeight);

        btnResendInformation.setLayoutParams(params8);
        // The x offset uses integer division before conversion to float, so 864/19 gives 45, not
        // 45.47. The y offset is 1536/1.5 = 1024.
        btnResendInformation.setX(dialogWidth / 19);
        btnResendInformation.setY((int) (dialogHeight / 1.5));


        btnResendInformation.setText(getString(R.string.btn_send_again_mobile_number));
        btnResendInformation.setGravity(Gravity.CENTER);
        FontUtils.setViewFont(getActivity(), btnResendInformation, Font.KOODAK, 0);
        btnResendInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 16);
        btnResendInformation.setTextColor(Color.WHITE);


        mainLayout.addView(btnResendInformation);

        // Hidden at build time; toggleLayout shows it only in step 2.
        btnResendInformation.setVisibility(View.GONE);

        Activity activity9 = getActivity();
        // Step 2 panel, added to the same message panel as step 1 and hidden until toggleLayout or
        // the stored-user check shows it.
        layoutInState2 = new LinearLayout(activity9);

        LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params12.gravity = Gravity.CENTER;

        // Top margin 176 * 1.2 = 211 and bottom margin 176 * 1.1 = 193. The bottom is smaller than
        // step 1's because this panel has no entry block below it.
        params12.setMargins(horizontalMargin, (int) (verticalMargin * 1.2), horizontalMargin, (int) (verticalMargin * 1.1));

        layoutInState2.setLayoutParams(params12);
        layoutInState2.setGravity(Gravity.CENTER);


        relativeLayout.addView(layoutInState2);

        layoutInState2.setOrientation(LinearLayout.VERTICAL);
        layoutInState2.setVisibility(View.GONE);

        Activity activity11 = getActivity();
        txtTimer = new TextView(activity11);
        // Zero height with weights 1, 2 and 2 on the timer, the number and the code row splits the
        // panel height 1:2:2 among them.
        LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0f);
        txtTimer.setLayoutParams(params13);

        // Changing params13 after setLayoutParams still takes effect: the view holds this same
        // object, and it is read at layout time.
        params13.gravity = Gravity.CENTER;
        txtTimer.setTextColor(Color.BLACK);

        txtTimer.setGravity(Gravity.RIGHT);
        FontUtils.setViewFont(getActivity(), txtTimer, Font.KOODAK, 0);
        txtTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 15);
        layoutInState2.addView(txtTimer);


        Activity activity12 = getActivity();
        txtMobileNumber = new TextView(activity12);

        LinearLayout.LayoutParams paramsMobileNumber = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 2.0f);
        paramsMobileNumber.gravity = Gravity.CENTER;
        txtMobileNumber.setTextColor(Color.BLACK);
        txtMobileNumber.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        FontUtils.setViewFont(getActivity(), txtMobileNumber, Font.KOODAK, 0);
        txtMobileNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 15);
        txtMobileNumber.setLayoutParams(paramsMobileNumber);

        layoutInState2.addView(txtMobileNumber);


        Activity activity13 = getActivity();
        // Horizontal row splitting its width equally between the code field and its label, since
        // both have weight 1.
        LinearLayout linearLayout3 = new LinearLayout(activity13);

        LinearLayout.LayoutParams params14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
        params14.gravity = Gravity.CENTER;
        linearLayout3.setLayoutParams(params14);

        layoutInState2.addView(linearLayout3);
        layoutInState2.setGravity(Gravity.CENTER);

        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);


        Activity activity14 = getActivity();
        edtActivationCode = new EditText(activity14);

        LinearLayout.LayoutParams params15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params15.gravity = Gravity.CENTER_VERTICAL;

        edtActivationCode.setLayoutParams(params15);
        FontUtils.setViewFont(getActivity(), edtActivationCode, Font.KOODAK, 0);
        edtActivationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 11);
        edtActivationCode.setTextColor(Color.BLACK);
        edtActivationCode.setHighlightColor(Color.BLACK);
        edtActivationCode.setGravity(Gravity.CENTER);
        edtActivationCode.setHighlightColor(Color.BLACK);
        edtActivationCode.setBackgroundColor(Color.argb(75, 255, 255, 255));

        edtActivationCode.setHint(R.string.lbl_activation_code);
        edtActivationCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        linearLayout3.addView(edtActivationCode);

        Activity activity15 = getActivity();
        // Added after the field, so the label sits to its right and is right-aligned against the
        // panel edge.
        TextView txtActivationCode = new TextView(activity15);
        LinearLayout.LayoutParams params16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params16.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        txtActivationCode.setLayoutParams(params16);
        txtActivationCode.setTextColor(Color.BLACK);
        txtActivationCode.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txtActivationCode.setText(getString(R.string.lbl_activation_code));
        FontUtils.setViewFont(getActivity(), txtActivationCode, Font.KOODAK, 0);

        txtActivationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 15);

        linearLayout3.addView(txtActivationCode);

        // The stored user decides the starting step. With none, the number is asked for first.
        // With one, step 2 opens showing the stored number after its label, separated by two
        // spaces.
        mobileUser = DataBaseTools.MobileUserTools.getFirstMobileUser(getActivity());

        if (mobileUser == null) {
            isInStep1 = true;
        } else {
            isInStep1 = false;
            String lblMobileNumber = getActivity().getResources().getString(R.string.lbl_mobile_number);
            String mobileNumber = mobileUser.getMobileNumber();

            layoutInState2.setVisibility(View.VISIBLE);
            txtMobileNumber.setText(lblMobileNumber + "  " + mobileNumber);
        }

        // Must run after every view above exists, because toggleLayout dereferences both buttons
        // and both panels.
        toggleLayout(isInStep1);

        // One button serves both steps, and isInStep1 at click time picks the action, so its label
        // and behaviour always follow the last toggleLayout call.
        btnSendInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInStep1)
                    sendInformation();
                else
                    checkActivationCode();

            }
        });
        // Returns to the number panel so a number can be entered again; the stored user is left
        // unchanged here.
        btnResendInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLayout(true);
            }
        });
    }


    /**
     * Creates the root frame with the default background. toggleLayout later replaces that
     * background with the one for each step.
     */
    private void buildMainLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mainLayout = new FrameLayout(getActivity());
        mainLayout.setLayoutParams(params);

        BackgroundHelper.setBackgroundFromAssets(mainLayout, "game/get_mobiles_dialog/bg.jpg");
    }


    /**
     * Swaps the send button for the spinner in their shared frame while a request is pending. It
     * returns silently if called before onActivityCreated has built the views.
     */
    private void toggleWaitingStateInStep1(boolean isEnable) {

        if (btnSendInformation == null || prgSendInformation == null)
            return;

        if (isEnable) {
            btnSendInformation.setVisibility(View.GONE);
            prgSendInformation.setVisibility(View.VISIBLE);
        } else {
            btnSendInformation.setVisibility(View.VISIBLE);
            prgSendInformation.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, which is assigned only at the end of each branch. If the
     * target panel is not built yet, the method returns early and leaves the flag unchanged.
     */
    private void toggleLayout(boolean isInStep1) {

        if (isInStep1) {

            if (layoutInState1 == null)
                return;

            btnSendInformation.setText(getString(R.string.btn_send_mobile_number));
            btnResendInformation.setVisibility(View.GONE);

            // Each step has its own full-dialog background image, loaded from assets on every
            // switch.
            BackgroundHelper.setBackgroundFromAssets(mainLayout, "game/get_mobiles_dialog/bg_1.jpg");


            layoutInState1.setVisibility(View.VISIBLE);
            layoutInState2.setVisibility(View.GONE);

            this.isInStep1 = true;
        } else {

            if (layoutInState2 == null)
                return;

            btnResendInformation.setVisibility(View.VISIBLE);
            btnSendInformation.setText(getString(R.string.btn_active_game));
            BackgroundHelper.setBackgroundFromAssets(mainLayout, "game/get_mobiles_dialog/bg_2.jpg");

            layoutInState2.setVisibility(View.VISIBLE);
            layoutInState1.setVisibility(View.GONE);

            this.isInStep1 = false;
        }
    }


    /**
     * For the three-minute SMS wait, disables resend, blocks dismissal by outside touch and back
     * press, and counts down in one-second ticks.
     */
    private void startTimer() {

        toggleResendButtonActiveState(false);

        txtTimer.setVisibility(View.VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);
        isClosingWithBackPressed = false;

        new CountDownTimer(WAITING_TIME_TO_RECEIVE_SMS, ONE_SECOND_MILLIS) {

            public void onTick(long millisUntilFinished) {
                try {

                    if (txtTimer != null) {
                        // For example, 125000 ms left gives minutes = 2 and seconds = 5000/1000 =
                        // 5, shown as "2:5" because seconds are not zero-padded.
                        long minutes = millisUntilFinished / ONE_MINUTE_MILLIS;
                        long seconds = (millisUntilFinished % ONE_MINUTE_MILLIS) / 1000;
                        String lblWaitingText = getResources().getString(R.string.lbl_waiting_text_part_1);
                        txtTimer.setText(lblWaitingText + "  " + minutes + ":" + seconds);
                    } else {
                        // Stops further ticks once the timer label is gone.
                        cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // At the end of the wait, hides the timer, re-enables resend and makes the dialog
            // dismissible again by touch and back press.
            public void onFinish() {

                try {

                    if (txtTimer != null)
                        txtTimer.setVisibility(View.INVISIBLE);

                    toggleResendButtonActiveState(true);

                    txtTimer.setVisibility(View.INVISIBLE);

                    if (GetMobileDialogFragment.this != null && getDialog() != null) {
                        getDialog().setCanceledOnTouchOutside(true);
                        isClosingWithBackPressed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The null check allows calls before the views are built.
     */
    private void toggleResendButtonActiveState(boolean isEnable) {
        if (btnResendInformation != null)
            btnResendInformation.setEnabled(isEnable);
    }

    /**
     * Uses the Activity overload of onAttach. If the host does not implement MediaPlayerActions,
     * it rethrows with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerActions");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not hold on to it.
        mMediaPlayerActions = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops any voice playing under this dialog's TAG whenever the dialog leaves the screen.
        mMediaPlayerActions.stopVoice(TAG);
    }


    /**
     * Checks network availability first and the number format second; each failure shows a toast
     * and returns before anything is built. Otherwise it builds newMobileUser with the number, the
     * device ID and an Iranian-calendar timestamp, then hands it to JSONUtils.buildMobileUserJSON.
     */
    private void sendInformation() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastHelper.showDefault(getActivity(), getResources().getString(R.string.msg_not_internet));
            return;
        }

        String mobileNumber = edtMobileNumber.getText().toString();
        if (!Validator.isValidMobilePhoneNumber(mobileNumber)) {
            ToastHelper.showDefault(getActivity(), getResources().getString(R.string.msg_wrong_mobile_number));
            return;

        }
        CalendarTool calendarTool = new CalendarTool();

        newMobileUser = new MobileUser();

        newMobileUser.setMobileNumber(mobileNumber);
        newMobileUser.setImei(DeviceID.getID(getActivity()));
        newMobileUser.setInsertDate(calendarTool.getSimpleIranianDateTime());

        ACTIVATION_URL = getResources().getString(R.string.url_get_mobile);
        JSONUtils.buildMobileUserJSON(newMobileUser);
    }

    private void checkActivationCode() {
    }


    /**
     * Registration is paired with onPause, so the receiver only listens while the dialog is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        registerSmsReceiver();
    }


    @Override
    public void onPause() {
        super.onPause();
        unregisterSmsReceiver();
    }

    /**
     * A new receiver is created on each resume; the previous one was unregistered in onPause. The
     * action string comes from a resource, so senders must broadcast exactly that action.
     */
    private void registerSmsReceiver() {
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction(getResources().getString(R.string.action_activation_complete));
        activationCompleteReceiver = new ActivationCompleteReceiver();
        getActivity().registerReceiver(activationCompleteReceiver, smsFilter);
    }

    private void unregisterSmsReceiver() {

        // The null check covers a pause that happens before any registration.
        if (activationCompleteReceiver != null) {
            getActivity().unregisterReceiver(activationCompleteReceiver);
        }
    }


    public void setOnActivationListener(OnActivationListener onActivationListener) {
        this.onActivationListener = onActivationListener;
    }


    /**
     * Callback for the host, fired once the activation-complete broadcast has dismissed the
     * dialog.
     */
    public static interface OnActivationListener {
        void onActivationCompleted();
    }

    /**
     * An inner class, so it can reach the enclosing fragment's views, its listener and dismiss.
     */
    public class ActivationCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the success toast and fills the code field, then dismisses, and only after
            // that notifies the listener.
            ToastHelper.showDefault(getActivity(), getResources().getString(R.string.purchase_was_successful));
            edtActivationCode.setText("OK");
            GetMobileDialogFragment.this.dismiss();

            if (onActivationListener != null)
                onActivationListener.onActivationCompleted();
        }


    }


}
