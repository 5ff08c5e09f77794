/*
 * Holds the container choices in order, one FormatOption per container, each paired with a video
 * codec list and an audio codec list. The constructor stores the two shared codec lists first and
 * only then builds the options, because every CodecList and FallbackCodecList reads those fields
 * from the partly constructed FormatList passed as this. The eighteen entries are added in
 * alphabetical order of container name, so a position in this list identifies a container.
 */
package app.convert2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FormatList extends ArrayList {
    /**
     * Kept by reference from the constructor arguments. The codec lists copy their elements when
     * they are built, so later edits here do not change them.
     */
    public final List baseCodecs;
    public final List extraCodecs;

    public FormatList(Context context, ArrayList baseCodecs, ArrayList extraCodecs) {
        this.baseCodecs = baseCodecs;
        this.extraCodecs = extraCodecs;

        // Each call names a container and picks recipes by index. For example, 3GP uses CodecList
        // case 10 for video and case 21 for audio.
        add(new FormatOption(context, "3GP", new CodecList(this, 10), new CodecList(this, 21)));
        add(new FormatOption(context, "ASF", new CodecList(this, 29), new FallbackCodecList(this, 0)));
        add(new FormatOption(context, "AVI", new FallbackCodecList(this, 1), new FallbackCodecList(this, 2)));
        add(new FormatOption(context, "F4V", new FallbackCodecList(this, 3), new FallbackCodecList(this, 4)));
        add(new FormatOption(context, "FLV", new FallbackCodecList(this, 5), new CodecList(this, 0)));
        add(new FormatOption(context, "M2TS", new CodecList(this, 1), new CodecList(this, 2)));
        add(new FormatOption(context, "M4V", new CodecList(this, 3), new CodecList(this, 4)));
        add(new FormatOption(context, "MKV", new CodecList(this, 5), new CodecList(this, 6)));
        add(new FormatOption(context, "MOV", new CodecList(this, 7), new CodecList(this, 8)));
        add(new FormatOption(context, "MP4", new CodecList(this, 9), new CodecList(this, 11)));
        add(new FormatOption(context, "MPEG", new CodecList(this, 12), new CodecList(this, 13)));
        add(new FormatOption(context, "MPG", new CodecList(this, 14), new CodecList(this, 15)));
        add(new FormatOption(context, "MTS", new CodecList(this, 16), new CodecList(this, 17)));
        add(new FormatOption(context, "OGV", new CodecList(this, 18), new CodecList(this, 19)));
        add(new FormatOption(context, "TS", new CodecList(this, 20), new CodecList(this, 22)));
        add(new FormatOption(context, "VOB", new CodecList(this, 23), new CodecList(this, 24)));
        add(new FormatOption(context, "WEBM", new CodecList(this, 25), new CodecList(this, 26)));
        add(new FormatOption(context, "WMV", new CodecList(this, 27), new CodecList(this, 28)));
    }
}
