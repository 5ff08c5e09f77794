/*
 * Scrolls the output list to position outputCount - 1 from AppSettings, so an outputCount of 5
 * scrolls to position 4.
 */
package app.ui;

import state.AppSettings;

public final class ScrollToLastRunnable implements Runnable {

    public final LoadOutputTask task;

    public ScrollToLastRunnable(LoadOutputTask task){
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.recyclerView.getLayoutManager().scrollToPosition(AppSettings.getInstance().outputCount - 1);
    }
}
