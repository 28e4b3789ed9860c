/*
 * Runs the splash-screen startup check. checkUpdate first resets local info through
 * checkLocalCurrentVersion. If the device is online and the repository marks the user as signed
 * in, it sends an app-check request with device details and the local score. The parsed response
 * leads to a ban dialog, a forced-update dialog, or storing the returned user profile and settings
 * and opening StartActivity, with LoginActivity opened when no user comes back. Non-200 responses
 * and request errors move through the base URL list and retry, showing a retry dialog once every
 * URL has failed. onDestroy cancels the pending request and dismisses any showing dialogs.
 */
package com.mirono.mirono.splashScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirono.mirono.StartActivity;
import com.mirono.mirono.core.Core;
import com.mirono.mirono.dialogs.BanDialog;
import com.mirono.mirono.dialogs.BrokenServerDialog;
import com.mirono.mirono.dialogs.NoInternetDialog;
import com.mirono.mirono.dialogs.UpdateDialog;
import com.mirono.mirono.login.LoginActivity;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.rest.ApiClient;
import com.mirono.mirono.mirono.rest.ApiModels.AppCheck;
import com.mirono.mirono.mirono.rest.ApiService;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.service.StoreLevelService;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.repository.BaseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class SplashScreenPresenter {
    /**
     * Holds the app-check subscription so onDestroy can cancel it if the activity goes away before
     * the response arrives.
     */
    private CompositeDisposable compositeDisposable;
    private BaseRepository repository;
    private Activity context;
    private ApiService service;
    private SplashScreenView view;
    private NoInternetDialog internetDialog, requiredInternetDialog;
    private UpdateDialog updateDialog;
    private BanDialog banDialog;
    private BrokenServerDialog serverDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Local game score, read once in the constructor; it is sent with the request and compared
     * against the server's score to keep the higher one.
     */
    private int score;


    /**
     * Fail-over state: the list of server base URLs and the current position in it. The position
     * is copied from MyConstant.index at construction and written back on each switch.
     */
    private List<String> baseUrl = MyConstant.getBaseUrlList();
    private int index = MyConstant.index;

    /**
     * Sent as the app version in the request and compared with the locally stored version in
     * checkLocalCurrentVersion.
     */
    private String packageVersion = "3.1.0";

    /**
     * Builds the repository, analytics and API service that every later call uses, and reads the
     * local score before checkUpdate runs.
     */
    SplashScreenPresenter(Activity context, SplashScreenView view) {

        this.context = context;
        repository = new BaseRepository(context);
        this.compositeDisposable = new CompositeDisposable();
        this.view = view;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.service = ApiClient.getClient(context).create(ApiService.class);
        // Its retry button dismisses the dialog and calls checkUpdate again, so an offline start
        // keeps offering this dialog until a connection is found.
        requiredInternetDialog = new NoInternetDialog(context, "اتصال به اینترنت در این بخش از برنامه الزامی می باشد و در ادامه اجرای  برنامه نیازی به اینترنت نیست.") {
            @Override
            public void setTryAgain() {
                requiredInternetDialog.dismiss();
                checkUpdate();
            }
        };
        banDialog = new BanDialog(context);
        score = GameScoreManager.getGameScore(context).getScore();
    }


    void checkUpdate() {
        checkLocalCurrentVersion();
        // Without a connection nothing is requested; only requiredInternetDialog is shown.
        boolean hasInternet = Core.getInstance().getNetConnection().checkConnectionStatus(context);
        if (hasInternet) {
            // Recreated on every call, including each fail-over retry, which runs after
            // MyConstant.baseUrl has been set to the next URL.
            service = ApiClient.getClient(context).create(ApiService.class);
            String osVersion = Build.VERSION.CODENAME + " : " + Build.VERSION.SDK_INT;
            String deviceName = Build.MANUFACTURER + " : " + Build.MODEL;
            // Missing credentials become empty strings so the request always gets non-null phone
            // and password parameters.
            String phone = repository.getPhoneNumber() == null ? "" : repository.getPhoneNumber();
            String password = repository.getPassword() == null ? "" : repository.getPassword();
            if (repository.getIsSignedIn()) {
                // The request runs on the io scheduler and its results arrive on the main thread,
                // because the callbacks update the view, show dialogs and start activities.
                compositeDisposable.add(
                        service.appCheck("Android", packageVersion, osVersion, deviceName, phone, password, String.valueOf(score))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                                    @Override
                                    public void onNext(Response<JsonObject> response) {

                                        // Only HTTP 200 counts as reaching the server; any other
                                        // code takes the same URL fail-over path as a transport
                                        // error.
                                        if (response.code() == 200) {
                                            view.setLoadingProgress(50);
                                            // A body without a "status" object is ignored, and the
                                            // splash stays at 50 percent.
                                            if (response.body() != null && response.body().getAsJsonObject("status") != null) {
                                                if (response.body().getAsJsonObject("status").get("is_success").getAsBoolean()) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("client_id", String.valueOf(repository.getClientId()));
                                                    mFirebaseAnalytics.logEvent("AppCheckDone", bundle);
                                                    if (response.body().getAsJsonObject("result") != null) {
                                                        JsonObject jsonObject = response.body().getAsJsonObject("result");
                                                        if (jsonObject.getAsJsonObject("data") != null) {
                                                            Gson gson = new Gson();
                                                            AppCheck appCheck = gson.fromJson(jsonObject.getAsJsonObject("data").toString(), AppCheck.class);
                                                            // Checks run in priority order: a ban wins over a
                                                            // forced update, and a forced update wins over
                                                            // continuing into the app.
                                                            if (appCheck.getIs_banned() == 1) {
                                                                banDialog = new BanDialog(context);
                                                                banDialog.show();
                                                            } else {
                                                                if (appCheck.getForce_update() == 1) {
                                                                    updateDialog = new UpdateDialog(context, appCheck.getLast_version().getVersion_link(), appCheck.getLast_version().getVersion_info());
                                                                    updateDialog.show();
                                                                } else {

                                                                    // With has_payment equal to 1, ids "0" through "10"
                                                                    // (eleven of each) are passed to the term and
                                                                    // package update calls. Otherwise the terms_unlocked
                                                                    // info entry is blanked.
                                                                    if (appCheck.getHas_payment() == 1) {
                                                                        for (int i = 0; i <= 10; i++) {
                                                                            DataBaseTools.WordTools.updateTermLock(context, String.valueOf(i));
                                                                            DataBaseTools.PackageTools.updatePackageLocked(context, String.valueOf(i));
                                                                        }
                                                                    } else {
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "terms_unlocked", "");
                                                                    }

                                                                    // A present user means the stored credentials were
                                                                    // accepted; without one the app goes to the login
                                                                    // screen.
                                                                    if (appCheck.getUser() != null) {
                                                                        repository.setIsSignedIn(true);
                                                                        repository.setPassword(appCheck.getUser().getPassword());
                                                                        repository.setPhoneNumber(appCheck.getUser().getPhone_number());
                                                                        repository.setClientId(appCheck.getUser().getId());
                                                                        repository.setPOneInternet(appCheck.getUser().getP_one_internet());
                                                                        repository.setPOneCount(appCheck.getUser().getP_one_count());
                                                                        repository.setPTwoInternet(appCheck.getUser().getP_two_internet());
                                                                        repository.setPTwoCount(appCheck.getUser().getP_two_count());
                                                                        repository.setFcmToken(appCheck.getUser().getFcm_token());
                                                                        // static_text must hold at least four entries in
                                                                        // this order: login text, payment text, Instagram id
                                                                        // and website. Fewer entries throw
                                                                        // IndexOutOfBoundsException inside onNext.
                                                                        repository.setLoginText(appCheck.getStatic_text().get(0).getValue());
                                                                        repository.setPaymentText(appCheck.getStatic_text().get(1).getValue());
                                                                        repository.setInstagramId(appCheck.getStatic_text().get(2).getValue());
                                                                        repository.setWebsiteAddress(appCheck.getStatic_text().get(3).getValue());
                                                                        // The first two AdMob results must be numeric
                                                                        // strings; otherwise Integer.parseInt throws
                                                                        // NumberFormatException.
                                                                        repository.setAdIntersReward(Integer.parseInt(appCheck.getParameters().getAdMob().getResult().get(0).getValue()));
                                                                        repository.setAdTypeSwitcher(Integer.parseInt(appCheck.getParameters().getAdMob().getResult().get(1).getValue()));

                                                                        // Mirrors the user data into the info table, using
                                                                        // the client id that was just saved to the
                                                                        // repository.
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "client_id", String.valueOf(repository.getClientId()));
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "is_banned", String.valueOf(appCheck.getUser().getIs_banned()));
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "score", String.valueOf(appCheck.getUser().getScore()));
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "mobile", repository.getPhoneNumber());
                                                                        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "gender", String.valueOf(appCheck.getUser().getGender()));
                                                                        // StoreLevelService is started only after the info
                                                                        // rows above are written.
                                                                        context.startService(new Intent(context, StoreLevelService.class));

                                                                        // Keeps the higher score. For example, local 120 and
                                                                        // server 300 saves 300, while local 300 and server
                                                                        // 120 leaves the local score unchanged.
                                                                        if (score < appCheck.getUser().getScore()) {
                                                                            GameScore gameScore = new GameScore();
                                                                            gameScore.setScore(appCheck.getUser().getScore());
                                                                            GameScoreManager.saveScore(context, gameScore);
                                                                        }
                                                                        // Steps the progress from 10 to 99 synchronously on
                                                                        // the main thread, then sets 100 just before
                                                                        // leaving.
                                                                        for (int i = 10; i < 100; i++) {
                                                                            view.setLoadingProgress(i);

                                                                        }
                                                                        view.setLoadingProgress(100);
                                                                        // finish removes the splash activity, so Back from
                                                                        // the next screen does not return here.
                                                                        context.startActivity(new Intent(context, StartActivity.class));
                                                                        context.finish();
                                                                    } else {
                                                                        context.startActivity(new Intent(context, LoginActivity.class));
                                                                        context.finish();
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }


                                                } else {
                                                    // A response that is not successful is only logged
                                                    // to analytics, with no dialog and no navigation.
                                                    // The code and message are the JSON text of those
                                                    // elements.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("client_id", String.valueOf(repository.getClientId()));
                                                    bundle.putString("status_code", String.valueOf(response.body().getAsJsonObject("status").get("status_code")));
                                                    bundle.putString("status_msg", String.valueOf(response.body().getAsJsonObject("status").get("status_message")));
                                                    mFirebaseAnalytics.logEvent("ServerFailResponse", bundle);
                                                }
                                            }

                                        } else {

                                            // Logs the failing code and URL before advancing, so
                                            // the logged URL is the one that failed.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("client_id", String.valueOf(repository.getClientId()));
                                            bundle.putString("errorCode", String.valueOf(response.code()));
                                            bundle.putString("baseUrl", baseUrl.get(index));
                                            mFirebaseAnalytics.logEvent("ServerError", bundle);

                                            // Advances to the next URL and retries. For example,
                                            // with three URLs a failure at index 2 makes index 3,
                                            // which is not less than 3, so the retry dialog is
                                            // shown instead.
                                            index++;
                                            if (index < baseUrl.size()) {
                                                MyConstant.index = index;
                                                MyConstant.baseUrl = baseUrl.get(index);
                                                checkUpdate();
                                            } else {
                                                // Its retry button resets both the local and the
                                                // shared index to the first URL before calling
                                                // checkUpdate again.
                                                serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                                    @Override
                                                    public void setTryAgain() {
                                                        index = 0;
                                                        MyConstant.index = index;
                                                        MyConstant.baseUrl = baseUrl.get(index);
                                                        serverDialog.dismiss();
                                                        checkUpdate();
                                                    }
                                                };
                                                serverDialog.show();
                                            }


                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Transport or parsing failure: it uses the same fail-over
                                        // as a non-200 response but logs only the URL.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("baseUrl", baseUrl.get(index));
                                        mFirebaseAnalytics.logEvent("requestError", bundle);
                                        index++;
                                        if (index < baseUrl.size()) {
                                            MyConstant.index = index;
                                            MyConstant.baseUrl = baseUrl.get(index);
                                            checkUpdate();
                                        } else {
                                            serverDialog = new BrokenServerDialog(context, "برقراری ارتباط با سرور انجام نشئ،لطفا مجددا تلاش کنید...", context) {
                                                @Override
                                                public void setTryAgain() {
                                                    index = 0;
                                                    MyConstant.index = index;
                                                    MyConstant.baseUrl = baseUrl.get(index);
                                                    serverDialog.dismiss();
                                                    checkUpdate();
                                                }
                                            };
                                            serverDialog.show();
                                        }
                                    }


                                    // Nothing to do here; onNext has already handled the single
                                    // response.
                                    @Override
                                    public void onComplete() {

                                    }
                                })
                );
            } else {
                // A user who is not signed in gets no request: local data is reset, the signed-in
                // flag is cleared, and the login screen opens.
                resetDB();
                view.setLoadingProgress(100);
                repository.setIsSignedIn(false);
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        } else {
            requiredInternetDialog.show();
        }
    }


    /**
     * Locks packages and blanks the listed info keys, returning local progress and profile data to
     * the state of a fresh install.
     */
    private void resetDB() {
        DataBaseTools.PackageTools.packageLocked(context);
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "client_id", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "gender", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "is_banned", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "score", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "mobile", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "version", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "levels_played", "");
        DataBaseTools.InfoTools.insertOrUpdateInfo(context, "terms_unlocked", "");
    }


    /**
     * Every branch calls resetDB, so each checkUpdate, including every fail-over retry, clears the
     * info keys before any request.
     */
    private void checkLocalCurrentVersion() {
        Bundle bundle = new Bundle();
        // A null stored version marks a fresh install: a new random UUID is stored and a
        // FreshInstallState event is logged.
        if (repository.getLocalVersion() == null) {
            repository.setUuid(String.valueOf(UUID.randomUUID()));
            bundle = new Bundle();
            bundle.putString("Fresh_Install", "installed");
            mFirebaseAnalytics.logEvent("FreshInstallState", bundle);
            resetDB();

        } else if (repository.getLocalVersion().equals(packageVersion)) {
            resetDB();

        } else if (!repository.getLocalVersion().equals(packageVersion)) {
            // A stored version that differs from packageVersion logs UserUpdatedApp, then stores
            // the string "310" as the local version.
            resetDB();
            bundle = new Bundle();
            bundle.putString("Client_id", String.valueOf(repository.getClientId()));
            bundle.putString("AppVersion", packageVersion);
            mFirebaseAnalytics.logEvent("UserUpdatedApp", bundle);
            repository.setLocalVersion(String.valueOf(310));

        }
    }


    /**
     * Disposing first stops a late response from reaching the callbacks. Each dialog is dismissed
     * only if it was created and is showing.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
        if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
        }
        if (requiredInternetDialog != null && requiredInternetDialog.isShowing()) {
            requiredInternetDialog.dismiss();
        }
        if (banDialog != null && banDialog.isShowing()) {
            banDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (serverDialog != null && serverDialog.isShowing()) {
            serverDialog.dismiss();
        }


    }
}
