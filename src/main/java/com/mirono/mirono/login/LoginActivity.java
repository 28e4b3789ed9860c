/*
 * Two-step phone login screen that acts as the view half of a presenter pair. The activity wires
 * its widgets and forwards button taps to LoginPresenter. The presenter calls back through the
 * LoginView methods to switch between the phone step and the code step, toggle the progress wheel
 * and raise the ban, no-internet, server-error and update dialogs. The presenter is released in
 * onDestroy.
 */
package com.mirono.mirono.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.mirono.R;
import com.mirono.mirono.dialogs.BanDialog;
import com.mirono.mirono.dialogs.BrokenServerDialog;
import com.mirono.mirono.dialogs.NoInternetDialog;
import com.mirono.mirono.dialogs.UpdateDialog;
import com.mirono.mirono.game.util.FontManager;

public class LoginActivity extends Activity implements LoginView {

    private TextView descTV;
    private EditText phoneET;
    private Button sendCodeBtn;
    private EditText codeET;
    private Button verifyBtn;
    private ProgressBar loadingWheel;
    private LoginPresenter presenter;
    /**
     * Kept in fields because the try-again handlers of the anonymous dialogs dismiss them through
     * these references.
     */
    private NoInternetDialog internetDialog;
    private BrokenServerDialog serverDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        descTV = findViewById(R.id.login_desc_tv);
        phoneET = findViewById(R.id.login_phone_et);
        sendCodeBtn = findViewById(R.id.login_send_code_btn);
        codeET = findViewById(R.id.login_code_et);
        verifyBtn = findViewById(R.id.login_verify_btn);
        loadingWheel = findViewById(R.id.login_loading);

        // Created before the text setup below, which reads the login text from the presenter's
        // repository.
        presenter = new LoginPresenter(this, this);

        descTV.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        phoneET.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        sendCodeBtn.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        codeET.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        verifyBtn.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        descTV.setText(presenter.getRepository().getLoginText());

        // The phone number is trimmed of surrounding whitespace before it reaches the presenter.
        sendCodeBtn.setOnClickListener(v -> presenter.sendVerificationCode(phoneET.getText().toString().trim()));

        // Verification sends the phone number again along with the code, both trimmed and read
        // from the fields at tap time.
        verifyBtn.setOnClickListener(v -> presenter.checkVerificationCode(phoneET.getText().toString().trim(),
                codeET.getText().toString().trim()));

        // Each launch starts on the phone step, whatever visibilities the layout sets.
        showPhoneInput();
    }

    @Override
    public void showPhoneInput() {
        phoneET.setVisibility(View.VISIBLE);
        sendCodeBtn.setVisibility(View.VISIBLE);
        codeET.setVisibility(View.GONE);
        verifyBtn.setVisibility(View.GONE);
    }

    @Override
    public void hidePhoneInput(String message) {
        phoneET.setVisibility(View.GONE);
        sendCodeBtn.setVisibility(View.GONE);
        codeET.setVisibility(View.VISIBLE);
        verifyBtn.setVisibility(View.VISIBLE);
        setToast(message);
    }

    // state of the phone number on the server: 1 has an account, 0 gets a new one
    @Override
    public void setDescViewState(int state) {
        // Any state other than 1 falls through to the new-user text.
        descTV.setText(state == 1 ? R.string.login_desc_registered : R.string.login_desc_new_user);
    }

    @Override
    public void showBannedDialog() {
        new BanDialog(this).show();
    }

    @Override
    public void showNoInternetDialog() {
        internetDialog = new NoInternetDialog(this, getString(R.string.login_no_internet)) {
            @Override
            public void setTryAgain() {
                internetDialog.dismiss();
            }
        };
        internetDialog.show();
    }

    @Override
    public void showServerDialog() {
        serverDialog = new BrokenServerDialog(this, getString(R.string.login_server_error), this) {
            @Override
            public void setTryAgain() {
                serverDialog.dismiss();
            }
        };
        serverDialog.show();
    }

    @Override
    public void showUpdateDialog(String url, String title) {
        new UpdateDialog(this, url, title).show();
    }

    @Override
    public void setToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        loadingWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingWheel.setVisibility(View.GONE);
    }

    @Override
    public void showVerificationLoading() {
        // Only the send-code button is disabled, so repeated taps can't start a second send while
        // the wheel spins; the verify button stays enabled.
        sendCodeBtn.setEnabled(false);
        loadingWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVerificationLoading() {
        sendCodeBtn.setEnabled(true);
        loadingWheel.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told only after the activity's own teardown.
        presenter.onDestroy();
    }
}
