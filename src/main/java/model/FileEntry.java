package model;

/**
 * One video of the device's video store, as AsyncFileTask reads it: path is its content URI as
 * text, date the last change in epoch milliseconds, duration in milliseconds and size in bytes.
 */
public final class FileEntry {
    public final String path;
    public final String name;
    public final long size;
    public final long date;
    public final long duration;

    public FileEntry(String path, String name, long size, long date, long duration) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }
}
