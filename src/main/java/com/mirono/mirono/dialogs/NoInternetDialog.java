/*
 * Abstract dialog that shows a message from the caller beside a try-again button and passes that
 * button's tap to the subclass's setTryAgain. It can't be cancelled, so in the shown code that
 * button is the only way to close it.
 */
package com.mirono.mirono.dialogs;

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

public abstract class NoInternetDialog extends Dialog {

    private String text;
    private Context context;

    @BindView(R.id.try_again)
    TextView tryAgain;
    @BindView(R.id.check_connection_tv)
    TextView checkConn;

    public NoInternetDialog(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before setContentView because requestWindowFeature fails once
        // content exists.
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        }

        setContentView(R.layout.interner_connection_dialog);
        ButterKnife.bind(this);
        checkConn.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        // The message passed to the constructor replaces the layout's text.
        checkConn.setText(text);
        tryAgain.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        this.setCancelable(false);
    }

    @OnClick(R.id.try_again)
    void tryAgainClicked() {
        setTryAgain();
    }

    /**
     * Subclasses decide what retrying means; the ones in LoginActivity only dismiss the dialog.
     */
    public abstract void setTryAgain();
}
