/*
 * Keeps what the workers share: three unbounded LinkedBlockingQueues, the handler wrapper and
 * options. Constructing it creates the queues but starts no thread, and progressWorker and every
 * slot of downloadWorkers start null.
 */
package download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.network.NetworkRequest;
import transfer.HandlerWrapper;

/**
 * The request queues, one progress worker and a slot for each download worker.
 */
public final class Downloader {
    public final BlockingQueue<NetworkRequest> progressQueue = new LinkedBlockingQueue<>();
    public final BlockingQueue<NetworkRequest> resultQueue = new LinkedBlockingQueue<>();
    public final BlockingQueue<NetworkRequest> requestQueue = new LinkedBlockingQueue<>();
    /**
     * The array has four slots, so it holds at most four download workers at once.
     */
    public final DownloadWorker[] downloadWorkers = new DownloadWorker[4];
    public final HandlerWrapper handlerWrapper;
    public final Object options;
    public ProgressWorker progressWorker;

    public Downloader(HandlerWrapper handlerWrapper, Object options) {
        this.handlerWrapper = handlerWrapper;
        this.options = options;
    }
}
