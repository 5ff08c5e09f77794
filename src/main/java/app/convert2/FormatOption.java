/*
 * Describes one output container: its name, the video and audio codec lists chosen by FormatList,
 * and fixed menus of frame rates and resolutions whose first entry is the R.string.original text.
 */
package app.convert2;

import android.content.Context;

import grant.mov.to.mp4.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FormatOption {
    public final List resolutions;
    public final String containerName;
    public final List frameRates;
    public final List videoCodecs;
    public final List audioCodecs;
    /**
     * Evaluates to 8935 at compile time.
     */
    public static final int VIDEO_BITRATE_SPAN = 9140 - 205;

    public FormatOption(Context context, String containerFormat, ArrayList videoCodecs, ArrayList audioCodecs) {
        this.videoCodecs = videoCodecs;
        this.audioCodecs = audioCodecs;
        this.containerName = containerFormat;
        // Arrays.asList returns a fixed-size list, so calling add or remove on frameRates or
        // resolutions throws UnsupportedOperationException.
        this.frameRates = Arrays.asList(new String[]{context.getString(R.string.original), "23.98", "24.0", "25.0",
                "29.97", "30.0", "50.0", "60.0", "72.0", "120.0", "240.0", "300.0"});
        // Ten slots: index 0 holds the R.string.original text, and indices 1 to 9 run from 3840 x
        // 2160 down to 144P.
        String[] resolutionArray = new String[10];
        resolutionArray[0] = context.getString(R.string.original);
        resolutionArray[1] = "3840 x 2160 (4K Ultra HD)";
        resolutionArray[2] = "1080P";
        resolutionArray[3] = "960P";
        resolutionArray[4] = "720P";
        resolutionArray[5] = "480P";
        resolutionArray[6] = "360P";
        resolutionArray[7] = "320P";
        resolutionArray[8] = "240P";
        resolutionArray[9] = "144P";
        this.resolutions = Arrays.asList(resolutionArray);
    }
}
