package app.dialog;

/**
 * Runs after a confirmed removal to bring the neighbouring row into view.
 */
public final class ScrollToPreviousRunnable implements Runnable {
    public final ConfirmRemoveListener owner;

    public ScrollToPreviousRunnable(ConfirmRemoveListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // Targets the row before the removed one. For position 0 the target is -1.
        this.owner.adapter.recyclerView.getLayoutManager().scrollToPosition(this.owner.position - 1);
    }
}
