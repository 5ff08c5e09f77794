package app.network;

import java.io.ByteArrayOutputStream;

/**
 * A byte stream that starts with the given capacity and keeps the pool its buffers come from.
 */
public final class PooledByteStream extends ByteArrayOutputStream {
    public final BufferPool pool;

    public PooledByteStream(BufferPool pool, int size) {
        super(size);
        this.pool = pool;
    }
}
