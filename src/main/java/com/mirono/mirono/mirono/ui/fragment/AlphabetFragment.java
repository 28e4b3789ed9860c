/*
 * Shows an alphabet selection screen: a horizontal list of letter buckets plus a second horizontal
 * list of background images, with a navigation bar added on top of the layout. newInstance packs
 * an Alphabet array into the arguments, onCreate unpacks it, and onCreateView builds the bar, both
 * lists and the scroll listeners that keep the two lists moving together. Tapping a bucket saves a
 * WordIndex through SharedPreferencesTools and hands the chosen Alphabet to the host activity,
 * which onAttach requires to implement OnAlphabetSelectItemListener. When the p_one_internet
 * preference read in onResume equals 1, a tap first needs a network connection and otherwise opens
 * a retry dialog. onResume also restarts sound and refreshes the score, and one second later
 * reveals the bucket list and may scroll it.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoAdapters.AlphabetBackgroundAdapter;
import com.mirono.mirono.MironoAdapters.AlphabetBucketAdapter;
import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Alphabet;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.RecItemDecoration;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;

public class AlphabetFragment extends GameListFragment  {
    public static final String TAG = "alphabet_fragment";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/coverflow_alphabet/images/";
    /**
     * Folder joined with NAME_OF_BACKGROUND_SOUND in onCreate to name the background sound given
     * to the superclass.
     */
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/global_sounds/";
    static final String NAME_OF_BACKGROUND = "bg.png";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    private final static long ANIMATE_CHARACTER_DELAY = 3000;
    GameNavigationBar gameNavigationBar;
    int navigationHeight;
    private RecyclerView alphabetbucketRec;
    private RecyclerView bgRec;
    private OnAlphabetSelectItemListener mCoverFlowSelectItemListener;
    private AlphabetBackgroundAdapter backgroundAdapter;
    private RecyclerView.LayoutManager bacgLayoutManager;
    private Alphabet[] listOfItems;

    /**
     * Each flag is set by its own list's scroll listener once that list has scrolled, and is read
     * by the other list's listener to decide whether to forward scroll deltas.
     */
    private boolean backRecIsTouched = false;
    private boolean bucketRecIsTouched = false;
    /**
     * Read from the internet_ad preferences on every onResume; 1 makes bucket taps require a
     * connection, any other value, including the default 0, lets taps through.
     */
    private int pOneInternet = 0;
    private boolean isConnected = false;
    WordIndex nextWordSpecification;
    int topPosition;
    private AlphabetBucketAdapter bucketAdapter;
    private RecyclerView.LayoutManager bucketManager;
    private SharedPreferences mPrefs;


    /**
     * Needs mainLayout to be set, which is why onCreateView finds main_layout just before calling
     * this. The bar spans the full width and is one sixth of the screen tall, and its next and
     * previous buttons are hidden.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();

        FrameLayout.LayoutParams navigationLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayout);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View v) {
                // Home ends the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickReplayButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // Muting swaps the icon and stops the background sound; unmuting swaps it back and
                // restarts it. onResume reads the same flag to decide whether to play.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }

            @Override
            public void onClickGiftButton(View v) {

            }
        });
    }

    /**
     * Integer division sets the bar height: a 1920-pixel-high screen gives a 320-pixel bar.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
    }


    /**
     * Expects list[0] to be an int and list[1] an Alphabet array. Other types fail with
     * ClassCastException, and fewer than two values fail with ArrayIndexOutOfBoundsException.
     */
    public static AlphabetFragment newInstance(Object... list) {
        AlphabetFragment fragment = new AlphabetFragment();
        int first_position = (int) list[0];
        Alphabet[] listOfItems = (Alphabet[]) list[1];
        Bundle args = new Bundle();
        args.putInt("first_position", first_position);
        args.putParcelableArray("list_of_items", listOfItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnAlphabetSelectItemListener makes attaching throw,
            // with the activity's description in the message.
            mCoverFlowSelectItemListener = (OnAlphabetSelectItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnimalSelectItemListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The array comes back typed Parcelable[], which cannot be cast to Alphabet[], so it
            // is copied element by element. Without arguments, listOfItems stays null and is
            // handed to the bucket adapter as null.
            Parcelable[] parcels = getArguments().getParcelableArray("list_of_items");
            listOfItems = new Alphabet[parcels.length];
            System.arraycopy(parcels, 0, listOfItems, 0, parcels.length);
        }
        // Registers only the background sound with the superclass; the first asset is null.
        super.initialCommonAssets(null,ADDRESS_OF_COVERFLOW_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alphabet_game_list_layout, container, false);
        bgRec = view.findViewById(R.id.alphabet_bg_rec);
        mainLayout = view.findViewById(R.id.main_layout);
        buildGameNavigationBar();
        // Seven background drawables, in this order, feed the background list.
        List<Drawable> bg = new ArrayList<>();

        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_0));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_1));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_2));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_3));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_4));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_5));
        bg.add(getActivity().getResources().getDrawable(R.drawable.alphabet_bg_6));

        backgroundAdapter = new AlphabetBackgroundAdapter(mContext, bg);
        Log.d(TAG, "bg size = " + bg.size());

        bacgLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bgRec.setLayoutManager(bacgLayoutManager);
        bgRec.setAdapter(backgroundAdapter);

        alphabetbucketRec = view.findViewById(R.id.alphabet_list_rec);
        List<Drawable> aBlist = new ArrayList<>();


        // One drawable per letter, a to z, given to the bucket adapter together with listOfItems.
        aBlist.add(mContext.getResources().getDrawable(R.drawable.a));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.b));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.c));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.d));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.e));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.f));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.g));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.h));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.i));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.j));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.k));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.l));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.m));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.n));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.o));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.p));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.q));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.r));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.s));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.t));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.u));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.v));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.w));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.x));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.y));
        aBlist.add(mContext.getResources().getDrawable(R.drawable.z));

        bucketAdapter = new AlphabetBucketAdapter(mContext, listOfItems, aBlist) {
            @Override
            public void bucketClickListner(final int position, Alphabet letter) {

                Log.d("position", "position: " + position);
                WordIndex wordIndex;

                // Connectivity is checked only when pOneInternet is 1. With no connection, the tap
                // only shows the dialog and saves nothing.
                if (pOneInternet == 1) {

                    if (checkConnectivity()) {

                        if (mCoverFlowSelectItemListener != null) {

                            setShouldPlayBackgroundSound(false);
                            Alphabet alphabet = listOfItems[position];
                            wordIndex = new WordIndex(position, position + 1, true);
                            SharedPreferencesTools.saveNextAlphabetWordIndex(mContext, wordIndex);
                            mCoverFlowSelectItemListener.onSelectAlphabet(position, alphabet);
                        }
                    } else {
                        noInternetDialog();
                    }
                } else {

                    if (mCoverFlowSelectItemListener != null) {
                        setShouldPlayBackgroundSound(false);
                        Alphabet alphabet = listOfItems[position];
                        wordIndex = new WordIndex(position, position + 1, true);
                        SharedPreferencesTools.saveNextAlphabetWordIndex(mContext, wordIndex);
                        mCoverFlowSelectItemListener.onSelectAlphabet(position, alphabet);
                    }
                }

            }
        };

        bucketManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        alphabetbucketRec.setLayoutManager(bucketManager);
        alphabetbucketRec.setAdapter(bucketAdapter);

        // Converts 70 dp to pixels for RecItemDecoration; on a 480 dpi screen that is 210 px.
        RecItemDecoration recItemDecoration = new RecItemDecoration(dp2px(70));
        alphabetbucketRec.addItemDecoration(recItemDecoration);

        gameNavigationBar.setScore();

        // Together with the bucket listener below, this makes a drag on either list scroll the
        // other by the same dx and dy. A list forwards only after the other list has scrolled at
        // least once, because both flags start false.
        bgRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clearing this flag before forwarding matters. When scrollBy makes the bucket
                // listener run, that listener sees the flag false and does not scroll this list
                // back, so a single drag does not bounce between the two lists.
                backRecIsTouched = false;
                if (bucketRecIsTouched) {
                    alphabetbucketRec.scrollBy(dx, dy);
                }
                backRecIsTouched = true;
            }
        });

        // Mirror of the background listener: bucket scrolls are forwarded to the background list
        // by the same deltas.
        alphabetbucketRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                bucketRecIsTouched = false;
                if (backRecIsTouched) {
                    bgRec.scrollBy(dx, dy);
                }
                bucketRecIsTouched = true;
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so a changed p_one_internet value applies from the next tap.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);

        if (!isSilent) {
            playBackgroundSound();
        }
        gameNavigationBar.setScore();

        // Posted with a one-second delay on the looper of the thread running onResume. It then
        // shows the bucket list and may adjust its position.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alphabetbucketRec != null) {
                    alphabetbucketRec.setVisibility(View.VISIBLE);

                    nextWordSpecification = SharedPreferencesTools.getNextAlphabetWordIndex(mContext);

                    // Skips the adjustment when the saved index is 25 and next is 0; otherwise, a
                    // next of 0 jumps to position 1. For example, 4 with next 0 scrolls to 1,
                    // while 25 with next 0, or any nonzero next, leaves the list where it is.
                    if (!(nextWordSpecification.getIndex() == 25 && nextWordSpecification.getNextIndex() == 0)) {
                        if (nextWordSpecification.getNextIndex() == 0) {
                            alphabetbucketRec.scrollToPosition(1);
                        }
                    }
                }

            }
        }, 1000);


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the null checks in the bucket click ignore later taps.
        mCoverFlowSelectItemListener = null;
    }


    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates toward zero: 70 dp at 480 dpi
     * gives 70 × 3 = 210.
     */
    public int dp2px(float dp) {
        return (int) (dp * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
    }


    /**
     * Builds a titleless dialog that cannot be cancelled, with the iransans font on both the
     * message and the button. Back presses and outside touches do not close it, so the retry
     * button is the only way out.
     */
    public void noInternetDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView message = dialog.findViewById(R.id.check_connection_tv);
        Typeface iranSansTypface = FontManager.getTypeface(mContext, "font/iransans.ttf");
        message.setTypeface(iranSansTypface);
        dialog.setCancelable(false);

        TextView tryAgainBtn = dialog.findViewById(R.id.try_again);
        Typeface typeface = FontManager.getTypeface(mContext, "font/iransans.ttf");
        tryAgainBtn.setTypeface(typeface);


        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry closes this dialog and opens a new one while the check still fails. A
                // successful retry does not repeat the bucket tap; the user must tap again.
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }

            }
        });

        dialog.show();
    }

    /**
     * Returns true when the active network is connected or connecting, and false when there is no
     * active network. The result is also stored in isConnected.
     */
    public Boolean checkConnectivity() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Implemented by the host activity, which receives the tapped position and the Alphabet found
     * at that position in listOfItems.
     */
    public interface OnAlphabetSelectItemListener {
        void onSelectAlphabet(int position, Alphabet alphabet);
    }


}
