/*
 * Hosts the app's three tabs (converter, video list, output) in a ViewPager2 kept in step with a
 * TabLayout, and owns the toolbar and options menu around them. Selection state lives in the
 * AppSettings singleton's selectedUris: refreshSelectionUi reads its size to switch selection
 * mode, recolour the toolbar, show or hide the list's buttons and rebuild the menu.
 * onCreateOptionsMenu then lays several visibility rules over each other, with later rules
 * overriding earlier ones. onCreate also registers the activity in ActivityRefresher, starts ads,
 * runs a launch-count rating prompt stored in the "apprater" preferences, and asks for storage
 * permission when opened through a view or send intent. Lifecycle callbacks forward to the ad
 * manager's lifecycle handler whenever one exists.
 */
package grant.mov.to.mp4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.ActionDispatcher;

import app.common.AppDialogManager;
import app.common.CancelListener;
import app.common.ClickHandler;
import app.common.CloseDialogListener;
import common.LanguageOption;
import app.common.PermissionGrantClickListener;
import app.common.RequestEnumUtils;
import app.common.SourceItemClickListener;

import app.convert.MediaUtils;

import app.convert2.OptionsCheckListener;

import app.ui.ConverterFragment;
import app.ui.OutputFragment;
import app.ui.VideoListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import file.picker.FilePicker;
import file.picker.StoragePermissions;

import grant.app.revenue.AdMobInAppBillingActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.ads.AdManager;

import state.PlayerState;

import listeners.PageChangeListener;
import listeners.SearchCloseListener;
import listeners.SearchQueryListener;
import listeners.SortDialogClickListener;
import listeners.SortOrderCheckedListener;
import listeners.TabSelectedListener;
import listeners.ViewPagerAdapter;

import sorting.SortBy;
import sorting.SortOrder;

import state.ActivityRefresher;
import state.AppSettings;
import state.OutputFileStore;

public class MenuOptionsActivity extends AppCompatActivity
{
	public TabLayout tabLayout;
	/**
	 * Replaced by a new action view each time the menu is rebuilt, and null until the menu is
	 * first built, so refreshSelectionUi checks it before use.
	 */
	public CheckBox selectAllBox;
	public FilePicker filePicker;
	/**
	 * The three fragment fields are read by this class but never assigned in it.
	 */
	public OutputFragment outputFragment;
	public ConverterFragment converterFragment;
	public VideoListFragment videoListFragment;
	public ViewPager2 viewPager;
	public AdManager adManager;
	/**
	 * Handed to adManager.adsEnabled in onCreate before ads are loaded.
	 */
	public final boolean isEnabled = true;
	public AppDialogManager appRater;
	/**
	 * Used as a pair: first holds a SortBy criterion and second a SortOrder. The sort dialog
	 * replaces it with a fresh copy each time it opens.
	 */
	public ActionDispatcher sortSettings;
	public static final int DEFAULT_FLAG = 0;
	public final ArrayList items = new ArrayList<>();
	/**
	 * When not empty, onCreateOptionsMenu re-expands the search view and resubmits this text, so a
	 * query survives every menu rebuild.
	 */
	public String searchQuery = "";
	public boolean isReady = false;
	/**
	 * Recomputed by refreshSelectionUi as "at least one URI selected". It decides which menu items
	 * show and what Back does.
	 */
	public boolean selectionMode = false;
	/**
	 * One-shot flag: when set, the next refreshSelectionUi skips a single invalidateOptionsMenu
	 * and then clears it.
	 */
	public boolean skipInvalidate = false;
	/**
	 * Filters the menu in onCreateOptionsMenu: 0 and 2 hide the list actions, and 1 and 2 hide the
	 * general app items. In updateActionBar, 0 also leaves the subtitle blank.
	 */
	public int menuMode = 0;

	/**
	 * Resets the toolbar to its normal colour and title, with the subtitle set to the stored
	 * TAG_CONVERSIONS_SIZE integer, then hides the video list's action buttons.
	 */
	public static void updateActionBar(final MenuOptionsActivity activity)
	{
		final ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary));
		activity.getSupportActionBar().setBackgroundDrawable(colorDrawable);

		if(activity.getSupportActionBar() != null)
		{
			activity.getSupportActionBar().setTitle(activity.getString(R.string.app_name));
			activity.getSupportActionBar().setSubtitle(String.valueOf(MediaUtils.getIntPreference(activity, "TAG_CONVERSIONS_SIZE")));

			// The subtitle set just above is overwritten with an empty string in mode 0, so the
			// count only shows in the other modes.
			if(activity.menuMode == 0)
			{
				activity.getSupportActionBar().setSubtitle("");
			}
		}
		activity.hideActionButtons();
	}

	/**
	 * Hides the convert, select, camera and pick-file buttons inside the video list's root view.
	 * Nothing happens when the fragment is null.
	 */
	public final void hideActionButtons()
	{
		if(videoListFragment != null)
		{
			final AppCompatButton convertButton = videoListFragment.rootView.findViewById(R.id.convert);
			final AppCompatButton selectVideoButton = videoListFragment.rootView.findViewById(R.id.select_video);
			final FloatingActionButton cameraButton = videoListFragment.rootView.findViewById(R.id.camera);
			final FloatingActionButton pickFileButton = videoListFragment.rootView.findViewById(R.id.pick_file);

			convertButton.setVisibility(View.GONE);
			selectVideoButton.setVisibility(View.GONE);
			cameraButton.setVisibility(View.GONE);
			pickFileButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The counter in the PlayerState singleton cycles through 0..5, and an ad is requested only
	 * when it reads 0 before the increment. Starting from 0, calls 1, 7, 13 and so on request an
	 * ad, because the sixth increment reaches 6 and wraps back to 0.
	 */
	public final void advanceAdCounter()
	{
		final PlayerState playerState = PlayerState.getInstance();

		if(playerState.adCounter == 0)
		{
			if(adManager != null)
			{
				adManager.showAd();
			}
		}

		playerState.adCounter = playerState.adCounter + 1;
		if(playerState.adCounter >= 6)
		{
			playerState.adCounter = 0;
		}
	}

	/**
	 * Rebuilds the toolbar, buttons and menu from the current selection count. Example: 3 selected
	 * out of 3 listed videos sets a red bar titled "3" plus the selected prompt, shows only
	 * Convert and ticks Select All. 0 selected restores the primary colour and shows the video
	 * count as the subtitle.
	 */
	public final void refreshSelectionUi()
	{
		final AppSettings settings = AppSettings.getInstance();
		int selectedCount = settings.selectedUris.size();

		selectionMode = selectedCount > 0;

		if(selectionMode)
		{
			//Toolbar Handling
			final ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#d62d20"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);

			final String promptSelected = getString(R.string.prompt_selected);

			if(getSupportActionBar() != null)
			{
				getSupportActionBar().setTitle(selectedCount + "  " + promptSelected);
				getSupportActionBar().setSubtitle("");
			}

			//Action Button Handling
			if(videoListFragment != null)
			{
				videoListFragment.rootView.findViewById(R.id.convert).setVisibility(View.VISIBLE);
				videoListFragment.rootView.findViewById(R.id.select_video).setVisibility(View.GONE);
				videoListFragment.rootView.findViewById(R.id.camera).setVisibility(View.GONE);
				videoListFragment.rootView.findViewById(R.id.pick_file).setVisibility(View.GONE);
			}

			//Handle Select All Action
			if(videoListFragment != null)
			{
				// Keeps Select All in step with the selection. It is ticked only when every listed
				// video is selected. Changing the box fires the listener attached in
				// onCreateOptionsMenu, so the box is touched only when its state differs.
				if(settings.selectedUris.size() == videoListFragment.videos.size())
				{
					if(selectAllBox != null && !selectAllBox.isChecked())
					{
						selectAllBox.setChecked(true);
					}
				}
				else
				{
					if(selectAllBox != null && selectAllBox.isChecked())
					{
						selectAllBox.setChecked(false);
					}
				}
			}
		}
		else
		{
			//Toolbar Handling
			final ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);

			if(getSupportActionBar() != null)
			{
				getSupportActionBar().setTitle(getString(R.string.app_name));

				if(videoListFragment != null)
				{
					// In normal mode the subtitle shows how many videos the list holds.
					getSupportActionBar().setSubtitle(String.valueOf(videoListFragment.videos.size()));

					if(videoListFragment.recyclerView != null)
					{
						final RecyclerView.Adapter<?> adapter = videoListFragment.recyclerView.getAdapter();
						if(adapter != null)
						{
							// Redraws every row so the list reflects the selection that has just
							// been cleared.
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			//Action Button Handling
			hideActionButtons();
			// Leaving selection mode, even by unticking Select All, rebuilds the menu
			skipInvalidate = false;
		}

		//Update Options Menu
		if(skipInvalidate)
		{
			// The flag is used up here, so it affects exactly one refresh.
			skipInvalidate = false;
		}
		else
		{
			// Triggers onCreateOptionsMenu, which swaps between the selection items and the normal
			// items according to selectionMode.
			invalidateOptionsMenu();
		}
	}

	/**
	 * Back first leaves selection mode without closing the activity. Only when nothing is selected
	 * does it fall through to the default handling.
	 */
	@Override
	public final void onBackPressed()
	{
		if(selectionMode)
		{
			//Clear Selected Items and restore Toolbar
			final AppSettings settings = AppSettings.getInstance();
			// The selection is cleared before the refresh so that refreshSelectionUi sees a count
			// of 0 and restores the normal toolbar and buttons.
			settings.selectedUris.clear();
			refreshSelectionUi();

			if(videoListFragment != null)
			{
				if(videoListFragment.recyclerView != null)
				{
					final RecyclerView.Adapter<?> adapter = videoListFragment.recyclerView.getAdapter();
					if(adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content. Otherwise the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_menu_options);

		// Publishes this instance through the ActivityRefresher singleton so other code can reach
		// the current activity.
		ActivityRefresher.getInstance().activity = this;

		filePicker = new FilePicker(this);
		sortSettings = new ActionDispatcher();

		//Toolbar
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Tabs and PagerViews with Fragments
		tabLayout = findViewById(R.id.tabs);
		// Tab order defines the page indexes: 0 converter, 1 videos, 2 output. onResume relies on
		// index 2 being Output.
		tabLayout.addTab(tabLayout.newTab().setText(R.string.converter_tab));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.videos_tab));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.output_tab));

		//Using FragmentManager to handle Fragment life cycle
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// The adapter is given the fragment manager and this activity's lifecycle, so the pages'
		// fragments follow the activity's lifecycle.
		final ViewPagerAdapter adapter = new ViewPagerAdapter(this, fragmentManager, getLifecycle());
		viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);

		// Setting Strip TabListener
		tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
		viewPager.registerOnPageChangeCallback(new PageChangeListener(this));

		//Ads
		LinearLayout parentLayout = findViewById(R.id.ad_layout);
		adManager = new AdManager(this, parentLayout);
		// The container and the enabled flag are set before loadAds so the load sees both.
		adManager.adContainer = findViewById(R.id.ad_space);
		adManager.adsEnabled = isEnabled;
		adManager.loadAds();

		//Dialog Program To Rate Application
		if(appRater == null)
		{
			AppDialogManager rater = new AppDialogManager(this);
			rater.daysUntilPrompt = 1;
			rater.launchesUntilPrompt = 2;
			// Stored statically and lowercased in the device's locale because it is built into the
			// prompt text below.
			AppDialogManager.appTitle = getString(R.string.app_name).toLowerCase(Locale.getDefault());

			final SharedPreferences preferences = AppDialogManager.activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			if(preferences.getBoolean("dontshowagain", false))
			{
				// The user chose not to be asked again, so nothing is counted or shown.
				rater = null;
			}
			else
			{
				final SharedPreferences.Editor editor = preferences.edit();

				// Each launch that reaches this point adds one to the stored count, whether or not
				// a prompt follows.
				final long launchCount = preferences.getLong("launch_count", 0L) + 1L;
				editor.putLong("launch_count", launchCount);

				long firstLaunch = preferences.getLong("date_firstlaunch", 0L);
				// A zero means no first launch has been recorded yet. The current time is stored
				// once and kept from then on.
				if(firstLaunch == 0L)
				{
					firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", firstLaunch);
				}

				//Prompt once enough launches and days have passed
				if(launchCount >= rater.launchesUntilPrompt
						   && System.currentTimeMillis() >= firstLaunch + rater.daysUntilPrompt * 24 * 60 * 60 * 1000)
				{
					final Activity raterActivity = AppDialogManager.activity;
					final ImageView ratingImage = new ImageView(raterActivity);
					ratingImage.setImageResource(R.drawable.rating);

					final AlertDialog.Builder builder = new AlertDialog.Builder(raterActivity);
					builder.setView(ratingImage);
					builder.setMessage("\n" + raterActivity.getString(R.string.rate_message_one) + " " + AppDialogManager.appTitle + " , "
							+ raterActivity.getString(R.string.rate_message_two) + "\n\n" + raterActivity.getString(R.string.rate_message_three));
					builder.setTitle(raterActivity.getResources().getString(R.string.rate_app));
					builder.setNegativeButton(raterActivity.getResources().getString(R.string.no_thanks), new CancelListener(rater, 0));
					builder.setNeutralButton(raterActivity.getResources().getString(R.string.dontask), new PermissionGrantClickListener(rater, editor));
					builder.setPositiveButton("          " + raterActivity.getResources().getString(R.string.rate),
							new SourceItemClickListener(rater, raterActivity, editor, 0));

					rater.dialog = builder.create();
					// Showing a dialog on a destroyed activity fails, so the prompt is skipped in
					// that case. The editor is still committed below.
					if(!raterActivity.isDestroyed())
					{
						rater.dialog.show();
					}
					// Tapping the rating image is wired to a handler that receives the same rater,
					// activity and editor as the positive button.
					ratingImage.setOnClickListener(new ClickHandler(rater, raterActivity, editor, 0));
				}
				// Writes the updated count and first-launch time synchronously, whether or not the
				// prompt was shown.
				editor.commit();
			}
			appRater = rater;
		}

		final Intent passedIntent = getIntent();
		// Only view, send and send-multiple intents are handled. The intent is passed to an
		// ActionDispatcher with code 6, which goes through the storage permission request first.
		if(passedIntent != null && passedIntent.getAction() != null
				   && (passedIntent.getAction().equals(Intent.ACTION_VIEW)
				   || passedIntent.getAction().equals(Intent.ACTION_SEND)
				   || passedIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)))
		{
			StoragePermissions.requestStoragePermission(this, new ActionDispatcher(this, passedIntent, 6));
		}
	}

	/**
	 * Runs again on every invalidateOptionsMenu. Visibility is applied in layers: selection mode
	 * first, then the menuMode rules, then the remove-ads check, and a later layer overrides an
	 * earlier one. For example, in mode 0 Select All is first shown for a selection and then
	 * hidden again.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.mov_list_menu, menu);
		final MenuItem selectAll = menu.findItem(R.id.prompt_select_all);
		// The check box is the menu item's action view. It is restyled and given a new listener on
		// each rebuild.
		selectAllBox = (CheckBox) selectAll.getActionView();
		selectAllBox.setButtonDrawable(R.drawable.check_box);
		selectAllBox.setText("  " + getString(R.string.prompt_select_all).toUpperCase(Locale.ROOT) + "     ");
		selectAllBox.setTypeface(null, Typeface.BOLD);

		selectAllBox.setOnCheckedChangeListener(new OptionsCheckListener(this, 4));

		if(selectionMode)
		{
			RequestEnumUtils.setItemsVisible(menu, R.id.prompt_select_all, true, R.id.action_refresh, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.remove_ads, false, R.id.action_sort_files, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_scroll_up, false, R.id.action_scroll_down, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_share, false, R.id.action_rate_us, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_more_apps, false, R.id.action_privacy_policy, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_contact_us, false, R.id.action_language, false);
			menu.findItem(R.id.action_exit).setVisible(false);
		}
		else
		{
			RequestEnumUtils.setItemsVisible(menu, R.id.prompt_select_all, false, R.id.action_refresh, true);
			RequestEnumUtils.setItemsVisible(menu, R.id.remove_ads, true, R.id.action_sort_files, true);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_scroll_up, true, R.id.action_scroll_down, true);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_share, true, R.id.action_rate_us, true);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_more_apps, true, R.id.action_privacy_policy, true);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_contact_us, true, R.id.action_language, true);
			menu.findItem(R.id.action_exit).setVisible(true);
		}

		//Advanced Search View
		final MenuItem search = menu.findItem(R.id.action_search);
		final SearchView searchView = (SearchView) search.getActionView();

		// The search view's open, close and query events are wired to listeners that receive this
		// activity.
		searchView.setOnSearchClickListener(new ClickHandler(this, searchView, menu, 1));
		searchView.setOnCloseListener(new SearchCloseListener(this, search, menu));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		// Restores an active search after a rebuild. Passing true resubmits the query, which runs
		// the query listener again.
		if(!searchQuery.isEmpty())
		{
			search.expandActionView();
			searchView.setIconified(false);
			searchView.setQuery(searchQuery, true);
		}

		if(menuMode == 0)
		{
			RequestEnumUtils.setItemsVisible(menu, R.id.action_search, false, R.id.prompt_select_all, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_refresh, false, R.id.action_sort_files, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_scroll_up, false,  R.id.action_scroll_down, false);
		}

		if(menuMode == 1)
		{
			RequestEnumUtils.setItemsVisible(menu, R.id.remove_ads, false, R.id.action_share, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_rate_us, false, R.id.action_more_apps, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_privacy_policy, false, R.id.action_contact_us, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_language, false, R.id.action_exit, false);
		}

		if(menuMode == 2)
		{
			RequestEnumUtils.setItemsVisible(menu, R.id.action_search, false, R.id.prompt_select_all, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_refresh, false, R.id.remove_ads, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_sort_files, false, R.id.action_scroll_up, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_scroll_down, false, R.id.action_share, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_rate_us, false, R.id.action_more_apps, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_privacy_policy, false, R.id.action_contact_us, false);
			RequestEnumUtils.setItemsVisible(menu, R.id.action_language, false, R.id.action_exit, false);
		}

		//Hide Remove Ads when ads are not shown
		if(adManager != null)
		{
			final MenuItem addItem = menu.findItem(R.id.remove_ads);
			if(!AdMobInAppBillingActivity.shouldShowAds(adManager.activity))
			{
				addItem.setVisible(false);
			}
		}
		return true;
	}

	/**
	 * Each ad lifecycle forward below is skipped when there is no ad manager or it has no
	 * lifecycle handler.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		if(adManager != null && adManager.adLifecycleHandler != null)
		{
			adManager.adLifecycleHandler.onDestroy();
		}
	}

	/**
	 * Each handled menu id returns true. Ids not listed fall through to the superclass.
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		if(item.getItemId() == R.id.action_sort_files)
		{
			// The dialog edits a copy of the list's settings, so Cancel leaves the list's own
			// settings as they were.
			sortSettings = new ActionDispatcher();
			sortSettings.first = videoListFragment.sortSettings.first;
			sortSettings.second = videoListFragment.sortSettings.second;
			final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MenuOptionsActivity.this);
			final LinearLayout container = new LinearLayout(MenuOptionsActivity.this);
			// The dialog layout is inflated into a plain LinearLayout that becomes the dialog's
			// view.
			View.inflate(MenuOptionsActivity.this, R.layout.dialog_sort_files, container);

			builder.setTitle(R.string.action_sort_files);
			builder.setView(container)
					.setNegativeButton(R.string.cancel, new SortDialogClickListener(this, 1))
					.setPositiveButton(R.string.okay, new SortDialogClickListener(this, 0));

			final androidx.appcompat.app.AlertDialog sortFilesDialog = builder.create();

			// The radio buttons are looked up only after show(), since the dialog's content view
			// is installed when it is shown.
			if(!isDestroyed())
			{
				sortFilesDialog.show();

				// Preselects the radio buttons that match the copied criterion and order. Values
				// outside these cases leave the groups unchecked.
				if(sortSettings.first == SortBy.NAME)
				{
					AppCompatRadioButton nameCriteria = sortFilesDialog.findViewById(R.id.name);
					nameCriteria.setChecked(true);
				}

				if(sortSettings.first == SortBy.DATE)
				{
					AppCompatRadioButton dateCriteria = sortFilesDialog.findViewById(R.id.date);
					dateCriteria.setChecked(true);
				}

				if(sortSettings.first == SortBy.SIZE)
				{
					AppCompatRadioButton sizeCriteria = sortFilesDialog.findViewById(R.id.size);
					sizeCriteria.setChecked(true);
				}

				if(sortSettings.second == SortOrder.ASCENDING)
				{
					AppCompatRadioButton ascend = sortFilesDialog.findViewById(R.id.ascend);
					ascend.setChecked(true);
				}

				if(sortSettings.second == SortOrder.DESCENDING)
				{
					AppCompatRadioButton descend = sortFilesDialog.findViewById(R.id.descend);
					descend.setChecked(true);
				}

				//Assign Sorting Criteria
				final RadioGroup firstSelector = sortFilesDialog.findViewById(R.id.sort_states);
				// Index 0 marks the criterion group and index 1 the order group for the shared
				// listener type.
				firstSelector.setOnCheckedChangeListener(new SortOrderCheckedListener(this, 0));

				//Assign Sorting Order
				final RadioGroup secondSelector = sortFilesDialog.findViewById(R.id.orders);
				secondSelector.setOnCheckedChangeListener(new SortOrderCheckedListener(this, 1));
			}
			return true;
		}

		if(item.getItemId() == R.id.action_scroll_up)
		{
			if(videoListFragment != null)
			{
				videoListFragment.recyclerView.getLayoutManager().scrollToPosition(0);
			}
			return true;
		}

		if(item.getItemId() == R.id.action_scroll_down)
		{
			if(videoListFragment != null)
			{
				// The last adapter position: with 10 items the list scrolls to position 9.
				int bottomIndex = videoListFragment.recyclerView.getAdapter().getItemCount() - 1;
				videoListFragment.recyclerView.getLayoutManager().scrollToPosition(bottomIndex);
			}
			return true;
		}

		if(item.getItemId() == R.id.action_refresh)
		{
			//Reset Sorting Settings
			sortSettings.first = SortBy.DATE;
			sortSettings.second = SortOrder.DESCENDING;

			//Rescan the files
			if(videoListFragment != null)
			{
				videoListFragment.sortSettings = sortSettings;
				videoListFragment.scanVideos();
			}

			//Advance the Ad Counter
			advanceAdCounter();
			return true;
		}

		if(item.getItemId() == R.id.remove_ads)
		{
			if(adManager != null)
			{
				final Activity currentActivity = adManager.activity;

				// The billing screen opens only when isPlayStore returns true. Otherwise the item
				// does nothing.
				if(AdManager.isPlayStore(currentActivity))
				{
					final Intent remove = new Intent(currentActivity, AdMobInAppBillingActivity.class);
					currentActivity.startActivity(remove);
				}
			}
			return true;
		}

		if (item.getItemId() == R.id.action_share)
		{
			//Share App Url
			if(AdManager.isPlayStore(this))
			{
				String urlText = getString(R.string.rate_us_play_store);
				String rateUs = urlText + getPackageName();
				String appName = getString(R.string.app_name);
				String shareText = appName + "\n" + rateUs;

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.prompt_share)));
			}
			else
			{
				String urlText = getString(R.string.rate_us_amazon);
				String rateUs = urlText + getPackageName();
				String appName = getString(R.string.app_name);
				String shareText = appName + "\n" + rateUs;

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.prompt_share)));
			}
			return true;
		}

		if (item.getItemId() == R.id.action_rate_us)
		{
			MediaUtils.rateApp(this);
			return true;
		}

		if (item.getItemId() == R.id.action_more_apps)
		{
			//More Apps
			if(AdManager.isPlayStore(this))
			{
				final String more_apps = getString(R.string.more_apps_play_store);
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(more_apps));
				startActivity(intent);
			}
			else
			{
				String urlText = getString(R.string.rate_us_amazon);
				String rateUs = urlText + getPackageName() + "&showAll=1";

				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(rateUs));
				startActivity(browserIntent);
			}
			return true;
		}

		if(item.getItemId() == R.id.action_privacy_policy)
		{
			final String appPage = getString(R.string.privacy_policy);
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(appPage));
			startActivity(intent);
			return true;
		}

		if(item.getItemId() == R.id.action_contact_us)
		{
			// SENDTO with a bare mailto: URI limits the handlers to e-mail apps. The recipient,
			// subject and chooser title are added as extras.
			final Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
			sendEmail.setData(Uri.parse("mailto:"));
			final String[] sendTo = { "support@developer.example" };
			sendEmail.putExtra(Intent.EXTRA_EMAIL, sendTo);
			sendEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			final Intent chooser = Intent.createChooser(sendEmail, getString(R.string.prompt_choose_email_client));

			// When no e-mail app resolves, a dialog that cannot be cancelled explains this instead
			// of starting the chooser.
			if (sendEmail.resolveActivity(getPackageManager()) != null)
			{
				startActivity(chooser);
			}
			else
			{
				final String title = getString(R.string.info);
				final String message = getString(R.string.prompt_email_client_not_found);

				final AlertDialog.Builder builder = new AlertDialog.Builder(MenuOptionsActivity.this);
				builder
						.setCancelable(false)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(R.string.okay, new CloseDialogListener(0))
						.create()
						.show();
			}
			return true;
		}

		if(item.getItemId() == R.id.action_language)
		{
			// On API 33 and above the system's per-app language screen for this package is opened.
			// Older versions get the in-app list below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

				final Intent localeSettings = new Intent(Settings.ACTION_APP_LOCALE_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				localeSettings.setData(uri);
				startActivity(localeSettings);

			}

			else
			{
				// setItems passes the index of the tapped row of R.array.languages to the
				// listener, which also holds this list. Adding or reordering a code here without a
				// matching row in that array changes which entry a given index reaches.
				final ArrayList<LanguageOption> languageOptions = new ArrayList<>();
				languageOptions.add(new LanguageOption("en"));
				languageOptions.add(new LanguageOption("sq"));
				languageOptions.add(new LanguageOption("am"));
				languageOptions.add(new LanguageOption("ar"));
				languageOptions.add(new LanguageOption("az"));
				languageOptions.add(new LanguageOption("be"));
				languageOptions.add(new LanguageOption("bn"));
				languageOptions.add(new LanguageOption("bs"));
				languageOptions.add(new LanguageOption("bg"));
				languageOptions.add(new LanguageOption("km"));
				languageOptions.add(new LanguageOption("ca"));
				languageOptions.add(new LanguageOption("zh"));
				languageOptions.add(new LanguageOption("hr"));
				languageOptions.add(new LanguageOption("cs"));
				languageOptions.add(new LanguageOption("da"));
				languageOptions.add(new LanguageOption("nl"));
				languageOptions.add(new LanguageOption("et"));
				languageOptions.add(new LanguageOption("fil"));
				languageOptions.add(new LanguageOption("fi"));
				languageOptions.add(new LanguageOption("fr"));
				languageOptions.add(new LanguageOption("ka"));
				languageOptions.add(new LanguageOption("de"));
				languageOptions.add(new LanguageOption("el"));
				languageOptions.add(new LanguageOption("gu"));
				languageOptions.add(new LanguageOption("ht"));
				languageOptions.add(new LanguageOption("iw"));
				languageOptions.add(new LanguageOption("hi"));
				languageOptions.add(new LanguageOption("hu"));
				languageOptions.add(new LanguageOption("is"));
				languageOptions.add(new LanguageOption("in"));
				languageOptions.add(new LanguageOption("it"));
				languageOptions.add(new LanguageOption("ja"));
				languageOptions.add(new LanguageOption("kk"));
				languageOptions.add(new LanguageOption("ko"));
				languageOptions.add(new LanguageOption("ky"));
				languageOptions.add(new LanguageOption("lv"));
				languageOptions.add(new LanguageOption("lt"));
				languageOptions.add(new LanguageOption("mk"));
				languageOptions.add(new LanguageOption("mg"));
				languageOptions.add(new LanguageOption("ms"));
				languageOptions.add(new LanguageOption("mr"));
				languageOptions.add(new LanguageOption("mn"));
				languageOptions.add(new LanguageOption("ne"));
				languageOptions.add(new LanguageOption("nb"));
				languageOptions.add(new LanguageOption("om"));
				languageOptions.add(new LanguageOption("fa"));
				languageOptions.add(new LanguageOption("pl"));
				languageOptions.add(new LanguageOption("pt"));
				languageOptions.add(new LanguageOption("pa"));
				languageOptions.add(new LanguageOption("ro"));
				languageOptions.add(new LanguageOption("ru"));
				languageOptions.add(new LanguageOption("sr"));
				languageOptions.add(new LanguageOption("sk"));
				languageOptions.add(new LanguageOption("sl"));
				languageOptions.add(new LanguageOption("es"));
				languageOptions.add(new LanguageOption("sw"));
				languageOptions.add(new LanguageOption("sv"));
				languageOptions.add(new LanguageOption("tg"));
				languageOptions.add(new LanguageOption("ta"));
				languageOptions.add(new LanguageOption("te"));
				languageOptions.add(new LanguageOption("th"));
				languageOptions.add(new LanguageOption("ti"));
				languageOptions.add(new LanguageOption("tr"));
				languageOptions.add(new LanguageOption("tk"));
				languageOptions.add(new LanguageOption("uk"));
				languageOptions.add(new LanguageOption("ur"));
				languageOptions.add(new LanguageOption("uz"));
				languageOptions.add(new LanguageOption("vi"));

				final String arrayOptions[] = getResources().getStringArray(R.array.languages);

				final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
				builder.setItems(arrayOptions, new PermissionGrantClickListener(languageOptions, 0, this))
						.setPositiveButton(R.string.done, new CloseDialogListener(1));

				final androidx.appcompat.app.AlertDialog selectLanguage = builder.create();
				selectLanguage.show();
			}

			return true;
		}

		if(item.getItemId() == R.id.action_exit)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The lifecycle overrides below call super first, then forward to the ad lifecycle handler
	 * when it exists.
	 */
	@Override
	public final void onPause()
	{
		super.onPause();
		if(adManager != null && adManager.adLifecycleHandler != null)
		{
			adManager.adLifecycleHandler.onPause();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		//Switch to the Output tab when requested
		if(OutputFileStore.getInstance().advanceOutput)
		{
			viewPager.setCurrentItem(2, true);
			OutputFileStore.getInstance().advanceOutput = false;
		}

		if(adManager != null && adManager.adLifecycleHandler != null)
		{
			adManager.adLifecycleHandler.onResume();
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		if(adManager != null && adManager.adLifecycleHandler != null)
		{
			adManager.adLifecycleHandler.onStart();
		}
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		if(adManager != null && adManager.adLifecycleHandler != null)
		{
			adManager.adLifecycleHandler.onStop();
		}
	}
}
