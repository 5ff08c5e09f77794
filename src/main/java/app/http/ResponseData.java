package app.http;

import java.util.List;

/**
 * A response as received: status code, body (null when there is none), whether it was a 304,
 * when it arrived and its headers.
 */
public final class ResponseData {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final long receivedTimestamp;
    public final List<Header> headers;

    public ResponseData(int statusCode, byte[] data, boolean notModified, long receivedTimestamp, List<Header> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.receivedTimestamp = receivedTimestamp;
        this.headers = headers;
    }
}
