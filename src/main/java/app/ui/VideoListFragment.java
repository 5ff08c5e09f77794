/*
 * Videos tab that lists scanned video files in a RecyclerView. Each resume requests storage
 * permission through a mode-2 VideoListCallback, whose scan results reach showVideos and are kept
 * in videos. FilterVideosTask narrows that list by query and also calls showVideos. showVideos
 * sets a new adapter, updates the action bar count and toggles the empty hint. The static
 * showLoading and hideLoading let the tasks and callbacks toggle the progress bar.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.callbacks.ActionDispatcher;
import app.dialog.VideoListAdapter;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import file.picker.StoragePermissions;
import state.ActivityRefresher;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment {

    public static final int DEFAULT_CODE = 0;

    public MenuOptionsActivity activity;
    /**
     * Passed to each AsyncFileTask that a scan starts.
     */
    public ActionDispatcher sortSettings;
    public View rootView = null;
    public RecyclerView recyclerView = null;
    /**
     * Full scan result, set in VideoListCallback.onLoadFinished.
     */
    public List videos = new ArrayList();
    /**
     * Filter text read by FilterVideosTask; empty by default.
     */
    public String query = "";
    /**
     * True from the permission grant of a mode-2 scan until that scan finishes.
     */
    public boolean scanning = false;

    public final void showVideos(List videos) {
        // A new adapter is created on every call rather than updating the old one.
        this.recyclerView.setAdapter(new VideoListAdapter(this.activity, videos));
        // The title and count are left alone while the activity's isReady or selectionMode flag is
        // set. Otherwise 12 videos set the subtitle to 12, and an empty list sets it to 0.
        if(!this.activity.isReady && !this.activity.selectionMode) {
            if(videos.size() == 0) {
                ActionBar bar = this.activity.getSupportActionBar();
                bar.setTitle(this.activity.getString(R.string.app_name));
                bar = this.activity.getSupportActionBar();
                bar.setSubtitle("0");
            } else {
                ActionBar bar = this.activity.getSupportActionBar();
                bar.setTitle(this.activity.getString(R.string.app_name));
                bar = this.activity.getSupportActionBar();
                bar.setSubtitle("" + videos.size());
            }
        }

        // The hint shows only when there are no videos.
        if(videos.size() == 0) {
            ((TextView)this.rootView.findViewById(androidx.media.R.id.info)).setVisibility(View.VISIBLE);
        } else {
            ((TextView)this.rootView.findViewById(androidx.media.R.id.info)).setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is dereferenced on the next line, so it must already be stored in
        // ActivityRefresher before this view is created.
        this.activity = ActivityRefresher.getInstance().activity;
        // A fragment restored by the pager is not made by ViewPagerAdapter, so it registers itself.
        this.activity.videoListFragment = this;
        this.sortSettings = new ActionDispatcher();
        this.rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        this.recyclerView = this.rootView.findViewById(R.id.list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setHasFixedSize(true);

        ((AppCompatButton)this.rootView.findViewById(R.id.select_video)).setVisibility(View.GONE);
        ((AppCompatButton)this.rootView.findViewById(R.id.select_video)).setOnClickListener(new VideoListClickListener(this, DEFAULT_CODE));
        ((FloatingActionButton)this.rootView.findViewById(R.id.pick_file)).setVisibility(View.GONE);
        ((FloatingActionButton)this.rootView.findViewById(R.id.pick_file)).setOnClickListener(new VideoListClickListener(this, DEFAULT_CODE +1));
        ((AppCompatButton)this.rootView.findViewById(R.id.convert)).setOnClickListener(new VideoListClickListener(this, DEFAULT_CODE +2));
        return this.rootView;
    }

    public final void scanVideos() {
        // The mode-2 callback sets scanning and starts the file task once permission is granted.
        StoragePermissions.requestStoragePermission(this.activity, new VideoListCallback(this, DEFAULT_CODE +2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only its current page, so this scans whenever the Videos tab opens.
        scanVideos();
    }

    /**
     * Assumes rootView is inflated; both static helpers look up the loading bar without a null
     * check.
     */
    public static void showLoading(VideoListFragment fragment) {
        ((ProgressBar)fragment.rootView.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
    }

    public static void hideLoading(VideoListFragment fragment) {
        ((ProgressBar)fragment.rootView.findViewById(R.id.loading)).setVisibility(View.GONE);
    }
}
