/*
 * Builds, from an Android Context, fixed arrays of audio setting labels and hands out triples of
 * them by integer format id. The constructor resolves the localized original label once per array
 * and puts it at index 0, followed by literal channel layouts, kb/s rates or bit depths, and Hz
 * sample rates, so literal choices start at index 1. getSettings matches the id by equality and
 * wraps one value list, one sample-rate list and one channel list in a new BitrateOptions, or
 * returns null. Several ids receive the very same arrays.
 */
package app.convert2;

import android.content.Context;
import app.options.BitrateOptions;
import grant.mov.to.mp4.R;

public final class AudioOptions {

    /**
     * Channel lists hold the original label, then mono and stereo labels from resources, then
     * literal layouts; they are assigned only in the constructor. Final fixes the array reference,
     * not its elements, so writing into one of these arrays changes what every id sharing it
     * returns.
     */
    public final String[] channelsFiveOne;
    public final String[] channelsSurround7;
    public final String[] channelsStereo;
    public final String[] channelsMonoPair;
    public final String[] channelsMonoPairAlt;
    public final String[] channelsSurround9;
    public final String[] channelsFiveOneB;
    public final String[] channelsFiveOneC;
    public final String[] channelsMonoPairB;
    public final String[] channelsStereoB;
    public final String[] channelsStereoC;
    public final String[] channelsFiveOneD;
    public final String[] channelsFiveOneE;
    public final String[] channelsFiveOneF;
    public final String[] channelsStereoD;
    public final String[] channelsStereoE;
    public final String[] channelsMonoPairC;
    /**
     * Value lists for the first slot of BitrateOptions; most hold kb/s labels tagged VBR, ABR or
     * CBR, but the bitDepths arrays hold "Bit" labels and go into that same slot for ids 4, 9 and
     * 22.
     */
    public final String[] bitratesMp3Wide;
    public final String[] bitratesCbrHigh;
    public final String[] bitDepthsWide;
    public final String[] bitratesAmrLow;
    public final String[] bitratesAmrWide;
    public final String[] bitDepthsNarrow;
    public final String[] bitratesAacVbr;
    public final String[] bitratesAacVbrAlt;
    public final String[] bitratesOggCbr;
    public final String[] bitratesOggCbrAlt;
    public final String[] bitratesAc3Mixed;
    public final String[] bitratesAacAbrMix;
    public final String[] bitratesMp2Extended;
    public final String[] bitDepthsBasic;
    public final String[] bitratesCbrShort;
    public final String[] bitratesCbrFull;
    public final String[] bitratesAmrNarrow;
    /**
     * Sample-rate lists, each the original label followed by "Hz" labels in descending order; the
     * two-entry lists leave 8000 or 16000 Hz as the only literal choice.
     */
    public final String[] sampleRatesLong;
    public final String[] sampleRatesShort;
    public final String[] sampleRatesAll;
    public final String[] sampleRates8k;
    public final String[] sampleRates16k;
    public final String[] sampleRatesFull;
    public final String[] sampleRatesAac;
    public final String[] sampleRatesAacAlt;
    public final String[] sampleRatesAacB;
    public final String[] sampleRatesMid;
    public final String[] sampleRatesMidAlt;
    public final String[] sampleRatesLow5;
    public final String[] sampleRatesFive;
    public final String[] sampleRatesFullAlt;
    public final String[] sampleRatesAmr;
    public final String[] sampleRatesFullB;
    public final String[] sampleRates8kOnly;

    /**
     * Every string is resolved from c here and stored in the arrays, and c is not kept in a field,
     * so labels reflect the resources at construction time and need a new instance to change.
     */
    public AudioOptions(Context c) {
        // Four entries: index 0 original, 1 mono, 2 stereo, 3 the literal "5.1"; the B to F fields
        // below rebuild these contents as separate arrays, so ids 14, 15, 13 and 22 and the group
        // 11, 12, 21 each get their own copy.
        channelsFiveOne = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        // Seven entries ending in the literals 2.1, 4.0, 5.0 and 5.1; ids 3 and 8 are its only
        // users.
        channelsSurround7 = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "2.1", "4.0", "5.0", "5.1"};
        channelsStereo = new String[] {c.getString(R.string.original), c.getString(R.string.mono), c.getString(R.string.stereo)};
        channelsMonoPair = new String[] {c.getString(R.string.original), c.getString(R.string.mono)};
        // Same two entries as channelsMonoPair but a separate array, given to id 7 while id 6 gets
        // the other.
        channelsMonoPairAlt = new String[] {c.getString(R.string.original), c.getString(R.string.mono)};
        // Nine entries, the longest channel list: after stereo come 2.1, 4.0, 5.0, 5.1, 6.1 and
        // 7.1; only id 9 uses it.
        channelsSurround9 = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "2.1", "4.0", "5.0", "5.1", "6.1", "7.1"};
        channelsFiveOneB = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        channelsFiveOneC = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        channelsMonoPairB = new String[] {c.getString(R.string.original), c.getString(R.string.mono)};
        channelsStereoB = new String[] {c.getString(R.string.original), c.getString(R.string.mono), c.getString(R.string.stereo)};
        channelsStereoC = new String[] {c.getString(R.string.original), c.getString(R.string.mono), c.getString(R.string.stereo)};
        channelsFiveOneD = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        channelsFiveOneE = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        channelsFiveOneF = new String[] {c.getString(R.string.original), c.getString(R.string.mono),
                c.getString(R.string.stereo), "5.1"};
        channelsStereoD = new String[] {c.getString(R.string.original), c.getString(R.string.mono), c.getString(R.string.stereo)};
        channelsStereoE = new String[] {c.getString(R.string.original), c.getString(R.string.mono), c.getString(R.string.stereo)};
        channelsMonoPairC = new String[] {c.getString(R.string.original), c.getString(R.string.mono)};
        // 24 entries: index 0 original, indices 1 to 5 the VBR labels from 192 down to 64 kb/s,
        // indices 6 to 23 the CBR labels from 320 down to 6 kb/s, so index 6 is "320 kb/s CBR" and
        // index 23 is "6 kb/s CBR". Ids 1, 2 and 5 share this array.
        bitratesMp3Wide = new String[] {c.getString(R.string.original), "192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
                "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        // Also 24 entries: five CBR labels above 320 kb/s, from 640 to 384, come before the same
        // 18 CBR labels from 320 down to 6 kb/s; there is no VBR group here.
        bitratesCbrHigh = new String[] {c.getString(R.string.original), "640 kb/s CBR", "576 kb/s CBR",
                "512 kb/s CBR", "448 kb/s CBR", "384 kb/s CBR", "320 kb/s CBR", "256 kb/s CBR",
                "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        // Bit-depth labels rather than bitrates, yet passed into the bitrate slot for id 4;
        // bitDepthsBasic has identical contents and serves id 22.
        bitDepthsWide = new String[] {c.getString(R.string.original), "32 Bit", "24 Bit", "16 Bit"};
        // Five entries, the original plus four fractional CBR rates; bitratesAmrNarrow repeats
        // these exact labels as a separate array for id 10, while this one goes to id 6.
        bitratesAmrLow = new String[] {c.getString(R.string.original), "12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR",
                "7.40 kb/s CBR"};
        // Ten entries of fractional CBR rates from 23.85 down to 6.60 kb/s, used only by id 7
        // together with the 16000 Hz sample-rate list.
        bitratesAmrWide = new String[] {c.getString(R.string.original), "23.85 kb/s CBR", "23.05 kb/s CBR",
                "19.85 kb/s CBR", "18.25 kb/s CBR", "15.85 kb/s CBR", "14.25 kb/s CBR", "12.65 kb/s CBR",
                "8.85 kb/s CBR", "6.60 kb/s CBR"};
        bitDepthsNarrow = new String[] {c.getString(R.string.original), "24 Bit", "16 Bit"};
        // Same 24 labels as bitratesMp3Wide held in its own array for id 14; bitratesAacVbrAlt
        // below is a third copy for id 15.
        bitratesAacVbr = new String[] {c.getString(R.string.original), "192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
                "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        bitratesAacVbrAlt = new String[] {c.getString(R.string.original), "192 kb/s VBR", "128 kb/s VBR", "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR",
                "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        // 19 entries, the original plus the 18 CBR labels from 320 down to 6 kb/s with no VBR
        // group; id 16 uses this one and id 18 the matching Alt copy.
        bitratesOggCbr = new String[] {c.getString(R.string.original),
                "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        bitratesOggCbrAlt = new String[] {c.getString(R.string.original),
                "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        // 43 entries in three descending groups: ten VBR labels from 254 to 65 kb/s at indices 1
        // to 10, fourteen ABR labels from 320 to 32 kb/s at 11 to 24, and eighteen CBR labels from
        // 320 to 6 kb/s at 25 to 42. Only id 19 receives it.
        bitratesAc3Mixed = new String[] {c.getString(R.string.original), "254 kb/s VBR", "225 kb/s VBR",
                "190 kb/s VBR", "175 kb/s VBR", "165 kb/s VBR", "130 kb/s VBR", "115 kb/s VBR",
                "100 kb/s VBR", "85 kb/s VBR", "65 kb/s VBR", "320 kb/s ABR", "256 kb/s ABR",
                "224 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR", "128 kb/s ABR", "112 kb/s ABR",
                "96 kb/s ABR", "80 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR",
                "40 kb/s ABR", "32 kb/s ABR", "320 kb/s CBR", "256 kb/s CBR", "224 kb/s CBR",
                "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR", "112 kb/s CBR", "96 kb/s CBR",
                "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        // 24 entries: eleven VBR labels from 320 down to 45 kb/s, then twelve ABR labels from 320
        // down to 48 kb/s, with no CBR group; ids 11, 12 and 21 all get this array.
        bitratesAacAbrMix = new String[] {c.getString(R.string.original), "320 kb/s VBR", "256 kb/s VBR",
                "224 kb/s VBR", "192 kb/s VBR", "160 kb/s VBR", "128 kb/s VBR", "112 kb/s VBR",
                "96 kb/s VBR", "80 kb/s VBR", "64 kb/s VBR", "45 kb/s VBR", "320 kb/s ABR", "256 kb/s ABR",
                "240 kb/s ABR", "224 kb/s ABR", "208 kb/s ABR", "192 kb/s ABR", "160 kb/s ABR",
                "128 kb/s ABR", "96 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR"};
        // 91 entries: the same thirty rates, 256 down to 8 kb/s, tagged VBR at indices 1 to 30,
        // ABR at 31 to 60 and CBR at 61 to 90, so a rate's index moves by 30 between modes. The
        // comma after the last label is legal Java and adds no element. Only id 13 uses it.
        bitratesMp2Extended = new String[] {c.getString(R.string.original), "256 kb/s VBR", "240 kb/s VBR", "224 kb/s VBR", "208 kb/s VBR",
                "192 kb/s VBR", "176 kb/s VBR", "160 kb/s VBR", "144 kb/s VBR", "128 kb/s VBR", "120 kb/s VBR",
                "112 kb/s VBR", "104 kb/s VBR", "96 kb/s VBR", "88 kb/s VBR", "80 kb/s VBR", "72 kb/s VBR",
                "64 kb/s VBR", "56 kb/s VBR", "48 kb/s VBR", "40 kb/s VBR", "32 kb/s VBR", "28 kb/s VBR",
                "24 kb/s VBR", "20 kb/s VBR", "16 kb/s VBR", "14 kb/s VBR", "12 kb/s VBR", "10 kb/s VBR",
                "9 kb/s VBR", "8 kb/s VBR", "256 kb/s ABR", "240 kb/s ABR", "224 kb/s ABR", "208 kb/s ABR",
                "192 kb/s ABR", "176 kb/s ABR", "160 kb/s ABR", "144 kb/s ABR", "128 kb/s ABR",
                "120 kb/s ABR", "112 kb/s ABR", "104 kb/s ABR", "96 kb/s ABR", "88 kb/s ABR",
                "80 kb/s ABR", "72 kb/s ABR", "64 kb/s ABR", "56 kb/s ABR", "48 kb/s ABR",
                "40 kb/s ABR", "32 kb/s ABR", "28 kb/s ABR", "24 kb/s ABR", "20 kb/s ABR",
                "16 kb/s ABR", "14 kb/s ABR", "12 kb/s ABR", "10 kb/s ABR", "9 kb/s ABR", "8 kb/s ABR",
                "256 kb/s CBR", "240 kb/s CBR", "224 kb/s CBR", "208 kb/s CBR", "192 kb/s CBR", "176 kb/s CBR",
                "160 kb/s CBR", "144 kb/s CBR", "128 kb/s CBR", "120 kb/s CBR", "112 kb/s CBR", "104 kb/s CBR",
                "96 kb/s CBR", "88 kb/s CBR", "80 kb/s CBR", "72 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR"
                , "48 kb/s CBR", "40 kb/s CBR", "32 kb/s CBR", "28 kb/s CBR", "24 kb/s CBR", "20 kb/s CBR",
                "16 kb/s CBR", "14 kb/s CBR", "12 kb/s CBR", "10 kb/s CBR", "9 kb/s CBR", "8 kb/s CBR",};
        bitDepthsBasic = new String[] {c.getString(R.string.original), "32 Bit", "24 Bit", "16 Bit"};
        // Eight entries, seven CBR labels from 320 down to 64 kb/s; shared by ids 23, 24 and 25.
        bitratesCbrShort = new String[] {c.getString(R.string.original), "320 kb/s CBR", "256 kb/s CBR", "192 kb/s CBR",
                "160 kb/s CBR", "128 kb/s CBR", "96 kb/s CBR", "64 kb/s CBR"};
        // Same 19 labels as bitratesOggCbr, used only by id 26.
        bitratesCbrFull = new String[] {c.getString(R.string.original), "320 kb/s CBR", "256 kb/s CBR",
                "224 kb/s CBR", "192 kb/s CBR", "160 kb/s CBR", "128 kb/s CBR",
                "112 kb/s CBR", "96 kb/s CBR", "80 kb/s CBR", "64 kb/s CBR", "56 kb/s CBR", "48 kb/s CBR", "40 kb/s CBR",
                "32 kb/s CBR", "16 kb/s CBR", "12 kb/s CBR", "8 kb/s CBR", "6 kb/s CBR"};
        bitratesAmrNarrow = new String[] {c.getString(R.string.original), "12.20 kb/s CBR", "10.20 kb/s CBR", "7.95 kb/s CBR",
                "7.40 kb/s CBR"};
        // Eleven entries from 96000 down to 8000 Hz, shared by ids 1, 2 and 5; sampleRatesAac,
        // AacAlt and AacB repeat these labels for ids 14, 15 and 16.
        sampleRatesLong = new String[] {c.getString(R.string.original), "96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz",
                "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        // Only three rates, 48000, 44100 and 32000 Hz, for ids 3 and 8.
        sampleRatesShort = new String[] {c.getString(R.string.original), "48000 Hz", "44100 Hz", "32000 Hz"};
        // Fifteen entries from 192000 down to 8000 Hz, the widest rate list, used by id 4;
        // sampleRatesFull, FullAlt and FullB are identical copies for ids 9, 22 and 26.
        sampleRatesAll = new String[] {c.getString(R.string.original), "192000 Hz", "176400 Hz", "96000 Hz",
            "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
            "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        // Two entries, so the only literal choice is index 1, 8000 Hz; used by id 6, while
        // sampleRates8kOnly is an identical copy for id 10.
        sampleRates8k = new String[] {c.getString(R.string.original), "8000 Hz"};
        // Two entries with 16000 Hz as the only literal choice, used by id 7.
        sampleRates16k = new String[] {c.getString(R.string.original), "16000 Hz"};
        sampleRatesFull = new String[] {c.getString(R.string.original), "192000 Hz", "176400 Hz", "96000 Hz",
                "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
                "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        sampleRatesAac = new String[] {c.getString(R.string.original), "96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz",
                "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        sampleRatesAacAlt = new String[] {c.getString(R.string.original), "96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz",
                "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        sampleRatesAacB = new String[] {c.getString(R.string.original), "96000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz",
                 "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        // Ten entries from 48000 down to 8000 Hz; this one serves id 18 and the identical MidAlt
        // below serves id 19.
        sampleRatesMid = new String[] {c.getString(R.string.original), "48000 Hz", "44100 Hz", "32000 Hz",
                "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        sampleRatesMidAlt = new String[] {c.getString(R.string.original), "48000 Hz", "44100 Hz", "32000 Hz",
                "24000 Hz", "22050 Hz", "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        // Six entries for ids 11, 12 and 21: 48000, 44100, 32000, 22050 and 16000 Hz.
        sampleRatesLow5 = new String[] {c.getString(R.string.original), "48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz", "16000 Hz"};
        // Six entries for id 13, a different set of five rates that includes 24000, 12000 and 8000
        // Hz but not 44100.
        sampleRatesFive = new String[] {c.getString(R.string.original), "48000 Hz", "24000 Hz", "16000 Hz", "12000 Hz", "8000 Hz"};
        sampleRatesFullAlt = new String[] {c.getString(R.string.original), "192000 Hz", "176400 Hz", "96000 Hz",
                "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
                "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        // Eight entries for ids 23, 24 and 25, from 48000 down to 8000 Hz without 24000 or 12000.
        sampleRatesAmr = new String[] {c.getString(R.string.original), "48000 Hz", "44100 Hz", "32000 Hz", "22050 Hz",
                "16000 Hz", "11025 Hz", "8000 Hz"};
        sampleRatesFullB = new String[] {c.getString(R.string.original), "192000 Hz", "176400 Hz", "96000 Hz",
                "88200 Hz", "64000 Hz", "48000 Hz", "44100 Hz", "32000 Hz", "24000 Hz", "22050 Hz",
                "16000 Hz", "12000 Hz", "11025 Hz", "8000 Hz"};
        sampleRates8kOnly = new String[] {c.getString(R.string.original), "8000 Hz"};
    }

    // Picks the bitrate, sample rate and channel choices for an output format id; null for unknown ids.
    public final BitrateOptions getSettings(int option) {
        // Ids 1, 2 and 5 build the same triple from the very same arrays, so a change to any of
        // those three arrays shows up for all three ids; each call still constructs a fresh
        // BitrateOptions.
        if (option == 1) {
            return new BitrateOptions(bitratesMp3Wide, sampleRatesLong, channelsFiveOne);
        } else if (option == 2) {
            return new BitrateOptions(bitratesMp3Wide, sampleRatesLong, channelsFiveOne);
        } else {
            if (option == 3) {
                // Ids 3 and 8 likewise pass identical arrays.
                return new BitrateOptions(bitratesCbrHigh, sampleRatesShort, channelsSurround7);
            } else if (option == 8) {
                return new BitrateOptions(bitratesCbrHigh, sampleRatesShort, channelsSurround7);
            } else if (option == 4) {
                // For id 4 the first argument is bitDepthsWide, so the slot other ids fill with
                // kb/s labels carries "Bit" labels here; ids 9 and 22 do the same.
                return new BitrateOptions(bitDepthsWide, sampleRatesAll, channelsStereo);
            } else if (option == 5) {
                return new BitrateOptions(bitratesMp3Wide, sampleRatesLong, channelsFiveOne);
            } else if (option == 6) {
                // Id 6 pairs the four fractional rates with a single 8000 Hz choice and original
                // or mono channels; id 10 gets arrays with equal contents but distinct identity.
                return new BitrateOptions(bitratesAmrLow, sampleRates8k, channelsMonoPair);
            } else if (option == 7) {
                return new BitrateOptions(bitratesAmrWide, sampleRates16k, channelsMonoPairAlt);
            } else if (option == 9) {
                // Id 9 combines the 24 and 16 Bit depths, the full 192000 to 8000 Hz list and the
                // nine-entry channel list.
                return new BitrateOptions(bitDepthsNarrow, sampleRatesFull, channelsSurround9);
            } else if (option == 14) {
                return new BitrateOptions(bitratesAacVbr, sampleRatesAac, channelsFiveOneB);
            } else if (option == 15) {
                return new BitrateOptions(bitratesAacVbrAlt, sampleRatesAacAlt, channelsFiveOneC);
            } else if (option == 16) {
                // Id 16 couples the CBR-only labels with a channel list that offers only original
                // and mono.
                return new BitrateOptions(bitratesOggCbr, sampleRatesAacB, channelsMonoPairB);
            } else if (option == 18) {
                return new BitrateOptions(bitratesOggCbrAlt, sampleRatesMid, channelsStereoB);
            } else if (option == 19) {
                // Id 19 is the one id whose value list mixes VBR, ABR and CBR labels.
                return new BitrateOptions(bitratesAc3Mixed, sampleRatesMidAlt, channelsStereoC);
            } else {
                // Every test is a plain equality on a distinct id, so the order of the checks does
                // not change the result.
                if (option == 12) {
                    // Ids 12, 21 and 11 all return the same three arrays.
                    return new BitrateOptions(bitratesAacAbrMix, sampleRatesLow5, channelsFiveOneD);
                } else if (option == 21) {
                    return new BitrateOptions(bitratesAacAbrMix, sampleRatesLow5, channelsFiveOneD);
                } else if (option == 11) {
                    return new BitrateOptions(bitratesAacAbrMix, sampleRatesLow5, channelsFiveOneD);
                } else if (option == 13) {
                    // Id 13 receives the 91-entry list and the five-rate list that skips 44100 Hz.
                    return new BitrateOptions(bitratesMp2Extended, sampleRatesFive, channelsFiveOneE);
                } else if (option == 22) {
                    return new BitrateOptions(bitDepthsBasic, sampleRatesFullAlt, channelsFiveOneF);
                } else {
                    if (option == 23) {
                        // Ids 23, 24 and 25 share one triple, including the short CBR ladder.
                        return new BitrateOptions(bitratesCbrShort, sampleRatesAmr, channelsStereoD);
                    } else if (option == 24) {
                        return new BitrateOptions(bitratesCbrShort, sampleRatesAmr, channelsStereoD);
                    } else if (option == 25) {
                        return new BitrateOptions(bitratesCbrShort, sampleRatesAmr, channelsStereoD);
                    } else if (option == 26) {
                        // Id 26 gets the 19-entry CBR list with the full 15-entry rate list and
                        // three channel choices.
                        return new BitrateOptions(bitratesCbrFull, sampleRatesFullB, channelsStereoE);
                    } else if (option == 10) {
                        return new BitrateOptions(bitratesAmrNarrow, sampleRates8kOnly, channelsMonoPairC);
                    } else {
                        // Ids outside the listed set, such as 0, 17, 20, negatives and anything
                        // above 26, reach this branch; callers receive null and must check for it
                        // before use.
                        return null;
                    }
                }
            }
        }
    }
}
