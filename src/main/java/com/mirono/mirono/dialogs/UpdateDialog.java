/*
 * Shows a non-cancelable update prompt whose message and download link are passed into the
 * constructor. onCreate sets up the window, inflates the layout and lets ButterKnife fill the
 * annotated view fields through UpdateDialog_ViewBinding, then applies the font and text. Tapping
 * the download area opens the stored link in an external viewer.
 */
package com.mirono.mirono.dialogs;

import android.app.Dialog;
import android.content.Context;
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

public class UpdateDialog extends Dialog {

    /**
     * Kept apart from the Dialog's own context so fonts and the link intent use the exact context
     * given by the caller.
     */
    private Context context;
    private String text;
    private String url;

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.txt_info)
    TextView versionInfo;
    @BindView(R.id.supp_telegram)
    TextView telegramSupp;
    @BindView(R.id.supp_instagram)
    TextView instagramSupp;
    @BindView(R.id.btnDL1)
    TextView btnContent;
    @BindView(R.id.btnDL)
    RelativeLayout btnDL;

    public UpdateDialog(Context context, String url,String text) {
        super(context);
        this.context = context;
        this.text = text;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // The title feature has to be requested before setContentView, which is why content is
            // set only after this block.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
            setCancelable(false);
        }
        setContentView(R.layout.update_dialog);
        // Must follow setContentView, because binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        versionInfo.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        btnContent.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        telegramSupp.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        instagramSupp.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        versionInfo.setText(text);
        // The support contact views exist in the layout but are always hidden in this dialog.
        telegramSupp.setVisibility(View.GONE);
        instagramSupp.setVisibility(View.GONE);
    }


    /**
     * Bound to the whole download area, so a tap anywhere in it opens the URL given to the
     * constructor.
     */
    @OnClick(R.id.btnDL)
    void btnDlClicked(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * These overrides only call the Dialog implementation and add no behaviour.
     */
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
        super.onBackPressed();
    }
}
