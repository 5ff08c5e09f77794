// Stand-in for FFmpegKit's prober (com.arthenica.ffmpegkit.FFprobeKit): runs Debian's
// /usr/bin/ffprobe on the calling thread. A SAF read parameter passed in is deleted afterwards.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FFprobeKit {
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformation information = null;
        try {
            // Unlike FFprobeKit, this does not ask for chapters, so the JSON holds only format and
            // streams.
            Process process = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", path)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(json);
            }
            if (process.waitFor() == 0) {
                information = new MediaInformation(new JSONObject(json.toString(StandardCharsets.UTF_8.name())));
            }
        } catch (Exception e) {
            // no information
        }
        FFmpegKitConfig.releaseSafParameter(path);
        return new MediaInformationSession(information);
    }
}
