/*
 * Gathers FFmpeg command-line tokens into the args list as flag and value pairs. Each add method
 * first checks its "-1" sentinel on the options given to the constructor. It then reads the actual
 * chosen values from helper.second, cast to ConversionOptions. The output format name comes from
 * that object's formatId through RequestEnumUtils.extensionName. Tokens are appended in the order
 * the methods are called, so the caller's call order fixes the order of the arguments.
 */
package app.convert2;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import app.callbacks.ActionDispatcher;
import app.common.RequestEnumUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the FFmpeg audio arguments (bitrate, channel count, sample rate)
 * from the selected conversion options.
 */
public final class FfmpegArgBuilder {

    // ---------------------------------------------------------------
    // Member fields
    // ---------------------------------------------------------------
    public final ActionDispatcher helper;
    public Context context = null;
    public ConversionOptions options = null;
    /**
     * This raw list is appended to and never cleared by these methods, so calling a method twice
     * adds its tokens twice.
     */
    public final ArrayList args = new ArrayList();
    public String outputName = "";
    public String category = "";
    public String bitrate = "";
    public String sampleRate = "";
    public DocumentFile outputFolder = null;
    public String extension = "mp4";
    public String dotExtension = ".mp4";
    public String inputPath = "";
    public String outputPath = "";
    public DocumentFile outputFile = null;

    public FfmpegArgBuilder(Context context, ConversionOptions options) {
        this.context = context;
        this.options = options;
        // The helper is built from the same context and options. The methods below use
        // helper.first as the Context and helper.second as the ConversionOptions whose values they
        // read.
        helper = new ActionDispatcher(context, options);
    }

    // ---------------------------------------------------------------
    // Bitrate / sample rate / channel settings
    // ---------------------------------------------------------------

    public final void addAudioBitrateArgs() {
        // The four markers CBR, ABR, VBR and Bit are tested with separate if statements, not
        // else-if, so a bitrate string containing more than one marker adds every matching set.
        // For example, "192 kb/s CBR" with format OPUS adds -b:a 192k -vbr off.
        String selectedBitrate;

        // "-1" means the bitrate is left at its default, so no arguments are added
        if (!options.bitrate.equalsIgnoreCase("-1")) {
            ConversionOptions selected = (ConversionOptions) helper.second;
            selectedBitrate = selected.bitrate;
            // Every format check below ignores case, so "opus" and "OPUS" behave the same.
            String format = RequestEnumUtils.extensionName(selected.formatId);

            if (selectedBitrate.contains("CBR")) {
                args.add("-b:a");
                args.add(selected.bitrate.replace(" kb/s CBR", "k").trim());
                if (format.equalsIgnoreCase("OPUS")) {
                    args.add("-vbr");
                    args.add("off");
                }
            }
            // ABR is handled only for MP3, OPUS and the Vorbis family. For any other format an ABR
            // choice adds nothing.
            if (selectedBitrate.contains("ABR")) {
                if (format.equalsIgnoreCase("MP3")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s ABR", "k").trim());
                    args.add("-abr");
                    args.add("1");
                } else if (format.equalsIgnoreCase("OPUS")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s ABR", "k").trim());
                    args.add("-vbr");
                    args.add("constrained");
                } else if (format.equalsIgnoreCase("OGG") ||
                        format.equalsIgnoreCase("OGA") ||
                        format.equalsIgnoreCase("VORBIS")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s ABR", "k").trim());
                }
            }
            // For the AAC family, M4A and M4B, the bitrate is passed together with a -vbr rank
            // from helper.getVbrRank. The second argument to getVbrRank is 1, 14 or 15 depending
            // on the format.
            if (selectedBitrate.contains("VBR")) {
                if ((format.equalsIgnoreCase("AAC") ||
                        format.equalsIgnoreCase("AAC (FAST)") ||
                        format.equalsIgnoreCase("ALAC"))) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s VBR", "k").trim());
                    args.add("-vbr");
                    args.add(helper.getVbrRank(selected.bitrate, 1));

                } else if (format.equalsIgnoreCase("M4A")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s VBR", "k").trim());
                    args.add("-vbr");
                    args.add(helper.getVbrRank(selected.bitrate, 14));

                } else if (format.equalsIgnoreCase("M4B")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s VBR", "k").trim());
                    args.add("-vbr");
                    args.add(helper.getVbrRank(selected.bitrate, 15));

                } else if (format.equalsIgnoreCase("MP3")) {
                    args.add("-q:a");
                    String vbrBitrate = selected.bitrate;
                    // The quality value is the position of the choice among the VBR entries
                    ArrayList vbrEntries = new ArrayList();
                    // The MP3 quality number is the index of the chosen string among the entries
                    // of settings list 19 that contain "vbr". For example, with VBR entries [A, B,
                    // C], choosing B gives -q:a 1. A choice that is not in the list gives -1.
                    for (String entry : (String[]) new AudioOptions((Context) helper.first).getSettings(19).bitrates) {
                        if (entry.toLowerCase(Locale.getDefault()).contains("vbr")) {
                            vbrEntries.add(entry);
                        }
                    }
                    args.add("" + vbrEntries.indexOf(vbrBitrate));

                } else if (format.equalsIgnoreCase("VORBIS") || format.equalsIgnoreCase("OGG") || format.equalsIgnoreCase("OGA")) {
                    args.add("-q:a");
                    String vbrBitrate = selected.bitrate;
                    // Vorbis quality counts down from 10 over the VBR entries
                    ArrayList vbrEntries = new ArrayList();
                    for (String entry : (String[]) new AudioOptions((Context) helper.first).getSettings(12).bitrates) {
                        if (entry.toLowerCase(Locale.getDefault()).contains("vbr")) {
                            vbrEntries.add(entry);
                        }
                    }
                    // Float concatenation produces a decimal string. If the chosen entry has index
                    // 2, the value is 10 - 2, written as "8.0". If the choice is not found,
                    // indexOf returns -1 and the value becomes "11.0".
                    args.add("" + (float) (10 - vbrEntries.indexOf(vbrBitrate)));

                } else if (format.equalsIgnoreCase("OPUS")) {
                    args.add("-b:a");
                    args.add(selected.bitrate.replace(" kb/s VBR", "k").trim());
                    args.add("-vbr");
                    args.add("on");
                }
            }
            // Bit-depth choices select a PCM codec for AIFF (big-endian) and WAV (little-endian).
            // FLAC instead gets an aformat filter, where "24 Bit" maps to s32. A "32 Bit" choice
            // for FLAC adds nothing.
            if (selectedBitrate.contains("Bit")) {

                if (format.equalsIgnoreCase("AIFF")) {
                    if (selected.bitrate.equalsIgnoreCase("32 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s32be");
                    } else if (selected.bitrate.equalsIgnoreCase("24 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s24be");
                    } else if (selected.bitrate.equalsIgnoreCase("16 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s16be");
                    }
                }
                if (format.equalsIgnoreCase("FLAC")) {
                    if (selected.bitrate.equalsIgnoreCase("24 Bit")) {
                        args.add("-af");
                        args.add("aformat=s32");
                    } else if (selected.bitrate.equalsIgnoreCase("16 Bit")) {
                        args.add("-af");
                        args.add("aformat=s16");
                    }
                }
                if (format.equalsIgnoreCase("WAV")) {
                    if (selected.bitrate.equalsIgnoreCase("32 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s32le");
                    } else if (selected.bitrate.equalsIgnoreCase("24 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s24le");
                    } else if (selected.bitrate.equalsIgnoreCase("16 Bit")) {
                        args.add("-c:a");
                        args.add("pcm_s16le");
                    }
                }
            }
        }
    }

    /**
     * Adds the channel count unless the options hold the "-1" sentinel.
     */
    public final void addChannelArgs() {
        // "-1" means the channel count is left at its default, so no argument is added
        if (!options.audioChannels.equalsIgnoreCase("-1")) {
            ConversionOptions selected = (ConversionOptions) helper.second;
            // For the listed formats a choice of "3" becomes -ac 6. For any other format "3" stays
            // -ac 3. The round trip through Integer normalises a value such as "02" to "2", but a
            // non-numeric value throws NumberFormatException.
            String format = RequestEnumUtils.extensionName(selected.formatId);
            // For these formats the channel choice "3" maps to 6 channels
            if ((format.equalsIgnoreCase("AAC") ||
                    format.equalsIgnoreCase("AAC (FAST)") ||
                    format.equalsIgnoreCase("ALAC") ||
                    format.equalsIgnoreCase("M4A") ||
                    format.equalsIgnoreCase("M4B") ||
                    format.equalsIgnoreCase("OGG") ||
                    format.equalsIgnoreCase("OGA") ||
                    format.equalsIgnoreCase("VORBIS") ||
                    format.equalsIgnoreCase("OPUS") ||
                    format.equalsIgnoreCase("WAV"))
                    && (selected.audioChannels.equalsIgnoreCase("3"))) {
                args.add("-ac");
                args.add(String.valueOf(6));
            } else {
                args.add("-ac");
                args.add(String.valueOf(Integer.valueOf(selected.audioChannels)));
            }
        }
    }

    /**
     * Strips the " Hz" suffix, so "44100 Hz" becomes -ar 44100.
     */
    public final void addSampleRateArgs() {
        // "-1" means the sample rate is left at its default, so no argument is added
        if (!options.sampleRate.equalsIgnoreCase("-1")) {
            args.add("-ar");
            args.add(((ConversionOptions) helper.second).sampleRate.replace(" Hz", ""));
        }
    }

}
