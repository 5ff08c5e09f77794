package app.format;

/**
 * Reads a file's format from its name: the text after the last dot.
 */
public abstract class FormatDetector {
    /**
     * "clip.mp4" gives "mp4"; a name without a dot gives the whole name, so it matches no
     * extension list.
     */
    public static String getExtension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * "song.mp3" gives "mp3"; a name without a dot gives "".
     */
    public static String detectExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The format of a path or SAF parameter, taken from its last segment: "saf:12.mov" gives
     * "mov". Never null.
     */
    public static String detectFormat(String path) {
        return detectExtension(path.substring(path.lastIndexOf('/') + 1));
    }
}
