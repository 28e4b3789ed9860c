/*
 * Shows a dialog with no title, a transparent background and no cancel that starts its Lottie
 * animation when it is created. It has no button and can't be cancelled, so only the code that
 * showed it can dismiss it.
 */
package com.mirono.mirono.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.mirono.mirono.R;

public class LoadingDialog extends Dialog {

    @BindView(R.id.loadingLottie)
    LottieAnimationView loading;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
            setCancelable(false);
        }
        setContentView(R.layout.loading_dialog);
        // Binding must follow setContentView so the animation view exists before playAnimation is
        // called on it.
        ButterKnife.bind(this);
        loading.playAnimation();
    }
}
