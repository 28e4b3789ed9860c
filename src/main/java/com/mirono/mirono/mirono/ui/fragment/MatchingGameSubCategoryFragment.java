/*
 * Builds a screen of picture tiles, one per MatchingGameSubCategory value, placed at fixed
 * screen-relative x positions on the base class's mainLayout, and reports the tapped tile to the
 * hosting activity through OnSelectMatchingGamesListener. onCreate reads the parcelled word list
 * and passes the background image and sound paths to initialCommonAssets. onCreateView builds the
 * tiles and the navigation bar once and caches the root view. The listener is bound in onAttach
 * and cleared in onDetach, so click handlers check it for null. The inherited isSilent flag is
 * shared by the navigation bar's toggle and onResume, which restarts background sound only when
 * not silenced.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.enumeration.MatchingGameSubCategory;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class MatchingGameSubCategoryFragment extends GameListFragment {

    /**
     * Passed to onHomeButtonClick so the activity can tell which fragment's home button was
     * pressed.
     */
    public static final String TAG = "matching_game_sub_category_fragment";

    static final String NAME_OF_BACKGROUND = "matching_games_List.png";
	static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";

	/**
	 * Folder prefix that image names are appended to, e.g. "game/matching_game/game_type_1.png".
	 */
	static final String ADDRESS_OF_SCREEN_IMAGES = "game/" + "matching_game/";
	static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/" + "global_sounds/";

	private OnSelectMatchingGamesListener mListener;
	View mainView;
	LinearLayout packagesContainerLayout;
	HorizontalScrollView scrollView;
	GameNavigationBar gameNavigationBar;

	private ArrayList<Word> listOfItems;
	private ArrayList<FrameLayout> matchingGameNameViewsList;

	/**
	 * Overwritten for every tile inside the build loop: 14 for NUMBERS, 15 for any other value.
	 */
	int gamePackageId = 0;
	int lockWidth, lockHeight;
	int navigationHeight;

	FrameLayout.LayoutParams LockImageLP;
	/**
	 * Four points filled by definePositionOfItems; only their x values are read, to place each
	 * tile horizontally.
	 */
	Point[] detailsOfShape;
	
	public MatchingGameSubCategoryFragment() {
	}

	/**
	 * Expects objects[0] to be an Integer and objects[1] an ArrayList of Word; a wrong type throws
	 * ClassCastException, a null first element throws NullPointerException on unboxing, and fewer
	 * than two elements throws ArrayIndexOutOfBoundsException. Values go into the arguments Bundle
	 * so they survive fragment recreation.
	 */
	public static MatchingGameSubCategoryFragment newInstance(Object... objects) {
		MatchingGameSubCategoryFragment fragment = new MatchingGameSubCategoryFragment();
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
		// Arguments are null when the fragment is made with the bare constructor instead of
		// newInstance; listOfItems then stays null.
		if (getArguments() != null) {
			listOfItems = getArguments().getParcelableArrayList("list_of_items");
		}
		super.initialCommonAssets(
				ADDRESS_OF_SCREEN_IMAGES + NAME_OF_BACKGROUND, ADDRESS_OF_GLOBAL_SOUNDS
						+ NAME_OF_BACKGROUND_SOUND);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only while mainView is null and then reused. Dimensions must be
		// computed before the tiles, and the navigation bar is added after the tiles so it comes
		// later in mainLayout's child order.
		if (mainView == null) {
			mainView = super.onCreateView(inflater, container,
					savedInstanceState);
			calculateDimensions();
			buildView();
			bringToFrontButtons();
			buildGameNavigationBar();
		}
		// Runs on every call, including when the cached view is returned, so the shown score is
		// refreshed each time.
		gameNavigationBar.setScore();
		
		return mainView;
	}

	/**
	 * Recomputes dimensions so navigationHeight is screenHeight / 6, e.g. 1080 / 6 = 180 px. Next
	 * and previous are hidden, and only the silent and home buttons do anything.
	 */
	private void buildGameNavigationBar() {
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
						// The icon and the background sound both follow the new value of the flag.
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
						// This button finishes the activity directly, while the base class's home
						// button set in onActivityCreated goes through mListener instead.
						getActivity().finish();
					}

					@Override
					public void onClickGiftButton(View v) {
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHomeButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHomeButtonClick(TAG);
				}				
			}
		});
	}

	private void calculateDimensions()
	{
		// Writes the inherited screenHeight and screenWidth fields that the position and size math
		// below depends on.
		screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
		screenWidth = DisplayScreenUtils.getScreenSize( mContext).x;
		navigationHeight = screenHeight / 6;
	}
	
	private void buildView() {
		buildGamePackagesList();
	}

	private void buildGamePackagesList()
	{
		int margin = screenHeight/3 / 10;
		screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
		screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
		LockImageLP = new FrameLayout.LayoutParams(
				lockWidth, lockHeight);
		LockImageLP.gravity = Gravity.CENTER;
		matchingGameNameViewsList = new ArrayList<FrameLayout>();
		definePositionOfItems();
		// Heights per tile: outer tiles 0 and 3 get screenHeight / 1.43 and inner tiles 1 and 2
		// get screenHeight / 1.93, e.g. for 1080 px 755 and 559. The array has four slots, so more
		// than four enum values would throw ArrayIndexOutOfBoundsException.
		int[] lockedHeight = new int[4];
		lockedHeight[0] = (int) (screenHeight/1.43);
		lockedHeight[1] = (int) (screenHeight/1.93);
		lockedHeight[2] = (int) (screenHeight/1.93);
		lockedHeight[3] = (int) (screenHeight/1.43);
		for (int count = 0; count < MatchingGameSubCategory.values().length; count++) {

			final MatchingGameSubCategory matchingGameSubCategory = MatchingGameSubCategory
					.values()[count];
			// Image file is numbered from 1, e.g. the first enum value loads game_type_1.png.
			Drawable matchingGameBackground = BackgroundHelper.getDrawableFromAssets(
					getActivity(), ADDRESS_OF_SCREEN_IMAGES + "game_type_"
							+ String.valueOf(count+1) + ".png");

			int layoutItemWidth = (int) DisplayScreenUtils.getWidth(matchingGameBackground, lockedHeight[count]);

			LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(
					layoutItemWidth, lockedHeight[count]);
			layoutLayoutParams.gravity = Gravity.TOP;
			final FrameLayout layoutInFrameLayout = new FrameLayout(mContext);
			layoutInFrameLayout.setPadding(0, 0, 0, 0);
			BackgroundHelper.setViewBackground(layoutInFrameLayout, matchingGameBackground);
			layoutInFrameLayout.setLayoutParams(layoutLayoutParams);
			layoutInFrameLayout.setX(detailsOfShape[count].x);
			layoutInFrameLayout.setY(0);
			mainLayout.addView(layoutInFrameLayout);

            matchingGameNameViewsList.add(layoutInFrameLayout);

			// matchingGameSubCategory is a final per-iteration copy, so each tile reports its own
			// value.
			layoutInFrameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSelectMatchingGameSubCategory(v,
								matchingGameSubCategory);
					}
				}
			});


			if(matchingGameSubCategory == MatchingGameSubCategory.NUMBERS)
				gamePackageId = 14;
			else gamePackageId = 15;

			GamePackage gamePackage;
            gamePackage = DataBaseTools.PackageTools.getPackageById(mContext, gamePackageId);

            GamePackageManager.isValidPackage(mContext, gamePackage);

			// Returning false leaves the touch unconsumed, so the click listener still fires. The
			// wiggle starts on both press and release.
			layoutInFrameLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent pointerCount) {
					switch (pointerCount.getAction()) {
						case MotionEvent.ACTION_DOWN:
							startButtonAnimation(v);
							break;
						case MotionEvent.ACTION_UP:
							startButtonAnimation(v);
							break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Must run after screenWidth is set. For a 1920 px width the tile x values are 182, 480, 914
	 * and 1401.
	 */
	final private void definePositionOfItems()
	{
		detailsOfShape = new Point[4];
		for (int counter = 0; counter < 4 ; counter ++)
			detailsOfShape[counter] = new Point(0,0);
		detailsOfShape[0].x = (int) (screenWidth/ 10.5) ;
		detailsOfShape[0].y = (int) (screenHeight/ 2.25);

		detailsOfShape[1].x = screenWidth / 4 ;
		detailsOfShape[1].y = (int) (screenHeight/ 4.31);

		detailsOfShape[2].x = (int) (screenWidth/ 2.1);
		detailsOfShape[2].y = detailsOfShape[1].y ;

		detailsOfShape[3].x = (int) (screenWidth/ 1.37) ;
		detailsOfShape[3].y = detailsOfShape[0].y;
	}

	/**
	 * Relies on gameNavigationBar already existing, which holds because onCreateView runs before
	 * onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isSilent) {
            playBackgroundSound();
		}
		gameNavigationBar.setScore();
	}
	
	// Container Activity must implement this interface
	public interface OnSelectMatchingGamesListener {
		/**
		 * Called with the tapped tile view and the enum value it stands for.
		 */
		public void onSelectMatchingGameSubCategory(View view,
				MatchingGameSubCategory matchingGameSubCategory);
		public void onHomeButtonClick(String tag);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A host that does not implement the interface fails at attach time, with a message
			// naming the activity.
			mListener = (OnSelectMatchingGamesListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSelectMatchingGamesListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that callbacks stop reaching a detached activity.
		mListener = null;
	}

    /**
     * Rotates the view 0 to 5 to -5 to 0 degrees over 300 ms. A new animator is created on each
     * call, so a press and a release each start their own animation.
     */
    private void startButtonAnimation(View view) {
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0, 5, -5, 0));
        animation.setDuration(300);
        animation.start();
    }

	public void buildHelpButton(ViewGroup layout, int positionX, int positionY, int size, View.OnClickListener itemClickListener) {

	}
}
