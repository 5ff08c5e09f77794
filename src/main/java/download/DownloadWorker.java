/*
 * A thread that holds a results queue, a requests queue, the handler wrapper and options, all
 * fixed at construction. The constructor takes results before requests.
 */
package download;

import java.util.concurrent.BlockingQueue;

import app.network.NetworkRequest;
import transfer.HandlerWrapper;

public final class DownloadWorker extends Thread {
    public final BlockingQueue<NetworkRequest> results;
    public final BlockingQueue<NetworkRequest> requests;
    public final HandlerWrapper handlerWrapper;
    public final Object options;
    /**
     * Volatile, so a value written by one thread is seen by others without locking; it starts
     * false.
     */
    public volatile boolean stopRequested;

    public DownloadWorker(BlockingQueue<NetworkRequest> results, BlockingQueue<NetworkRequest> requests, HandlerWrapper handlerWrapper, Object options) {
        this.results = results;
        this.requests = requests;
        this.handlerWrapper = handlerWrapper;
        this.options = options;
    }
}
