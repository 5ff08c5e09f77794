/*
 * Builds the list of codec names offered for one container by running a fixed recipe chosen by
 * formatOptionIndex. FormatList constructs each instance with itself as the source, so baseCodecs
 * and extraCodecs must already be assigned when a recipe reads them. A recipe mixes those shared
 * lists with literal names, and insertion order is the order the names keep. Nothing checks for
 * duplicates, so a name that is in a shared list and is also added literally appears twice. Any
 * index without a case, including 0, falls to the default pair.
 */
package app.convert2;

import java.util.ArrayList;

public final class CodecList extends ArrayList {
    /**
     * addAll copies the shared lists' current elements, so later changes to baseCodecs or
     * extraCodecs do not reach a list that is already built.
     */
    public CodecList(FormatList formatList, int formatOptionIndex) {
        switch (formatOptionIndex) {
            // M2TS video list: the shared base codecs, then WMV2, then the shared extra codecs.
            case 1: {
                addAll(formatList.baseCodecs);
                add("WMV2");
                addAll(formatList.extraCodecs);
                break;
            }
            case 2: {
                add("AAC");
                add("AC3");
                break;
            }
            // M4V video takes only the shared base codecs, so an empty baseCodecs leaves this list
            // empty.
            case 3: {
                addAll(formatList.baseCodecs);
                break;
            }
            case 4: {
                add("AC3");
                add("AAC (Fast)");
                break;
            }
            // MKV video list, where VP9 and VP8 come after the shared extra codecs rather than
            // with the other literal names.
            case 5: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                add("AV1");
                addAll(formatList.extraCodecs);
                add("VP9");
                add("VP8");
                break;
            }
            // MKV audio has ten names, the most of any audio recipe here.
            case 6: {
                add("AAC");
                add("AAC (Fast)");
                add("AC3");
                add("E-AC3");
                add("MP3");
                add("MP2");
                add("OPUS");
                add("VORBIS");
                add("FLAC");
                add("ALAC");
                break;
            }
            case 7: {
                addAll(formatList.baseCodecs);
                add("FLV1");
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            case 8: {
                add("AAC");
                add("AAC (Fast)");
                add("AC3");
                add("MP3");
                add("MP2");
                break;
            }
            case 9: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                add("AV1");
                addAll(formatList.extraCodecs);
                break;
            }
            // 3GP video list.
            case 10: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                break;
            }
            case 11: {
                add("AAC");
                add("AAC (Fast)");
                add("AC3");
                add("E-AC3");
                add("MP3");
                add("MP2");
                break;
            }
            // Cases 12, 14 and 23 build identical lists for MPEG, MPG and VOB video, and a change
            // to one does not carry over to the others.
            case 12: {
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            // Cases 13 and 15 are identical and serve MPEG and MPG audio.
            case 13: {
                add("MP3");
                add("MP2");
                break;
            }
            case 14: {
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            case 15: {
                add("MP3");
                add("MP2");
                break;
            }
            // Cases 16 and 20, for MTS and TS video, are identical as well.
            case 16: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            case 17: {
                add("AC3");
                add("AAC (Fast)");
                add("E-AC3");
                break;
            }
            // OGV video has a single entry and reads neither shared list.
            case 18: {
                add("LIBTHEORA");
                break;
            }
            case 19: {
                add("VORBIS");
                add("AAC");
                break;
            }
            case 20: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            case 21: {
                add("AAC");
                add("AAC (Fast)");
                break;
            }
            case 22: {
                add("AC3");
                add("AAC (Fast)");
                add("MP3");
                add("MP2");
                break;
            }
            case 23: {
                add("MPEG2");
                add("MPEG1");
                addAll(formatList.extraCodecs);
                break;
            }
            case 24: {
                add("MP2");
                add("AC3");
                break;
            }
            // WEBM video uses literal names only.
            case 25: {
                add("VP9");
                add("VP8");
                add("AVI");
                break;
            }
            case 26: {
                add("VORBIS");
                add("OPUS");
                break;
            }
            // WMV video puts WMV2 and WMV1 ahead of the shared base codecs.
            case 27: {
                add("WMV2");
                add("WMV1");
                addAll(formatList.baseCodecs);
                break;
            }
            case 28: {
                add("WMAV2");
                add("WMAV1");
                break;
            }
            case 29: {
                addAll(formatList.baseCodecs);
                add("MPEG4");
                addAll(formatList.extraCodecs);
                break;
            }
            // Index 0, which FormatList passes for FLV audio, and any other unmatched index end up
            // here.
            default: {
                add("MP3");
                add("AAC (Fast)");
                break;
            }
        }
    }
}
