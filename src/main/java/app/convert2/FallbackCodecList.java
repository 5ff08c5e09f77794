/*
 * Second table of codec-name recipes keyed by formatOptionIndex, used by FormatList for ASF, AVI,
 * F4V and FLV. Its indices overlap CodecList's but select different lists. Placing the default
 * clause first does not change how cases match, so 0 and any index outside 1 to 5 give AAC then
 * MP3.
 */
package app.convert2;

import java.util.ArrayList;

public final class FallbackCodecList extends ArrayList {
    public FallbackCodecList(FormatList formatList, int formatOptionIndex) {
        switch (formatOptionIndex) {
            default: {
                add("AAC");
                add("MP3");
                break;
            }
            // AVI video: the shared base codecs, seven literal names, then the shared extras.
            case 1: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                add("VP9");
                add("VP8");
                add("DIVX");
                add("XVID");
                addAll(formatList.extraCodecs);
                break;
            }
            case 2: {
                add("MP3");
                add("AAC (Fast)");
                add("AC3");
                add("MP2");
                add("FLAC");
                break;
            }
            case 3: {
                addAll(formatList.baseCodecs);
                break;
            }
            case 4: {
                add("AAC");
                add("AAC (Fast)");
                add("MP3");
                break;
            }
            case 5: {
                addAll(formatList.baseCodecs);
                add("FLV1");
                break;
            }
        }
    }
}
