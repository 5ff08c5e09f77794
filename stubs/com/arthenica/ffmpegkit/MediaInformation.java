// Stand-in for FFmpegKit's probe result (com.arthenica.ffmpegkit.MediaInformation): ffprobe's JSON
// ("format" and "streams") and the format's bit rate and duration as ffprobe writes them.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class MediaInformation {
    private final JSONObject properties;

    public MediaInformation(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getAllProperties() {
        return properties;
    }

    /** In bits per second, e.g. "128000"; null when ffprobe gives none. */
    public String getBitrate() {
        return formatProperty("bit_rate");
    }

    /** In seconds, e.g. "3.000000"; null when ffprobe gives none. */
    public String getDuration() {
        return formatProperty("duration");
    }

    private String formatProperty(String key) {
        JSONObject format = properties.optJSONObject("format");
        return format != null && format.has(key) ? format.optString(key) : null;
    }
}
