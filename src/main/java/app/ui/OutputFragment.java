/*
 * Output screen that lists saved conversions and shows FFmpegKit session state. onCreateView
 * builds the views, an OutputAdapterHelper and the click listeners, then sets the request bar and
 * starts a LoadOutputTask, which fills outputList and the adapter. loadOutputs starts a load only
 * while loadTask is null. The ConversionReceiver is registered on the host activity for
 * "audio.request.broadcast" in onResume and unregistered in onDestroy.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.OutputListAdapter;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import output.OutputAdapterHelper;
import app.convert2.ConversionReceiver;
import state.ActivityRefresher;

import java.util.ArrayList;

public class OutputFragment extends Fragment {

    public static final int DEFAULT_CODE = 0;

    public View rootView = null;

    public MenuOptionsActivity activity;
    public OutputAdapterHelper actionHelper;
    public RecyclerView recyclerView = null;
    public OutputListAdapter adapter = null;
    /**
     * Replaced by LoadOutputTask with the saved conversions, newest first.
     */
    public ArrayList outputList = new ArrayList();
    /**
     * Non-null while a load is running; LoadOutputTask sets it back to null when it finishes.
     */
    public LoadOutputTask loadTask = null;

    public long lastSessionId = -1L;

    /**
     * Built with mode 1; the same instance is registered and unregistered by the lifecycle
     * methods.
     */
    public final ConversionReceiver sessionReceiver = new ConversionReceiver(this, DEFAULT_CODE +1);

    public void hideLoading() {
        // The null checks let this run before the view exists or when the layout has no loading
        // bar.
        if(this.rootView != null && this.rootView.findViewById(R.id.loading) != null) {
            ((ProgressBar)this.rootView.findViewById(R.id.loading)).setVisibility(View.GONE);
        }

    }

    public void loadOutputs() {
        if(this.loadTask == null) {
            // The thread-pool executor lets the load run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            this.loadTask = (LoadOutputTask) new LoadOutputTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

    }

    // Shows the request bar while the last session differs from the last completed one.
    public void updateRequestBar() {
        // Both sessions must exist; with no session, or none completed, the bar stays hidden.
        // rootView is used without a check, so this runs only after inflation.
        if(FFmpegKitConfig.getLastSession() != null && FFmpegKitConfig.getLastCompletedSession() != null) {
            // For example, a last session id of 7 with a last completed id of 6 shows the bar and
            // hides the info hint.
            if(FFmpegKitConfig.getLastSession().getSessionId() != FFmpegKitConfig.getLastCompletedSession().getSessionId()) {
                ((CardView)this.rootView.findViewById(R.id.request_bar)).setVisibility(View.VISIBLE);
                ((TextView)this.rootView.findViewById(androidx.media.R.id.info)).setVisibility(View.GONE);
            } else {
                ((CardView)this.rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
            }
        } else {
            ((CardView)this.rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = ActivityRefresher.getInstance().activity;
        this.rootView = inflater.inflate(R.layout.fragment_output, container, false);
        this.actionHelper = new OutputAdapterHelper(this);
        this.recyclerView = this.rootView.findViewById(R.id.list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setHasFixedSize(true);
        ((ImageView)this.rootView.findViewById(R.id.cancel_request)).setOnClickListener(new OutputClickListener(this, DEFAULT_CODE));
        ((FloatingActionButton)this.rootView.findViewById(R.id.delete)).setOnClickListener(new OutputClickListener(this, DEFAULT_CODE +1));
        this.updateRequestBar();
        this.loadOutputs();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws when the receiver is not registered, as when onResume never
        // ran, so the exception is caught and logged.
        try {
            if(this.activity != null) {
                this.activity.unregisterReceiver(this.sessionReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.activity != null) {
            // A registration from an earlier resume is dropped first, so broadcasts arrive once.
            try {
                this.activity.unregisterReceiver(this.sessionReceiver);
            } catch (IllegalArgumentException e) {
            }
            // From Android 14, a receiver registered at runtime for non-system broadcasts must
            // state whether it is exported. RECEIVER_EXPORTED also lets broadcasts from other apps
            // reach it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                this.activity.registerReceiver(this.sessionReceiver, new IntentFilter("audio.request.broadcast"), android.content.Context.RECEIVER_EXPORTED);
            } else {
                this.activity.registerReceiver(this.sessionReceiver, new IntentFilter("audio.request.broadcast"));
            }

        }

    }
}
