/*
 * Shows a square permission dialog inflated from a layout whose message and button text are pushed
 * in through setters after show. Because show returns before the views exist, each setter stores
 * its value and also applies it if the view is already bound, and onActivityCreated applies
 * whatever was stored. showGetSMSPermissionDialog ties these together: it shows the dialog, fills
 * it in, and on the positive click dismisses it and requests RECEIVE_SMS. The back key is ignored,
 * but a touch outside still cancels the dialog.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;

public class PermissionDialog extends DialogFragment {

    /**
     * This is the simple name of the framework DialogFragment class, so lookups by TAG match any
     * fragment added under that same name.
     */
    public static final String TAG = DialogFragment.class.getSimpleName();

    TextView txtMessage;

    Button positiveButton;

    CharSequence negativeButtonText;

    CharSequence positiveButtonText;

    CharSequence text;

    int dialogWidth;

    int dialogHeight;

    int width;

    int height;

    OnPermissionButtonsClickListener onButtonsClickListener;

    public static PermissionDialog newInstance(){

        PermissionDialog permissionDialog = new PermissionDialog();

        return permissionDialog;

    }

    /**
     * Removes any fragment under TAG before showing a new instance, so repeated calls replace
     * rather than stack dialogs. The instance is returned before its views are created.
     */
    public static PermissionDialog showDialog(Activity activity){

        Fragment fragment = FragmentManagerHelper.findFragmentByTag(activity, TAG);
        if (fragment != null) {
            FragmentManagerHelper.removeFragment(activity, fragment);
        }

        activity.getFragmentManager().beginTransaction().addToBackStack(null);

        PermissionDialog permissionDialog = PermissionDialog.newInstance();
        permissionDialog.setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        permissionDialog.show(activity.getFragmentManager(), TAG);

        return permissionDialog;
    }

    public static void dismissDialog(Activity activity){

        PermissionDialog permissionDialog = (PermissionDialog) FragmentManagerHelper.findFragmentByTag(activity, TAG);
        if (permissionDialog != null) {
            FragmentManagerHelper.removeFragment(activity, permissionDialog);
            permissionDialog.dismiss();
        }

    }

    /**
     * The permission result reaches the activity's onRequestPermissionsResult with request code 1.
     * Only a positive handler is set.
     */
    public static void showGetSMSPermissionDialog(final Activity activity){

        final PermissionDialog permissionDialog = PermissionDialog.showDialog(activity);
        permissionDialog.setText(activity.getResources().getString(R.string.msg_get_mobile_permission));
        permissionDialog.setButtonsText(activity.getResources().getString(R.string.btn_get_permission),
                activity.getResources().getString(R.string.btn_cancel));
        permissionDialog.setOnButtonsClickListener(new OnPermissionButtonsClickListener() {
            @Override
            public void onSelectPositiveButtonPermission() {
                permissionDialog.dismiss();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        1);
            }
        });

    }

    /**
     * Both sides come from the screen height alone. For example, height 1080 gives 270*3=810, so
     * the dialog is 810x810.
     */
    void calculateDimensions(){

        height = DisplayScreenUtils.getScreenSize(getActivity()).y;
        width = DisplayScreenUtils.getScreenSize(getActivity()).x;

        dialogWidth = dialogHeight = height / 4 * 3;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The empty onBackPressed keeps the back key from dismissing the dialog; getTheme returns
        // the style set in showDialog.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
            }
        };
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        calculateDimensions();

        View view = inflater.inflate(R.layout.dialog_permission, container, false);

        getDialog().setCanceledOnTouchOutside(true);

        getDialog().setCancelable(true);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // Sets a base font of 18dp in pixels on every view in the inflated tree; the message and
        // button sizes are overridden later in onActivityCreated.
        int fontSize = (int) UnitConverter.convertDpToPixel(getActivity(), 18);
        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK, fontSize, (ViewGroup) view);

        // A transparent window lets only the container's asset background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The click listener cannot be restored after recreation, so close the restored dialog
        if (savedInstanceState != null && onButtonsClickListener == null) {
            dismiss();
            return;
        }

        // The layout must define R.id.container as a LinearLayout, or this cast throws.
        ViewGroup viewGroup = (LinearLayout) getView().findViewById(R.id.container);

        String addressOfStoryBackground = "game/permission_alert/bg.png";

        BackgroundHelper.setBackgroundFromAssets((LinearLayout) viewGroup, addressOfStoryBackground);

        txtMessage = (TextView) getView().findViewById(R.id.txt_message);
        // Text size in pixels: 810/16 gives 50px.
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 16);

        positiveButton = (Button) getView().findViewById(R.id.btn_ok);
        FontUtils.setViewFont(getActivity(), positiveButton, Font.KOODAK, 0);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 16);

        txtMessage.setText(text);

        positiveButton.setText(positiveButtonText);

        // A square button a quarter of the dialog height, for example 202x202 at 810.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dialogHeight / 4, dialogHeight / 4);

        positiveButton.setLayoutParams(layoutParams);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonsClickListener != null){
                    onButtonsClickListener.onSelectPositiveButtonPermission();
                }
            }
        });

    }

    public void setOnButtonsClickListener(OnPermissionButtonsClickListener onButtonsClickListener){
        this.onButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Storing the text lets onActivityCreated apply it when the setter runs before the view
     * exists.
     */
    public void setText(CharSequence text){
        this.text = text;
        if (txtMessage != null){
            txtMessage.setText(text);
        }
    }

    /**
     * text1 labels the positive button; text2 is only stored.
     */
    public void setButtonsText(CharSequence text1, CharSequence text2){
        this.positiveButtonText = text1;
        this.negativeButtonText = text2;
        if (positiveButton != null){
            positiveButton.setText(positiveButtonText);
        }
    }

    public interface OnPermissionButtonsClickListener{

        void onSelectPositiveButtonPermission();

    }

}
