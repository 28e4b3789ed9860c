/*
 * Drives the phone-number login flow. sendVerificationCode asks the server for a code, and
 * checkVerificationCode submits the phone number and code, stores the returned user in the
 * repository and opens StartActivity. Both first check the network connection and show a retry
 * dialog when it is missing. When a request fails, the presenter moves to the next base URL,
 * records that position in MyConstant and calls itself again; once the list runs out, a dialog
 * lets the user start over from the first URL. Responses arrive on the main thread and are tracked
 * in one CompositeDisposable that onDestroy disposes.
 */
package com.mirono.mirono.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.core.Core;
import com.mirono.mirono.dialogs.BanDialog;
import com.mirono.mirono.dialogs.BrokenServerDialog;
import com.mirono.mirono.dialogs.NoInternetDialog;
import com.mirono.mirono.mirono.model.LevelStoreModel;
import com.mirono.mirono.mirono.rest.ApiClient;
import com.mirono.mirono.mirono.rest.ApiModels.User;
import com.mirono.mirono.mirono.rest.ApiService;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.repository.BaseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class LoginPresenter {
    private ApiService service;
    private LoginView view;
    private BaseRepository repository;
    private CompositeDisposable compositeDisposable;
    private Activity context;
    /**
     * Position in baseUrl of the server now in use. It starts from MyConstant.index and is written
     * back there on every step, so a presenter created later starts at the last URL tried. It must
     * stay below baseUrl.size() whenever baseUrl.get(index) is read.
     */
    private int index;
    /**
     * Ordered fallback server addresses from MyConstant; failover walks them upward from index.
     */
    private List<String> baseUrl;
    private FirebaseAnalytics mFirebaseAnalytics;
    private NoInternetDialog requiredInternetDialog;
    private NoInternetDialog internetDialog;
    private BrokenServerDialog serverDialog;
    private BanDialog banDialog;

    /**
     * Message shown in the dialog raised when a request is attempted without a connection.
     */
    private String reqInternet = "اتصال به اینترنت در این بخش از برنامه الزامی می باشد و در ادامه اجرای " +
            " برنامه نیازی به اینترنت نیست.";
    private String noInternet = "";
    private List<LevelStoreModel> levelStoreModelList;


    /**
     * Builds the repository, ban dialog and analytics, then points MyConstant.baseUrl at the URL
     * for the stored index before the first ApiService is created. The list needs an entry at
     * MyConstant.index, or get throws IndexOutOfBoundsException.
     */
    public LoginPresenter(Activity context, LoginView view) {
        this.context = context;
        this.view = view;
        this.compositeDisposable = new CompositeDisposable();
        this.repository = new BaseRepository(context);
        banDialog = new BanDialog(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        index = MyConstant.index;
        baseUrl = MyConstant.getBaseUrlList();
        MyConstant.baseUrl = baseUrl.get(index);
        service = ApiClient.getClient(context).create(ApiService.class);
    }

    /**
     * Disposing first stops pending observers from calling back into the view after teardown, and
     * open dialogs are dismissed so they do not outlive the activity window. The
     * CompositeDisposable stays disposed afterwards, so any request added later is disposed at
     * once.
     */
    void onDestroy() {
        compositeDisposable.dispose();
        if (requiredInternetDialog != null && requiredInternetDialog.isShowing())
            requiredInternetDialog.dismiss();
        if (serverDialog != null && serverDialog.isShowing())
            serverDialog.dismiss();
        if (banDialog != null && banDialog.isShowing())
            banDialog.dismiss();
    }

    BaseRepository getRepository() {
        return this.repository;
    }

    /**
     * Requests a verification code for phoneNumber. On success it hides the phone input with the
     * server's status message and passes the server's data status to the view. Retries recurse
     * through this same method, so every attempt repeats the connection check and shows the
     * loading indicator again.
     */
    void sendVerificationCode(String phoneNumber) {
        if (Core.getInstance().getNetConnection().checkConnectionStatus(context)) {
            view.showVerificationLoading();
            // Rebuilt on each attempt, after any failover branch has already updated
            // MyConstant.baseUrl.
            service = ApiClient.getClient(context).create(ApiService.class);
            compositeDisposable.add(service.verificationCode(phoneNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                        @Override
                        public void onNext(Response<JsonObject> response) {
                            // Only the HTTP status decides between success handling and failover.
                            // A 200 whose body has is_success false just hides the loading
                            // indicator and leaves the screen unchanged.
                            if (response.code() == 200) {
                                view.hideVerificationLoading();
                                if (response.body() != null && response.body().getAsJsonObject("status") != null &&
                                        response.body().getAsJsonObject("status").get("is_success").getAsBoolean()) {
                                    view.hidePhoneInput(response.body().getAsJsonObject("status").get("status_message").getAsString());
                                    // The success path expects result.data.status in the body; it
                                    // is the only value passed on besides the status message.
                                    view.setDescViewState(response.body().getAsJsonObject("result")
                                            .getAsJsonObject("data").get("status").getAsInt());
                                }
                            } else {
                                /*
                                  analytics
                                 */
                                Bundle bundle = new Bundle();
                                // Logs a ServerError event with the client id, the HTTP code and
                                // the URL that failed, before index moves on.
                                bundle.putString("client_id", String.valueOf(repository.getClientId()));
                                bundle.putString("errorCode", String.valueOf(response.code()));
                                bundle.putString("baseUrl", baseUrl.get(index));
                                mFirebaseAnalytics.logEvent("ServerError", bundle);
                                // Example with three URLs and index 0: a 500 logs URL 0, and index
                                // becomes 1, which is below 3. MyConstant is updated and the
                                // request is re-sent to URL 1. After URL 2 fails, index becomes 3
                                // and the dialog below is shown instead.
                                index++;
                                if (index < baseUrl.size()) {
                                    MyConstant.index = index;
                                    MyConstant.baseUrl = baseUrl.get(index);
                                    sendVerificationCode(phoneNumber);
                                } else {
                                    /*
                                        if we have check all base urls and reach down server
                                        run retry dialog & reset base url list
                                     */
                                    serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                        @Override
                                        public void setTryAgain() {
                                            index = 0;
                                            MyConstant.index = index;
                                            MyConstant.baseUrl = baseUrl.get(index);
                                            serverDialog.dismiss();
                                            sendVerificationCode(phoneNumber);
                                        }
                                    };
                                    serverDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors raised by the request stream follow the same URL failover as
                            // a non-200 response.
                            view.hideVerificationLoading();
                            Bundle bundle = new Bundle();
                            bundle.putString("baseUrl", baseUrl.get(index));
                            index++;
                            if (index < baseUrl.size()) {
                                MyConstant.index = index;
                                MyConstant.baseUrl = baseUrl.get(index);
                                sendVerificationCode(phoneNumber);
                            } else {
                                serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                    @Override
                                    public void setTryAgain() {
                                        index = 0;
                                        MyConstant.index = index;
                                        MyConstant.baseUrl = baseUrl.get(index);
                                        serverDialog.dismiss();
                                        sendVerificationCode(phoneNumber);
                                    }
                                };
                                serverDialog.show();
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.hideVerificationLoading();
                        }
                    }));
        } else {
            // Without a connection no request is made. The dialog's retry dismisses it and calls
            // this method again, which repeats the check.
            requiredInternetDialog = new NoInternetDialog(context, reqInternet) {
                @Override
                public void setTryAgain() {
                    requiredInternetDialog.dismiss();
                    sendVerificationCode(phoneNumber);
                }
            };
            requiredInternetDialog.show();
        }
    }

    /**
     * Logs in with phoneNumber and the received code. On a successful response it saves the user
     * record and replaces this activity with StartActivity. The same connection check, URL
     * failover and retry dialogs as in sendVerificationCode apply.
     */
    void checkVerificationCode(String phoneNumber, String verificationCode) {
        if (Core.getInstance().getNetConnection().checkConnectionStatus(context)) {
            view.showLoading();
            service = ApiClient.getClient(context).create(ApiService.class);
            compositeDisposable.add(service.login(phoneNumber, verificationCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                        @Override
                        public void onNext(Response<JsonObject> response) {
                            if (response.code() == 200) {
                                view.hideLoading();
                                // status, result and data must be present and is_success must be
                                // true. Otherwise a 200 only hides the loading indicator and the
                                // user stays on this screen.
                                if (response.body() != null && response.body().getAsJsonObject("status") != null &&
                                        response.body().getAsJsonObject("status").get("is_success").getAsBoolean() &&
                                        response.body().getAsJsonObject("result") != null &&
                                        response.body().getAsJsonObject("result").getAsJsonObject("data") != null) {
                                    // Gson maps the data object onto User, and its fields are then
                                    // copied one by one into the repository.
                                    User user = new Gson().fromJson(response.body().getAsJsonObject("result").getAsJsonObject("data"),
                                            User.class);
                                    repository.setClientId(user.getId());
                                    repository.setPassword(user.getPassword());
                                    repository.setPhoneNumber(user.getPhone_number());
                                    repository.setPOneCount(user.getP_one_count());
                                    repository.setPOneInternet(user.getP_one_internet());
                                    repository.setPTwoCount(user.getP_two_count());
                                    repository.setPTwoInternet(user.getP_two_internet());
                                    // The signed-in flag and local version are written along with
                                    // the user fields, all before StartActivity is launched.
                                    repository.setIsSignedIn(true);
                                    repository.setLocalVersion(String.valueOf(310));
                                    context.startActivity(new Intent(context, StartActivity.class));
                                    // finish removes the login activity from the back stack, so
                                    // back navigation does not return to it.
                                    context.finish();
                                }

                            } else {
                                /*
                                  analytics
                                 */
                                Bundle bundle = new Bundle();
                                bundle.putString("client_id", String.valueOf(repository.getClientId()));
                                bundle.putString("errorCode", String.valueOf(response.code()));
                                bundle.putString("baseUrl", baseUrl.get(index));
                                mFirebaseAnalytics.logEvent("ServerError", bundle);
                                // Same failover as in sendVerificationCode: the next URL is tried
                                // by recursion while index stays below baseUrl.size().
                                index++;
                                if (index < baseUrl.size()) {
                                    MyConstant.index = index;
                                    MyConstant.baseUrl = baseUrl.get(index);
                                    checkVerificationCode(phoneNumber, verificationCode);
                                } else {
                                    /*
                                        if we have check all base urls and reach down server
                                        run retry dialog & reset base url list
                                     */
                                    serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                        @Override
                                        public void setTryAgain() {
                                            index = 0;
                                            MyConstant.index = index;
                                            MyConstant.baseUrl = baseUrl.get(index);
                                            serverDialog.dismiss();
                                            checkVerificationCode(phoneNumber, verificationCode);
                                        }
                                    };
                                    // The non-200 path has not hidden the loading indicator before
                                    // this point, so it is hidden here before the dialog appears.
                                    // Intermediate retries call showLoading again instead.
                                    view.hideLoading();
                                    serverDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Loading is hidden first here, and each retry shows it again.
                            view.hideLoading();
                            Bundle bundle = new Bundle();
                            bundle.putString("baseUrl", baseUrl.get(index));
                            index++;
                            if (index < baseUrl.size()) {
                                MyConstant.index = index;
                                MyConstant.baseUrl = baseUrl.get(index);
                                checkVerificationCode(phoneNumber, verificationCode);
                            } else {
                                serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                    @Override
                                    public void setTryAgain() {
                                        index = 0;
                                        MyConstant.index = index;
                                        MyConstant.baseUrl = baseUrl.get(index);
                                        serverDialog.dismiss();
                                        checkVerificationCode(phoneNumber, verificationCode);
                                    }
                                };
                                serverDialog.show();
                            }
                        }

                        // Empty: the loading indicator is handled in onNext and onError instead.
                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {
            // Same no-connection handling as in sendVerificationCode; retry re-runs the login with
            // the same phone number and code.
            requiredInternetDialog = new NoInternetDialog(context, reqInternet) {
                @Override
                public void setTryAgain() {
                    requiredInternetDialog.dismiss();
                    checkVerificationCode(phoneNumber, verificationCode);
                }
            };
            requiredInternetDialog.show();
        }
    }


}
