/*
 * Puts a banned user behind a non-cancelable dialog that reuses the update layout, hides its
 * download button, shows a fixed notice and offers two support links. Each link fires an
 * ACTION_VIEW intent from the owning Activity, and the Instagram link builds its address from an
 * id read through the repository.
 */
package com.mirono.mirono.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.repository.BaseRepository;

/**
 * Shown to a banned user: no way on, only the support links.
 */
public class BanDialog extends Dialog {

    /**
     * Held as an Activity rather than a plain Context, so startActivity in the click handlers runs
     * from an activity and needs no new-task flag.
     */
    private Activity context;
    private BaseRepository repository;

    @BindView(R.id.txt_info)
    TextView versionInfo;
    @BindView(R.id.supp_telegram)
    TextView telegramSupp;
    @BindView(R.id.supp_instagram)
    TextView instagramSupp;
    @BindView(R.id.btnDL)
    RelativeLayout btnDL;

    public BanDialog(Activity context) {
        super(context);
        this.context = context;
        repository = new BaseRepository(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // requestWindowFeature must run before setContentView, which is why the window setup
            // comes before the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
            // Back presses and outside taps won't close the dialog, so the user stays on this
            // notice.
            setCancelable(false);
        }
        setContentView(R.layout.update_dialog);
        ButterKnife.bind(this);
        versionInfo.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        telegramSupp.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        instagramSupp.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        versionInfo.setText("حساب کاربری شما مسدود شده است. لطفا با پشتیبانی تماس بگیرید.");
        // The download button in the shared layout has no use here.
        btnDL.setVisibility(View.GONE);
    }

    @OnClick(R.id.supp_telegram)
    void telegramClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www" + "." + "telegram.me/examplechannel"));
        context.startActivity(intent);
    }

    @OnClick(R.id.supp_instagram)
    void instagramClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The id is appended as it is, so a null id ends the path in the word null.
        intent.setData(Uri.parse("https://www.instagram.com/" + repository.getInstagramId()));
        context.startActivity(intent);
    }
}
