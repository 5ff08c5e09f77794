package app.network;

/**
 * Hands out byte buffers of at least the asked length and takes them back.
 */
public final class BufferPool {
    public byte[] acquire(int length) {
        return new byte[length];
    }

    public void release(byte[] buffer) {
    }
}
