package app.convert2;

/**
 * One queued conversion request: built by the settings dialog, kept in preferences by
 * saveRequests/loadRequests and run by RequestService. "-1" in an option keeps the source's value.
 */
public final class ConversionOptions {
    // The typed output name; empty names the output after the source.
    public String fileName = "";
    public String inputPath = "";
    public String outputDir = "";
    public String audioCodec = "";
    public String bitrate = "";
    public String sampleRate = "";
    public String audioChannels = "";
    public String videoCodec = "";
    public String frameRate = "";
    public String resolution = "";
    public String videoBitrate = "";
    public String cutStart = "";
    public String cutEnd = "";
    public int formatId;
    public int category;
    public int type;
    public int operation;
}
