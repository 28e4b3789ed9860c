/*
 * Shows a non-cancelable dialog asking the user to retry later, inflating the
 * interner_connection_dialog layout and overwriting its texts in the IranSans font. The class is
 * abstract: each caller supplies setTryAgain, which runs when the try_again view is clicked. The
 * two view fields are filled by ButterKnife.bind in onCreate and stay null before it.
 */
package com.mirono.mirono.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.FontManager;

public abstract class BrokenServerDialog extends Dialog {

    private String text;
    private Context context;
    private Activity activity;

    @BindView(R.id.try_again)
    TextView tryAgain;
    @BindView(R.id.check_connection_tv)
    TextView checkConn;

    public BrokenServerDialog(Context context, String text, Activity activity) {
        super(context);
        this.context = context;
        this.text = text;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup is skipped when there is no window; setCancelable is repeated after the
        // content is set so the dialog stays non-cancelable either way.
        if (getWindow() != null) {
            // Window features must be requested before setContentView, or Android rejects the
            // request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
            this.setCancelable(false);
        }

        setContentView(R.layout.interner_connection_dialog);
        // Binding must follow setContentView, since the views only exist once the layout is
        // inflated; the text calls below rely on it.
        ButterKnife.bind(this);
        checkConn.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        checkConn.setText("لطفا چند دقیقه دیگر مجددا تلاش فرمایید ... ");

        tryAgain.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        tryAgain.setText( " تایید ");
        this.setCancelable(false);
    }

    @OnClick(R.id.try_again)
    void tryAgainClicked() {
        // Nothing is dismissed here; any closing is up to the subclass's setTryAgain.
        setTryAgain();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // With the dialog non-cancelable, the base handler does not close it on back.
        super.onBackPressed();
    }

    public abstract void setTryAgain();
}
