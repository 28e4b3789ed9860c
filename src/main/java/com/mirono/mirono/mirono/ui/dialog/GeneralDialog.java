/*
 * Shows one modal, non-cancellable square dialog with a message, up to two buttons and a progress
 * bar, used for custom prompts, progress notices and a no-connection notice. Each static helper
 * first removes any fragment already registered under TAG, shows a fresh instance and configures
 * it straight away. The dialog's view usually does not exist yet at that point. So the text,
 * button-text and visibility setters store their values in fields and touch widgets only when
 * those are non-null. onActivityCreated then binds the widgets and applies the stored values.
 * Button taps are forwarded to the listener held in a field.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;

public class GeneralDialog extends DialogFragment {
    /**
     * Shared fragment tag that lets the helpers find, replace or dismiss the single live instance.
     */
    public static final String TAG = GeneralDialog.class.getSimpleName();

    int width;
    int height;
    int dialogWidth;
    int dialogHeight;

    CharSequence text;
    CharSequence positiveButtonText;
    CharSequence negativeButtonText;
    /**
     * Buttons start visible; the helpers switch a button to GONE when it should not appear.
     */
    int positiveButtonVisibility = View.VISIBLE;
    int negativeButtonVisibility = View.VISIBLE;

    OnButtonsClickListener onButtonsClickListener;

    TextView txtMessage;
    Button btnOK;
    Button btnCancel;
    ProgressBar prgDialog;

    public static GeneralDialog newInstance() {
        return new GeneralDialog();
    }

    /**
     * Removes any earlier instance under TAG before showing a new one, so two of these dialogs
     * never stack up. It shows the dialog with no title bar and the app theme.
     */
    public static GeneralDialog showDialog(Activity context) {
        Fragment prev = FragmentManagerHelper.findFragmentByTag(context, TAG);
        if (prev != null) {
            FragmentManagerHelper.removeFragment(context, prev);
        }
        FragmentTransaction ft = context.getFragmentManager().beginTransaction();
        ft.addToBackStack(null);

        // Create and show the dialog.
        GeneralDialog billingAlertDialog = GeneralDialog.newInstance();
        billingAlertDialog.setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        billingAlertDialog.show(context.getFragmentManager(), TAG);
        return billingAlertDialog;
    }

    public static void dismissDialog(Activity context) {
        GeneralDialog prev = (GeneralDialog) FragmentManagerHelper.findFragmentByTag(context, TAG);
        if (prev != null) {
            FragmentManagerHelper.removeFragment(context, prev);
            prev.dismiss();
        }
    }

    /**
     * A null button text hides that button: passing null as btnNegativeText leaves only the
     * positive button. A null listener makes both buttons do nothing when tapped.
     */
    public static void showCustomDialog(Activity context, String message, String btnPositiveText, String btnNegativeText,
                                        OnButtonsClickListener onButtonsClickListener) {
        GeneralDialog billingAlertDialog = showDialog(context);
        billingAlertDialog.setText(message);
        billingAlertDialog.setButtonsText(btnPositiveText, btnNegativeText);
        billingAlertDialog.toggleButtonVisibility(btnPositiveText == null ? View.GONE : View.VISIBLE,
                btnNegativeText == null ? View.GONE : View.VISIBLE);
        billingAlertDialog.setOnButtonsClickListener(onButtonsClickListener);
    }

    /**
     * Both buttons are hidden, so nothing inside the dialog can close it; the caller must use
     * dismissDialog.
     */
    public static void showProgressDialog(Activity context, String message) {
        GeneralDialog billingAlertDialog = showDialog(context);
        billingAlertDialog.setText(message);
        billingAlertDialog.toggleButtonVisibility(View.GONE, View.GONE);
        billingAlertDialog.setProgressBarVisibility(View.VISIBLE);
    }

    /**
     * Both callbacks dismiss the dialog, but the negative button is hidden, so only the OK button
     * is shown and it closes the prompt.
     */
    public static void showNoInternetDialog(final Activity context) {
        final GeneralDialog billingAlertDialog = GeneralDialog.showDialog(context);
        billingAlertDialog.setText(context.getResources().getString(R.string.prompt_to_connect_to_internet));
        billingAlertDialog.setButtonsText(context.getResources().getString(R.string.btn_OK),
                context.getResources().getString(R.string.btn_cancel));
        billingAlertDialog.setOnButtonsClickListener(new OnButtonsClickListener() {
            @Override
            public void onSelectPositiveButton() {
                billingAlertDialog.dismiss();
            }

            @Override
            public void onSelectNegativeButton() {
                billingAlertDialog.dismiss();
            }
        });
        billingAlertDialog.toggleButtonVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * The dialog is a square whose side is three quarters of the screen height.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(getActivity()).y;
        width = DisplayScreenUtils.getScreenSize(getActivity()).x;
        // Divides before multiplying, so the result is rounded down at the division. With a height
        // of 1080, 1080 / 4 = 270 and 270 * 3 = 810. With 1002, 1002 / 4 = 250, giving 750 rather
        // than 751.
        dialogHeight = dialogWidth = height / 4 * 3;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed swallows the back key. Together with setCancelable(false) in
        // onCreateView, only a button callback or dismissDialog can close the dialog.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the window size and text sizes below, which read dialogWidth and
        // dialogHeight.
        calculateDimensions();

        View view = inflater.inflate(R.layout.dialog_billing_alert, container, false);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Sizes the window to the square computed in calculateDimensions.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // Applies the font at 18dp, converted to pixels, across the whole inflated view tree.
        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK,
                (int) UnitConverter.convertDpToPixel(getActivity(), 18), (ViewGroup) view);

        // A transparent window background lets the asset image set on the container show without
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayout container = (LinearLayout) getView().findViewById(R.id.container);
        BackgroundHelper.setBackgroundFromAssets(container, "game/billing_alert/bg.png");

        // Widgets are bound here, after the view exists; until then the setters only record
        // values.
        txtMessage = (TextView) getView().findViewById(R.id.txt_message);
        btnOK = (Button) getView().findViewById(R.id.btn_ok);
        btnCancel = (Button) getView().findViewById(R.id.btn_cancel);
        prgDialog = (ProgressBar) getView().findViewById(R.id.prg_dialog);

        FontUtils.setViewFont(getActivity(), txtMessage, Font.KOODAK, 0);
        // Text is sized in raw pixels relative to the dialog: an 810px dialog gives 810 / 15 =
        // 54px.
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        txtMessage.setText(text);

        FontUtils.setViewFont(getActivity(), btnOK, Font.KOODAK, 0);
        btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        btnOK.setText(positiveButtonText);

        FontUtils.setViewFont(getActivity(), btnCancel, Font.KOODAK, 0);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        btnCancel.setText(negativeButtonText);

        // Applies the visibility chosen by a helper before the view was created.
        btnOK.setVisibility(positiveButtonVisibility);
        btnCancel.setVisibility(negativeButtonVisibility);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the view was built
                // still takes effect.
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onSelectPositiveButton();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onSelectNegativeButton();
                }
            }
        });
    }

    public void setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Records the values for onActivityCreated and, once the buttons exist, also applies them
     * immediately.
     */
    public void toggleButtonVisibility(int positiveButtonVisibility, int negativeButtonVisibility) {
        this.positiveButtonVisibility = positiveButtonVisibility;
        this.negativeButtonVisibility = negativeButtonVisibility;

        if (btnOK != null) btnOK.setVisibility(positiveButtonVisibility);
        if (btnCancel != null) btnCancel.setVisibility(negativeButtonVisibility);
    }

    /**
     * Acts only when the progress bar has already been bound. Unlike the other setters, it keeps
     * no value for onActivityCreated to apply later.
     */
    public void setProgressBarVisibility(int visibility) {
        if (prgDialog != null) prgDialog.setVisibility(visibility);
    }

    /**
     * Stores the text and also updates the view if it is already bound.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (txtMessage != null) txtMessage.setText(text);
    }

    public void setButtonsText(CharSequence positiveButtonText, CharSequence negativeButtonText) {
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;

        if (btnOK != null) btnOK.setText(positiveButtonText);
        if (btnCancel != null) btnCancel.setText(negativeButtonText);
    }

    /**
     * Callbacks for the positive (OK) and negative (Cancel) buttons; neither dismisses the dialog
     * by itself.
     */
    public interface OnButtonsClickListener {
        void onSelectPositiveButton();
        void onSelectNegativeButton();
    }
}
