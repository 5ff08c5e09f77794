package model;

/**
 * One saved conversion. Every field is text, as RequestService writes it and saveConversions
 * stores it: uri is the output document, duration is in milliseconds, lastModified in epoch
 * milliseconds and size in bytes.
 */
public final class MediaItem {
    public String uri;
    public String name;
    public String duration;
    public String lastModified;
    public String size;
}
