/*
 * Loads the saved conversion list for OutputFragment off the main thread and then refreshes the
 * output screen. doInBackground reads the list through MediaUtils, reverses it and stores it in
 * fragment.outputList. onPostExecute creates or refreshes the adapter, toggles the hint and the
 * delete button, and runs any pending scroll. It then clears fragment.loadTask so that loadOutputs
 * can start another load.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.convert.MediaUtils;
import app.dialog.OutputListAdapter;
import model.MediaItem;
import state.AppSettings;

import java.util.ArrayList;

public final class LoadOutputTask extends AsyncTask {


    public final OutputFragment fragment;

    public LoadOutputTask(OutputFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final Object doInBackground(Object[] params) {
        OutputFragment fragment = this.fragment;
        ArrayList list = MediaUtils.loadConversions(this.fragment.activity);
        ArrayList reversed = new ArrayList();
        // index walks down from the last element while i counts up, so [A, B, C] becomes [C, B,
        // A]. An empty list gives an empty result.
        int index = list.size() - 1;

        // Newest conversions first.
        for (int i = 0; i < list.size(); ++i) {
            reversed.add((MediaItem) list.get(index));
            --index;
        }

        // The field is assigned on the worker thread and read in onPostExecute on the main thread.
        fragment.outputList = reversed;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        this.fragment.hideLoading();
        // The first load creates the adapter and attaches it. Later loads replace its items and
        // notify it, so the RecyclerView keeps the same adapter.
        if(this.fragment.adapter == null) {
            this.fragment.adapter = new OutputListAdapter(this.fragment.activity, this.fragment, this.fragment.outputList);
            this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        } else {
            this.fragment.adapter.items = this.fragment.outputList;
            this.fragment.adapter.notifyDataSetChanged();
        }

        // The hint shows only when the list is empty.
        if(this.fragment.outputList.size() >= 1) {
            ((TextView)this.fragment.rootView.findViewById(R.id.info)).setVisibility(View.GONE);
        } else {
            ((TextView)this.fragment.rootView.findViewById(R.id.info)).setVisibility(View.VISIBLE);
        }

        // The delete button shows only from three saved outputs up; with 0 to 2 outputs it is
        // hidden.
        if(this.fragment.outputList.size() >= 3) {
            ((FloatingActionButton)this.fragment.rootView.findViewById(grant.mov.to.mp4.R.id.delete)).setVisibility(View.VISIBLE);
        } else {
            ((FloatingActionButton)this.fragment.rootView.findViewById(grant.mov.to.mp4.R.id.delete)).setVisibility(View.GONE);
        }

        // The scroll is posted to the RecyclerView's queue rather than run at once. The flag is
        // reset so that only one load performs the pending scroll.
        if(AppSettings.getInstance().scrollPending) {
            this.fragment.recyclerView.post(new ScrollToLastRunnable(this));
            AppSettings.getInstance().scrollPending = false;
        }

        this.fragment.loadTask = null;
    }

    @Override
    public final void onPreExecute() {
        if(this.fragment.rootView != null && this.fragment.rootView.findViewById(grant.mov.to.mp4.R.id.loading) != null) {
            ((ProgressBar)this.fragment.rootView.findViewById(grant.mov.to.mp4.R.id.loading)).setVisibility(View.VISIBLE);
        }

    }
}
