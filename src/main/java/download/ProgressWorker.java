/*
 * A thread that holds an input queue, a results queue, the handler wrapper and options, all set in
 * the constructor.
 */
package download;

import java.util.concurrent.BlockingQueue;

import app.network.NetworkRequest;
import transfer.HandlerWrapper;

public final class ProgressWorker extends Thread {
    public final BlockingQueue<NetworkRequest> queue;
    public final BlockingQueue<NetworkRequest> results;
    public final HandlerWrapper handlerWrapper;
    public final Object options;

    public ProgressWorker(BlockingQueue<NetworkRequest> queue, BlockingQueue<NetworkRequest> results, HandlerWrapper handlerWrapper, Object options) {
        this.queue = queue;
        this.results = results;
        this.handlerWrapper = handlerWrapper;
        this.options = options;
    }

    /**
     * This only interrupts the thread. A thread blocked waiting on a blocking queue is woken with
     * InterruptedException; a thread that is not waiting just has its interrupt flag set.
     */
    public final void halt() {
        interrupt();
    }
}
