package output;

import android.os.AsyncTask;

import app.callbacks.CallbackHub;
import app.ui.ModeTask;
import app.ui.OutputFragment;

import java.util.ArrayList;

/**
 * Deletes the outputs in items one after another. Each ModeTask deletes one file and calls start
 * again when it finishes; once items is empty the fragment reloads its list.
 */
public final class OutputAdapterHelper {

    public final OutputFragment fragment;
    public ArrayList items = new ArrayList();
    public CallbackHub callback;
    public int deleteCount;

    public OutputAdapterHelper(OutputFragment fragment) {
        this.fragment = fragment;
    }

    public final void start() {
        if (!this.items.isEmpty()) {
            new ModeTask(this, this.items.remove(0), 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        // All done: the reload shows what is left, an empty list after a full delete.
        this.fragment.loadOutputs();
    }
}
