package app.network;

import java.util.List;
import java.util.Map;

import app.http.Header;

/**
 * One HTTP request: its cache entry (null when none), its retry policy, and whether a response was
 * delivered, set under lock.
 */
public final class NetworkRequest {
    public final CacheEntry cacheEntry;
    public final RetryPolicy retryPolicy;
    public final Object lock = new Object();
    public boolean hasResponded;

    public NetworkRequest(CacheEntry cacheEntry, RetryPolicy retryPolicy) {
        this.cacheEntry = cacheEntry;
        this.retryPolicy = retryPolicy;
    }

    public final void addMarker(String tag) {
    }

    /**
     * A cached body with its headers. allResponseHeaders keeps repeated names and may be null;
     * responseHeaders keeps one value for each name.
     */
    public static final class CacheEntry {
        public final byte[] data;
        public final List<Header> allResponseHeaders;
        public final Map<String, String> responseHeaders;

        public CacheEntry(byte[] data, List<Header> allResponseHeaders, Map<String, String> responseHeaders) {
            this.data = data;
            this.allResponseHeaders = allResponseHeaders;
            this.responseHeaders = responseHeaders;
        }
    }

    public static final class RetryPolicy {
        public final int retryCount;

        public RetryPolicy(int retryCount) {
            this.retryCount = retryCount;
        }
    }
}
