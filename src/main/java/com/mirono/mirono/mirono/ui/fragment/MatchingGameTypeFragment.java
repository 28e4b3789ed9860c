/*
 * Shows one image per MatchingGameType value in a horizontally scrolling row on the base class's
 * mainLayout and reports the tapped type to the hosting activity through
 * OnSelectMatchingGameTypeFragmentListener. onCreate reads the parcelled word list and passes the
 * background image and sound paths to initialCommonAssets. onCreateView builds the row and the
 * navigation bar once and caches the root view. The listener is bound in onAttach and cleared in
 * onDetach. The navigation bar's home button opens MatchingGameListActivity and finishes the
 * current activity, whereas the base home button reports TAG through the listener.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.MatchingGameListActivity;

import java.util.ArrayList;

public class MatchingGameTypeFragment extends GameListFragment {

    /**
     * Passed to onHomeButtonClick so the host can tell this fragment's home press apart from
     * others.
     */
    public static final String TAG = "matching_game_type_fragment";

	static final String NAME_OF_BACKGROUND = "matching_type_bg.png";
	static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";

	static final String ADDRESS_OF_SCREEN_IMAGES = "game/" + "matching_game/";

	static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/" + "global_sounds/";

	private OnSelectMatchingGameTypeFragmentListener mListener;
	View mainView;
	LinearLayout packagesContainerLayout;
	HorizontalScrollView scrollView;
	GameNavigationBar gameNavigationBar;
	HelpButton helpButton;

	private ArrayList<Word> listOfItems;
	private ArrayList<ImageView> matchingGameNameViewsList;

    int navigationHeight;

	public MatchingGameTypeFragment() {
	}

	/**
	 * Expects objects[0] to be an Integer and objects[1] an ArrayList of Word; wrong types, a null
	 * position or fewer than two elements throw. Both values are stored as arguments so they
	 * survive recreation.
	 */
	public static MatchingGameTypeFragment newInstance(Object... objects) {
		MatchingGameTypeFragment fragment = new MatchingGameTypeFragment();
		int position = (int) objects[0];
		ArrayList<Word> list = (ArrayList<Word>) objects[1];
		Bundle args = new Bundle();
		args.putInt("first_position", position);
		args.putParcelableArrayList("list_of_items", list);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null arguments, as from the bare constructor, leave listOfItems null.
		if (getArguments() != null) {
			listOfItems = getArguments().getParcelableArrayList("list_of_items");
		}
		// Builds the full asset paths, e.g. "game/matching_game/matching_type_bg.png" and
		// "game/global_sounds/list_bg.mp3".
		super.initialCommonAssets(
				ADDRESS_OF_SCREEN_IMAGES + NAME_OF_BACKGROUND, ADDRESS_OF_GLOBAL_SOUNDS
						+ NAME_OF_BACKGROUND_SOUND);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Builds only while mainView is null, then returns the cached view. The navigation bar is
		// added after the row so it comes later in mainLayout's child order.
		if (mainView == null) {
			mainView = super.onCreateView(inflater, container,
					savedInstanceState);
			calculateDimensions();
			buildView();
			bringToFrontButtons();
			buildGameNavigationBar();
		}
        // Runs on every call, even for the cached view, so the score stays current.
        gameNavigationBar.setScore();
		
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setHomeButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mListener is null after onDetach, so a late click is ignored.
                if (mListener != null) {
                    mListener.onHomeButtonClick(TAG);
                }
            }
        });
	}

	@Override
	public void onResume() {
        // The score is refreshed before super.onResume, and the code relies on onCreateView having
        // already created gameNavigationBar.
        gameNavigationBar.setScore();
        super.onResume();
        if (!isSilent) {
            playBackgroundSound();
        }
	}

	// Container Activity must implement this interface
	public interface OnSelectMatchingGameTypeFragmentListener {
		/**
		 * Receives the tapped image view and the MatchingGameType it stands for.
		 */
		public void onSelectMatchingGameTypeFragmentListener(View view,
                                                             MatchingGameType matchingGameType);
        public void onHomeButtonClick(String tag);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The cast fails at attach time for a host that does not implement the interface, and
			// the exception is rethrown with the activity named.
			mListener = (OnSelectMatchingGameTypeFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
                    + " must implement OnSelectMatchingGamesListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	private void buildView() {
		buildGamePackagesList();
	}

	private void buildGameNavigationBar() {
		// navigationHeight becomes screenHeight / 6, e.g. 180 px on a 1080 px screen.
		calculateDimensions();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(params);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
		
		gameNavigationBar
				.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {

					@Override
					public void onClickSilentButton(View v) {
						// The icon and the background sound follow the new flag value.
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
					public void onClickReplayButton(View v) {
					}

					@Override
					public void onClickPreviousButton(View v) {
					}

					@Override
					public void onClickNextButton(View v) {
					}

					@Override
					public void onClickHomeButton(View v) {
                        // Opens the game list screen first and then finishes this activity, so
                        // going back does not return here.
                        Intent intent = new Intent(getActivity().getApplication(), MatchingGameListActivity.class);
                        startActivity(intent);
						getActivity().finish();
					}

					@Override
					public void onClickGiftButton(View v) {
					}
				});
	}

	private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
		navigationHeight = screenHeight / 6;
	}

    /**
     * Rotates the view 0 to 5 to -5 to 0 degrees over 300 ms, creating a new animator on each
     * call.
     */
    private void startButtonAnimation(View view) {
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0, 5, -5, 0));
        animation.setDuration(300);
        animation.start();
    }

	private void buildGamePackagesList() {
        // Item height is screenHeight / 3.5 and the margin is a tenth of that, e.g. 1080 px gives
        // 308 and 30.
        int itemHeight = (int) (screenHeight / 3.5);
        int itemWidth;
        int margin = itemHeight / 10;
		// The null check makes the row build only once, even if this method is called again.
		if (scrollView == null) {
			scrollView = new HorizontalScrollView(mContext);
            RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
			scrollViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			scrollView.setLayoutParams(scrollViewLayoutParams);
			mainLayout.addView(scrollView);

            packagesContainerLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams packagesContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The left margin is a fixed 130 px and does not scale with screen size.
			packagesContainerLayoutParams.setMargins(130, 0, 0, 0);
			packagesContainerLayoutParams.gravity = Gravity.CENTER;
			packagesContainerLayout
					.setLayoutParams(packagesContainerLayoutParams);
			packagesContainerLayout.setGravity(Gravity.CENTER);
			packagesContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
			scrollView.addView(packagesContainerLayout);

			matchingGameNameViewsList = new ArrayList<ImageView>();
			for (int count = 0; count < MatchingGameType.values().length; count++) {

				final MatchingGameType matchingGameType = MatchingGameType
						.values()[count];
				Drawable matchingGameBackground = BackgroundHelper.getDrawableFromAssets(
						getActivity(), ADDRESS_OF_SCREEN_IMAGES + "puzzle_type_"
								+ String.valueOf(count + 1) + ".png");
                // Each item keeps the shared height, and its width is derived from its own
                // drawable by DisplayScreenUtils.getWidth.
                itemWidth = (int) DisplayScreenUtils.getWidth(matchingGameBackground, itemHeight);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						itemWidth, itemHeight);
				layoutParams.gravity = Gravity.CENTER;
				// Margins on all four sides put 2 × margin between neighbours, e.g. 60 px when the
				// margin is 30.
				layoutParams.setMargins(margin, margin, margin, margin);

				ImageView matchingGameImageView = new ImageView(mContext);
				matchingGameImageView.setPadding(0, 0, 0, 0);
				BackgroundHelper.setViewBackground(matchingGameImageView, matchingGameBackground);
				matchingGameImageView.setLayoutParams(layoutParams);
				packagesContainerLayout.addView(matchingGameImageView);
				matchingGameNameViewsList.add(matchingGameImageView);

				// matchingGameType is a final per-iteration copy, so each image reports its own
				// type.
				matchingGameImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onSelectMatchingGameTypeFragmentListener(
									v, matchingGameType);
						}
					}
				});

			}
		}

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void buildHelpButton(ViewGroup layout, int positionX, int positionY, int size, View.OnClickListener itemClickListener) {

	}
}
