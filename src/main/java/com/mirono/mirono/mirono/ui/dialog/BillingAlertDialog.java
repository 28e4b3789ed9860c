/*
 * Provides one reusable modal dialog fragment with a message, a positive and a negative button, a
 * progress bar and a close button. Static helpers show it preconfigured for custom prompts,
 * progress and several fixed notices. Each helper goes through showDialog, which removes any
 * fragment found under TAG before showing a new instance. Helpers configure the dialog right after
 * show, possibly before its views exist, so every setter stores its value in a field and also
 * updates the view when it is already bound. onActivityCreated applies the stored fields when it
 * binds the views.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

public class BillingAlertDialog extends DialogFragment {
    public static final String TAG = DialogFragment.class.getSimpleName();
    /**
     * View references stay null until onActivityCreated binds them, which is why every setter
     * checks them for null.
     */
    TextView txtMessage;
    Button positiveButton;
    Button negativeButton;
    ProgressBar prgDialog;
    ImageButton closeButton;

    /**
     * Pending texts and visibilities, applied in onActivityCreated. By default both buttons are
     * shown and the progress bar is hidden.
     */
    CharSequence positiveButtonText;
    CharSequence negativeButtonText;
    CharSequence text;

    int height;
    int width;
    int dialogHeight;
    int dialogWidth;

    int positiveButtonVisibility = android.view.View.VISIBLE;
    int negativeButtonVisibility = android.view.View.VISIBLE;
    int prgDialogVisibility = android.view.View.GONE;

    OnButtonsClickListener onButtonsClickListener;
    OnCloseDialogListener onCloseDialogListener;

    public static BillingAlertDialog newInstance() {

        return new BillingAlertDialog();
    }

    /**
     * Removing the fragment already under TAG lets the new instance take its place. The returned
     * dialog is shown but its views may not be created yet, so callers configure it through the
     * setters.
     */
    public static BillingAlertDialog showDialog(Activity activity) {
        Fragment existingFragment = FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (existingFragment != null) {
            FragmentManagerHelper.removeFragment(activity, existingFragment);

        }

        activity.getFragmentManager().beginTransaction().addToBackStack(null);

        BillingAlertDialog dialog = newInstance();

        // STYLE_NO_TITLE drops the title area, and the app theme styles the dialog window.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        dialog.show(activity.getFragmentManager(), TAG);

        return dialog;
    }

    /**
     * Does nothing when no fragment is found under TAG; otherwise removes it and dismisses it.
     */
    public static void dismissDialog(Activity activity) {
        BillingAlertDialog dialog = (BillingAlertDialog) FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (dialog != null) {
            FragmentManagerHelper.removeFragment(activity, dialog);
            dialog.dismiss();
        }
    }

    public static BillingAlertDialog showCustomDialog(Activity activity, String message, String positiveButtonText, String negativeButtonText, OnButtonsClickListener onButtonsClickListener) {
        BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(message);
        dialog.setButtonsText(positiveButtonText, negativeButtonText);
        // A null button text hides that button. For example, passing null as negativeButtonText
        // leaves only the positive button visible.
        dialog.toggleButtonVisibility(positiveButtonText == null ? View.GONE : View.VISIBLE, negativeButtonText == null ? View.GONE : View.VISIBLE);
        dialog.setOnButtonsClickListener(onButtonsClickListener);
        return dialog;
    }

    /**
     * Same as the other overload, but also registers a listener that the close button calls before
     * the dialog is removed.
     */
    public static BillingAlertDialog showCustomDialog(Activity activity, String message, String positiveButtonText, String negativeButtonText, OnButtonsClickListener onButtonsClickListener, OnCloseDialogListener onCloseDialogListener) {
        BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(message);
        dialog.setButtonsText(positiveButtonText, negativeButtonText);
        dialog.toggleButtonVisibility(positiveButtonText == null ? View.GONE : View.VISIBLE, negativeButtonText == null ? View.GONE : View.VISIBLE);
        dialog.setOnButtonsClickListener(onButtonsClickListener);
        dialog.setOnCloseDialogListener(onCloseDialogListener);
        return dialog;
    }

    /**
     * Shows only the message and the spinner. Both buttons are hidden, so the close button is the
     * only control left to the user.
     */
    public static BillingAlertDialog showProgressDialog(Activity activity, String message) {
        BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(message);
        dialog.toggleButtonVisibility(View.GONE, View.GONE);
        dialog.setProgressBarVisibility(View.VISIBLE);
        return dialog;
    }

    public static BillingAlertDialog showProgressDialog(Activity activity, String message, OnCloseDialogListener onCloseDialogListener) {
        BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(message);
        dialog.toggleButtonVisibility(View.GONE, View.GONE);
        dialog.setProgressBarVisibility(View.VISIBLE);
        dialog.setOnCloseDialogListener(onCloseDialogListener);
        return dialog;
    }

    /**
     * Asks the user to log in to the market with both buttons visible; the negative button
     * dismisses the dialog.
     */
    public static void showLoginMarketDialog(final Activity activity) {
        final BillingAlertDialog alertDialog = BillingAlertDialog.showDialog(activity);
        alertDialog.setText(activity.getResources().getString(R.string.msg_login_market));
        alertDialog.setButtonsText(activity.getResources().getString(R.string.btn_login_market), activity.getResources().getString(R.string.btn_cancel));
        alertDialog.setOnButtonsClickListener(new BillingAlertDialog.OnButtonsClickListener() {
            @Override
            public void onSelectPositiveButton() {

            }

            @Override
            public void onSelectNegativeButton() {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Both listeners dismiss, but the negative button is hidden afterwards, leaving OK as the only
     * button.
     */
    public static void showAdGeneralErrorDialog(Activity activity) {
        final BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(activity.getResources().getString(R.string.err_ad_general_error));
        dialog.setButtonsText(activity.getResources().getString(R.string.btn_OK), activity.getResources().getString(R.string.btn_cancel));
        dialog.setOnButtonsClickListener(new BillingAlertDialog.OnButtonsClickListener() {
            @Override
            public void onSelectPositiveButton() {
                dialog.dismiss();
            }

            @Override
            public void onSelectNegativeButton() {
                dialog.dismiss();
            }
        });
        dialog.toggleButtonVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Shows an OK-only dialog whose listeners both dismiss it; the negative button gets its text
     * but is then hidden.
     */
    public static void showBillingGeneralErrorDialog(Activity activity) {
        final BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        StringBuilder builder = new StringBuilder();
        dialog.setText(builder.toString());
        dialog.setButtonsText(activity.getResources().getString(R.string.btn_OK), activity.getResources().getString(R.string.btn_cancel));
        dialog.setOnButtonsClickListener(new BillingAlertDialog.OnButtonsClickListener() {
            @Override
            public void onSelectPositiveButton() {
                dialog.dismiss();
            }

            @Override
            public void onSelectNegativeButton() {
                dialog.dismiss();
            }
        });
        dialog.toggleButtonVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Prompts the user to connect to the internet, with OK as the only visible button and both
     * listeners dismissing.
     */
    public static void showBillingNoInternetDialog(Activity activity) {
        final BillingAlertDialog dialog = BillingAlertDialog.showDialog(activity);
        dialog.setText(activity.getResources().getString(R.string.prompt_to_connect_to_internet));
        dialog.setButtonsText(activity.getResources().getString(R.string.btn_OK), activity.getResources().getString(R.string.btn_cancel));
        dialog.setOnButtonsClickListener(new BillingAlertDialog.OnButtonsClickListener() {
            @Override
            public void onSelectPositiveButton() {
                dialog.dismiss();
            }

            @Override
            public void onSelectNegativeButton() {
                dialog.dismiss();
            }
        });
        dialog.toggleButtonVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * The dialog is square and sized from screen height alone. Integer division runs first, so a
     * 1080 px high screen gives 1080 / 4 = 270, times 3 = 810 px for both sides.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(getActivity()).y;
        width = DisplayScreenUtils.getScreenSize(getActivity()).x;

        dialogHeight = height / 4 * 3;
        dialogWidth = dialogHeight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This subclass swallows back presses. Together with the non-cancelable settings in
        // onCreateView, the dialog closes only through code run from its own controls.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // back press is ignored while the dialog is shown
            }
        };
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must run before setLayout below, which reads dialogWidth and dialogHeight.
        calculateDimensions();

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.dialog_billing_alert, container, false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // Applies the Koodak font, at 18 dp converted to pixels, to the views of the inflated
        // layout.
        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK, (int) UnitConverter.convertDpToPixel(getActivity(), 18), rootView);
        // Color 0 is fully transparent, so only the layout's own background shows inside the
        // window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        BackgroundHelper.setBackgroundFromAssets((LinearLayout) getView().findViewById(R.id.container), "game/billing_alert/bg.png");
        txtMessage = (TextView) getView().findViewById(R.id.txt_message);
        positiveButton = (Button) getView().findViewById(R.id.btn_ok);
        negativeButton = (Button) getView().findViewById(R.id.btn_cancel);
        prgDialog = (ProgressBar) getView().findViewById(R.id.prg_dialog);
        closeButton = (ImageButton) getView().findViewById(R.id.close);

        FontUtils.setViewFont(getActivity(), txtMessage, Font.KOODAK, 0);
        // Text size is a fifteenth of the dialog height in pixels: 810 / 15 = 54 px for an 810 px
        // dialog. The same size is used for both buttons.
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        txtMessage.setText(text);

        FontUtils.setViewFont(getActivity(), positiveButton, Font.KOODAK, 0);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        positiveButton.setText(positiveButtonText);
        FontUtils.setViewFont(getActivity(), negativeButton, Font.KOODAK,0);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);
        negativeButton.setText(negativeButtonText);

        // Applying the stored values here makes setter calls made before the views existed take
        // effect.
        positiveButton.setVisibility(positiveButtonVisibility);
        negativeButton.setVisibility(negativeButtonVisibility);

        prgDialog.setVisibility(prgDialogVisibility);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one a click does nothing, and the dialog is
                // never dismissed by these buttons on its own.
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onSelectPositiveButton();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onSelectNegativeButton();
                }
            }
        });

        closeButton.setBackgroundResource(R.drawable.close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the close listener first, then removes the dialog through the TAG
                // lookup, which does nothing if no dialog is registered there.
                if (onCloseDialogListener != null) {
                    onCloseDialogListener.OnCloseDialog();
                }
                dismissDialog(getActivity());
            }
        });
    }

    public void setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
    }

    public void setOnCloseDialogListener(OnCloseDialogListener onCloseDialogListener) {
        this.onCloseDialogListener = onCloseDialogListener;
    }

    /**
     * Takes View visibility constants. Stores them for onActivityCreated and applies them at once
     * if the buttons are already bound.
     */
    public void toggleButtonVisibility(int positiveButtonVisibility, int negativeButtonVisibility) {
        this.positiveButtonVisibility = positiveButtonVisibility;
        this.negativeButtonVisibility = negativeButtonVisibility;

        if (positiveButton != null) {
            positiveButton.setVisibility(positiveButtonVisibility);
        }

        if (negativeButton != null) {
            negativeButton.setVisibility(negativeButtonVisibility);
        }
    }

    /**
     * Same store-then-apply pattern for the spinner, so a value set before binding is shown once
     * the views exist.
     */
    public void setProgressBarVisibility(int progressBarVisibility) {
        this.prgDialogVisibility = progressBarVisibility;

        if (prgDialog != null) {
            prgDialog.setVisibility(progressBarVisibility);
        }
    }

    /**
     * Kept in the field so onActivityCreated can show it when the text view is bound later.
     */
    public void setText(CharSequence text) {
        this.text = text;

        if (txtMessage != null) {
            txtMessage.setText(text);
        }
    }

    /**
     * Null texts are stored and set as given; only showCustomDialog turns a null text into a
     * hidden button.
     */
    public void setButtonsText(CharSequence positiveButtonText, CharSequence negativeButtonText) {
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;

        if (positiveButton != null) {
            positiveButton.setText(positiveButtonText);
        }

        if (negativeButton != null) {
            negativeButton.setText(negativeButtonText);
        }
    }

    /**
     * Callbacks for the two buttons. The dialog does not dismiss itself on these clicks, so each
     * implementation decides whether to close it.
     */
    public interface OnButtonsClickListener {
        public void onSelectPositiveButton();

        public void onSelectNegativeButton();
    }

    /**
     * Called when the close button is pressed, just before the dialog is removed.
     */
    public interface OnCloseDialogListener {
        public void OnCloseDialog();
    }

}
