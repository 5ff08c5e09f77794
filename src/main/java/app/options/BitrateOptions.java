package app.options;

/**
 * The bitrate, sample-rate and channel choices of one output format, as AudioOptions.getSettings
 * gives them; the downloader keeps its handler here instead.
 */
public final class BitrateOptions {
    public final Object bitrates;
    public final Object frequencies;
    public final Object channels;
    public final Object handler;

    public BitrateOptions(Object bitrates, Object frequencies, Object channels) {
        this.bitrates = bitrates;
        this.frequencies = frequencies;
        this.channels = channels;
        this.handler = null;
    }

    public BitrateOptions(Object handler) {
        this.bitrates = null;
        this.frequencies = null;
        this.channels = null;
        this.handler = handler;
    }
}
