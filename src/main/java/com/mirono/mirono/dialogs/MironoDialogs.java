/*
 * Builds and shows the app's pop-up dialogs (no connection, settings, server busy, about) on top
 * of the Activity given to the constructor, and reads the values they display from a
 * BaseRepository created over that same Activity. Each public method works alone: it builds a
 * fresh untitled Dialog, inflates its layout, sizes the window to wrap its content on a
 * see-through background, applies the same font asset to every text view, wires its click handlers
 * and shows it. No dialog is kept after showing, so calling a method twice stacks two separate
 * dialogs.
 */
package com.mirono.mirono.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.mirono.mirono.R;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.repository.BaseRepository;

public class MironoDialogs {

    /**
     * Used both as the dialog owner and to start activities and look up system services, so it
     * must be a live Activity while any dialog is open.
     */
    Activity context;
    BaseRepository repository;

    public MironoDialogs(Activity context) {
        this.context = context;
        repository = new BaseRepository(context);
    }

    /**
     * Shows the connection error layout with its built-in text; the dialog cannot be cancelled by
     * back or outside touch, so the button is the only way out.
     */
    public void showNoInternetDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try{
            // An exception while sizing the window is printed and the method goes on, leaving the
            // layout's own size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView checkConnectionMessage = dialog.findViewById(R.id.check_connection_tv);
        checkConnectionMessage.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        dialog.setCancelable(false);

        final TextView tryAgainButton = dialog.findViewById(R.id.try_again);
        tryAgainButton.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        // Only closes the dialog; nothing is retried here.
        tryAgainButton.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }



    /**
     * Shows the user's identifier with a copy action; unlike the other dialogs it is left
     * cancelable, the Dialog default.
     */
    public void showSettingsDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setting_screen_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        ProgressBar mProgressBar = dialog.findViewById(R.id.loading_wheel);
        // Replaces the progress bar's indeterminate drawable with the SpinKit three-dot animation.
        ThreeBounce threeBounce = new ThreeBounce();
        mProgressBar.setIndeterminateDrawable(threeBounce);
        RelativeLayout clipboardRipple = (RelativeLayout) dialog.findViewById(R.id.copyRipple);
        TextView copyToClipboardTV = (TextView)dialog.findViewById(R.id.copy_to_clipboard);
        TextView settingTitleTV = (TextView)dialog.findViewById(R.id.setting_title);
        TextView userNameTV = (TextView)dialog.findViewById(R.id.username_title);
        TextView userIdTV = (TextView)dialog.findViewById(R.id.username);
        settingTitleTV.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        copyToClipboardTV.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        userNameTV.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        userIdTV.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        // The displayed identifier is the phone number stored in the repository, and the copy
        // handler below reads it back from this view.
        userIdTV.setText(repository.getPhoneNumber());
        clipboardRipple.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip takes the view's current text, so it always matches what the user sees.
            ClipData clip = ClipData.newPlainText("client ID", userIdTV.getText());
            clipboard.setPrimaryClip(clip);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The activity's toast container supplies the parent for inflating the custom toast
            // layout.
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) context.findViewById(R.id.custom_toast_container));

            TextView text = (TextView) layout.findViewById(R.id.txtvw);
            text.setText(" ذخیره در کلیپ بورد ");
            text.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
            // A Toast built with setView shows the custom layout instead of the standard message
            // bubble.
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        });
        dialog.show();
    }

    /**
     * Reuses the connection error layout but overwrites both texts at runtime, so it has the same
     * look and the same non-cancelable, dismiss-only button.
     */
    public void showServerDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView checkConnectionMessage = dialog.findViewById(R.id.check_connection_tv);
        TextView tryAgainButton = dialog.findViewById(R.id.try_again);
        checkConnectionMessage.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        checkConnectionMessage.setText("لطفا چند دقیقه دیگر مجددا تلاش فرمایید ... ");
        tryAgainButton.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        tryAgainButton.setText(" تایید ");
        dialog.setCancelable(false);
        tryAgainButton.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Shows contact details, each row opening an external link through an ACTION_VIEW intent
     * handled by whatever app the system picks.
     */
    public void showAboutUsDialog(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.about_us_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView aboutUsTv = (TextView)dialog.findViewById(R.id.about_us_title);
        TextView telegramTv = (TextView)dialog.findViewById(R.id.telegram_tv);
        TextView instagramTv = (TextView)dialog.findViewById(R.id.instagram_tv);
        // Label text is the string resource, then "@", then the stored id, so an id "abc" displays
        // as the label followed by "@abc".
        instagramTv.setText(context.getResources().getString(R.string.mirono_instagram)+"@"+repository.getInstagramId());
        TextView webSiteTV = (TextView)dialog.findViewById(R.id.web_site_tv);
        webSiteTV.setText(context.getResources().getString(R.string.mirono_website)+repository.getWebsiteAddress());
        RelativeLayout telegramRipple = (RelativeLayout) dialog.findViewById(R.id.telegram_layout);
        RelativeLayout insragramRipple = (RelativeLayout) dialog.findViewById(R.id.instagram_layout);
        // The website link opens from a tap on the text itself, using the stored address exactly
        // as saved, with no scheme added.
        webSiteTV.setOnClickListener(v -> {
            String url = repository.getWebsiteAddress();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        });
        insragramRipple.setOnClickListener(v -> {
            // The profile URL is the site's base path with the stored id appended, the same id
            // shown in the label above.
            String url = "https://www.instagram.com/"+repository.getInstagramId();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        });
        telegramRipple.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens a fixed channel address built from string pieces; it does not come from the
            // repository.
            intent.setData(Uri.parse("https://www"+"."+"telegram.me/examplechannel"));
            context.startActivity(intent);
        });
        RelativeLayout websiteRipple = (RelativeLayout) dialog.findViewById(R.id.website_layout);
        aboutUsTv.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        telegramTv.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        instagramTv.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        webSiteTV.setTypeface(FontManager.getTypeface(context, "font/iransans.ttf"));
        dialog.show();
    }









}
