/*
 * Handles clicks in the output list's dialogs: one instance serves the item options menu, and
 * another serves the delete confirmation that the menu opens. With any type other than 0, the
 * tapped index picks open, share, details or delete. Delete builds a confirmation dialog whose
 * positive button is a new type 0 listener carrying the uri string and the same position. The type
 * 0 path deletes the document through DocumentFile, drops every saved conversion with that uri,
 * stores the position in AppSettings and reloads the output fragment, or shows an error message on
 * failure. Details are probed with FFmpegKit through a SAF read parameter and shown as HTML in a
 * dialog that only its button closes.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.MediaInformationSession;

import app.common.CloseDialogListener;
import app.common.SharedHelpers;
import app.convert.MediaUtils;
import app.convert2.NumberFormatter;
import app.format.FormatDetector;
import model.MediaItem;
import state.AppSettings;
import app.ui.OutputFragment;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the mode: 0 means the delete confirmation button, and any other value means the item
     * options list.
     */
    public final int type;
    public final OutputListAdapter owner;
    /**
     * Cast on use, to String in the type 0 path and to MediaItem in the options path, so a value
     * that does not match type makes the cast throw ClassCastException.
     */
    public final Object item;
    /**
     * Passed unchanged to the confirmation listener, and written to AppSettings.outputCount after
     * a successful delete.
     */
    public final int position;

    /**
     * item is the uri string for type 0 and a MediaItem otherwise; position is the list position
     * used when reloading.
     */
    public DialogActionListener(OutputListAdapter outputListAdapter, Object item, int position, int type) {
        this.type = type;
        this.owner = outputListAdapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int position = this.position;
        OutputListAdapter outputListAdapter = this.owner;
        Object item = this.item;
        if (this.type == 0) {
            // Confirmed deletion: item is the uri string of the file
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            // The stored uri string is both parsed for DocumentFile and compared verbatim with
            // each saved MediaItem.uri below, so saved entries match only when the strings are
            // identical.
            String uriString = (String) item;
            Uri parsedUri = Uri.parse(uriString);
            // DocumentFile.delete reports failure by returning false, which routes to the failure
            // message instead of the list update.
            boolean deleted = DocumentFile.fromSingleUri(outputListAdapter.activity, parsedUri).delete();
            MenuOptionsActivity activity = outputListAdapter.activity;
            if (deleted) {
                Toast.makeText(activity, activity.getText(R.string.prompt_delete_succeed), Toast.LENGTH_SHORT).show();
                OutputFragment fragment = outputListAdapter.owner;
                // Saved conversions are loaded, filtered and written back, so the stored list no
                // longer refers to the deleted file.
                ArrayList<MediaItem> conversions = MediaUtils.loadConversions(fragment.activity);
                for (int index = 0; index < conversions.size(); index++) {
                    if (conversions.get(index).uri.equals(uriString)) {
                        // Decrementing after a removal keeps the loop on the element that shifted
                        // into this slot; for [a, x, x, b] with x deleted, index 1 is checked
                        // twice and the list ends as [a, b].
                        conversions.remove(index--);
                    }
                }
                MediaUtils.saveConversions(fragment.activity, conversions);
                // Both values go into the shared AppSettings instance before loadOutputs is
                // called.
                AppSettings.getInstance().scrollPending = true;
                AppSettings.getInstance().outputCount = position;
                fragment.loadOutputs();
            } else {
                // On failure the saved conversion list is left untouched.
                MediaUtils.showMessageDialog(activity, activity.getString(R.string.prompt_delete_fail));
            }
            // Returns early, so the options dispatch and the final dismiss never run for the
            // confirmation listener.
            return;
        }
        // which is the index of the tapped entry: 0 opens, 1 shares, 2 shows details and 3 asks to
        // delete; any other index only dismisses.
        if (which == 0) {
            OutputListAdapter.openMedia(outputListAdapter, (MediaItem) item);
        } else if (which == 1) {
            MediaUtils.shareFile(outputListAdapter.activity, ((MediaItem) item).uri);
        } else if (which == 2) {
            showDetails(outputListAdapter, ((MediaItem) item).uri);
        } else if (which == 3) {
            // Delete does not act at once; it opens a second dialog whose Yes button holds a type
            // 0 listener with the uri string and the same position.
            String uriString = ((MediaItem) item).uri;
            Context context = outputListAdapter.activity;
            String message = "\n" + context.getString(R.string.prompt_delete) + "\n";
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.info);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.yes), new DialogActionListener(outputListAdapter, uriString, position, 0));
            // Cancel uses a type 0 DismissListener, which only closes the confirmation.
            builder.setNegativeButton(context.getString(R.string.cancel), new DismissListener(0));
            builder.create().show();
        }
        // Runs for every index, including 3, so the options dialog closes while the confirmation
        // stays open; this path needs a non-null dialogInterface.
        dialogInterface.dismiss();
    }

    /**
     * Shows a details dialog for the document at uriString, and shows nothing if the document or
     * its name cannot be resolved. Files that MediaUtils.isAudioFile accepts by name get one flat
     * list gathered from all streams. Any other file gets separate video and audio sections taken
     * from streams 0 and 1. Probing runs synchronously through FFprobeKit.getMediaInformation on
     * the calling thread.
     */
    private static void showDetails(OutputListAdapter outputListAdapter, String uriString) {
        Uri parsedUri = Uri.parse(uriString);
        Context context = outputListAdapter.activity;
        DocumentFile file = DocumentFile.fromSingleUri(context, parsedUri);
        if (file == null) {
            return;
        }
        String name = file.getName();
        if (name == null) {
            return;
        }
        // Default MIME type, kept only when the detected extension is m4b and the platform map has
        // no entry for it; every other branch overwrites it.
        String mimeType = "audio/mp4a-latm";
        if (MediaUtils.isAudioFile(name)) {
            // FFmpegKit turns the content uri into a SAF read parameter, which both FormatDetector
            // and FFprobeKit take in place of a file path.
            String safParameterForRead = FFmpegKitConfig.getSafParameterForRead(context, Uri.parse(uriString));
            String detected = FormatDetector.detectFormat(safParameterForRead);
            String sampleRate = "";
            // The detected format is upper-cased for display and lower-cased again as a lookup
            // extension, both with the default locale.
            String format = detected.toUpperCase(Locale.getDefault());
            String formatText = "<b>" + context.getString(R.string.format_text) + " </b>" + format + "<br><br>";
            if (format != null && !format.trim().isEmpty()) {
                if (format.isEmpty()) {
                    mimeType = null;
                } else {
                    String extension = format.toLowerCase(Locale.getDefault());
                    // Examples: an extension the map knows takes the mapped type; wv with no map
                    // entry becomes audio/x-wavpack; m4a and m4r are forced to audio/mp4 whether
                    // or not the map knows them; any other unknown extension leaves null, and the
                    // MIME line is dropped.
                    String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mimeTypeFromExtension == null) {
                        if (!extension.equals("m4b")) {
                            mimeType = mimeTypeFromExtension;
                        }
                        if (extension.equals("wv")) {
                            mimeType = "audio/x-wavpack";
                        }
                    } else {
                        mimeType = mimeTypeFromExtension;
                    }
                    if (extension.equals("m4a")) {
                        mimeType = "audio/mp4";
                    }
                    if (extension.equals("m4r")) {
                        mimeType = "audio/mp4";
                    }
                }
                // From here mimeType holds the labelled HTML line rather than the raw type; null
                // or empty yields no line.
                if (mimeType != null && !mimeType.isEmpty()) {
                    mimeType = "<b>" + context.getString(R.string.mime_type_text) + " </b>" + mimeType + "<br><br>";
                } else {
                    mimeType = "";
                }
            } else {
                mimeType = "";
            }
            // A null session or null media information leaves every probed line empty, so the
            // dialog shows only the format and MIME lines.
            MediaInformationSession session = FFprobeKit.getMediaInformation(safParameterForRead);
            String duration = "";
            String channels = "";
            String bitrate = "";
            MediaInformation mediaInformation = session != null ? session.getMediaInformation() : null;
            if (mediaInformation != null) {
                try {
                    JSONObject allProperties = mediaInformation.getAllProperties();
                    if (allProperties != null && allProperties.has("streams")) {
                        JSONArray streams = allProperties.getJSONArray("streams");
                        // Every stream is visited and later ones overwrite earlier ones, so with
                        // several streams the sample rate and channel layout come from the last
                        // stream that has each key.
                        for (int index = 0; index < streams.length(); index++) {
                            JSONObject stream = streams.getJSONObject(index);
                            if (stream.has("sample_rate")) {
                                sampleRate = "<b>" + context.getString(R.string.sample_rate_text) + " </b>"
                                        + stream.getString("sample_rate") + " Hz<br><br>";
                            }
                            if (stream.has("channel_layout")) {
                                channels = "<b>" + context.getString(R.string.channels_text) + " </b>"
                                        + stream.getString("channel_layout") + "<br><br>";
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON error is printed and skipped; bitrate and duration below are still
                    // read because they sit outside this try.
                    e.printStackTrace();
                }
                String probedBitrate = mediaInformation.getBitrate();
                // The digits-with-optional-fraction check skips non-numeric text, and a zero
                // bitrate adds no line.
                if (probedBitrate != null && !probedBitrate.trim().isEmpty() && probedBitrate.matches("\\d+(?:\\.\\d+)?")) {
                    long longValue = Long.valueOf(probedBitrate);
                    if (longValue != 0L) {
                        // Converts bits per second to kilobits: 128000 gives 128.0 and 96500 gives
                        // 96.5.
                        String kilobits = String.valueOf(longValue / 1000.0);
                        bitrate = "<b>" + context.getString(R.string.bitrate_text) + " </b>" + kilobits + " kbps<br><br>";
                    }
                }
                String probedDuration = mediaInformation.getDuration();
                if (probedDuration != null && !probedDuration.trim().isEmpty() && probedDuration.matches("\\d+(?:\\.\\d+)?")) {
                    double doubleValue = Double.valueOf(probedDuration);
                    // Whole seconds are truncated and the fraction is rounded to hundredths:
                    // 12.345 gives 12 and 35, shown as 12.35; 7.04 gives 7 and 4.
                    int seconds = (int) doubleValue;
                    // Hundredths of a second, rounded
                    int hundredths = (int) ((doubleValue - seconds) * 100.0 + 0.5);
                    // A fraction close enough to a whole second rounds to 100 hundredths, which
                    // carries into the seconds: 12.996 gives 100.1, truncated to 100, then becomes
                    // 13 and 0, shown as 13.00.
                    if (hundredths >= 100) {
                        seconds++;
                        hundredths -= 100;
                        if (hundredths < 10) {
                            hundredths *= 10;
                        }
                    }
                    // Hundredths below 10 get a leading zero, so 4 shows as .04 and not .4.
                    String secondsText = hundredths < 10 ? seconds + ".0" + hundredths : seconds + "." + hundredths;
                    duration = "<b>" + context.getString(R.string.duration_text) + " </b>" + secondsText + " "
                            + context.getString(R.string.time_seconds) + "<br>";
                }
            }
            // FROM_HTML_MODE_LEGACY renders the bold labels and line breaks as styled text; parts
            // left as empty strings add nothing, so unprobed fields drop out.
            Spanned fromHtml = Html.fromHtml(SharedHelpers.concat("<br>", formatText, mimeType, bitrate, sampleRate)
                    .append(channels).append(duration).toString(), Html.FROM_HTML_MODE_LEGACY);
            // setCancelable(false) ignores back presses and outside touches, so the dialog closes
            // only through its button.
            new AlertDialog.Builder(context).setTitle(R.string.details).setCancelable(false).setMessage(fromHtml)
                    .setNegativeButton(context.getString(R.string.okay), new CloseDialogListener(2)).create().show();
            return;
        }
        // Non-audio files follow the same format and MIME rules as above, but each line ends in a
        // single break to fit the sectioned layout.
        String safParameterForRead = FFmpegKitConfig.getSafParameterForRead(context, Uri.parse(uriString));
        String format = FormatDetector.detectFormat(safParameterForRead).toUpperCase(Locale.getDefault());
        String formatText = "<b>" + context.getString(R.string.format_text) + " </b>" + format + "<br>";
        if (format != null && !format.trim().isEmpty()) {
            if (format.isEmpty()) {
                mimeType = null;
            } else {
                String extension = format.toLowerCase(Locale.getDefault());
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeTypeFromExtension == null) {
                    if (!extension.equals("m4b")) {
                        mimeType = mimeTypeFromExtension;
                    }
                    if (extension.equals("wv")) {
                        mimeType = "audio/x-wavpack";
                    }
                } else {
                    mimeType = mimeTypeFromExtension;
                }
                if (extension.equals("m4a")) {
                    mimeType = "audio/mp4";
                }
                if (extension.equals("m4r")) {
                    mimeType = "audio/mp4";
                }
            }
            if (mimeType != null && !mimeType.isEmpty()) {
                mimeType = "<b>" + context.getString(R.string.mime_type_text) + " </b>" + mimeType + "<br>";
            } else {
                mimeType = "";
            }
        } else {
            mimeType = "";
        }
        MediaInformationSession session = FFprobeKit.getMediaInformation(safParameterForRead);
        // Every field starts empty, so a missing key or stream leaves its line out of the dialog.
        String videoCodec = "";
        String frameRate = "";
        String videoBitrate = "";
        String videoDuration = "";
        String resolution = "";
        String pixelFormat = "";
        String aspectRatio = "";
        String audioCodec = "";
        String audioBitrate = "";
        String sampleRate = "";
        String channels = "";
        String audioDuration = "";
        MediaInformation mediaInformation = session != null ? session.getMediaInformation() : null;
        if (mediaInformation != null) {
            try {
                JSONObject allProperties = mediaInformation.getAllProperties();
                if (allProperties != null && allProperties.has("streams")) {
                    JSONArray streams = allProperties.getJSONArray("streams");
                    // These persist across iterations but are filled only from stream 0.
                    String codecTag = "";
                    String width = "";
                    String height = "";
                    // The first stream is read as video, the second as audio
                    for (int index = 0; index < streams.length(); index++) {
                        JSONObject stream = streams.getJSONObject(index);
                        if (index == 0) {
                            if (stream.has("codec_tag_string")) {
                                codecTag = stream.getString("codec_tag_string");
                            }
                            if (stream.has("codec_name")) {
                                // With a codec tag the line reads like h264 (avc1); with no tag it
                                // shows the codec name alone.
                                if (codecTag.isEmpty()) {
                                    videoCodec = "<b>" + context.getString(R.string.video_codec_text) + " </b>"
                                            + stream.getString("codec_name") + "<br>";
                                } else {
                                    videoCodec = "<b>" + context.getString(R.string.video_codec_text) + " </b>"
                                            + stream.getString("codec_name") + " (" + codecTag + ") <br>";
                                }
                            }
                            if (stream.has("r_frame_rate")) {
                                frameRate = "<b>" + context.getString(R.string.video_frame_rate_text) + " </b>"
                                        + stream.getString("r_frame_rate") + "<br>";
                            }
                            if (stream.has("bit_rate")) {
                                String probedBitrate = stream.getString("bit_rate");
                                if (probedBitrate != null && !probedBitrate.trim().isEmpty() && probedBitrate.matches("\\d+(?:\\.\\d+)?")) {
                                    long longValue = Long.valueOf(probedBitrate);
                                    if (longValue != 0L) {
                                        String kilobits = String.valueOf(longValue / 1000.0);
                                        videoBitrate = "<b>" + context.getString(R.string.bitrate_text) + " </b>"
                                                + kilobits + " kbps<br>";
                                    }
                                }
                            }
                            if (stream.has("width")) {
                                width = stream.getString("width");
                            }
                            if (stream.has("height")) {
                                height = stream.getString("height");
                            }
                            // The resolution line needs both dimensions; for example, 1920 and
                            // 1080 give 1920x1080.
                            if (!height.isEmpty() && !width.isEmpty()) {
                                resolution = "<b>" + context.getString(R.string.video_resolution_text) + " </b>"
                                        + width + "x" + height + "<br>";
                            }
                            if (stream.has("pix_fmt")) {
                                pixelFormat = "<b>" + context.getString(R.string.decoded_format_text) + " </b>"
                                        + stream.getString("pix_fmt") + "<br>";
                            }
                            if (stream.has("display_aspect_ratio")) {
                                aspectRatio = "<b>" + context.getString(R.string.video_aspect_ratio_text) + " </b>"
                                        + stream.getString("display_aspect_ratio") + "<br>";
                            }
                            if (stream.has("duration")) {
                                String probedDuration = stream.getString("duration");
                                if (probedDuration != null && !probedDuration.trim().isEmpty() && probedDuration.matches("\\d+(?:\\.\\d+)?")) {
                                    // Stream durations go through
                                    // NumberFormatter.formatTwoDecimals instead of the manual
                                    // rounding used in the audio-file branch.
                                    String secondsText = NumberFormatter.formatTwoDecimals(Double.valueOf(probedDuration));
                                    videoDuration = "<b>" + context.getString(R.string.duration_text) + " </b>"
                                            + secondsText + " " + context.getString(R.string.time_seconds) + "<br>";
                                }
                            }
                        }
                        // Stream 1 feeds the audio section; streams after index 1 are read but
                        // contribute nothing.
                        if (index == 1) {
                            stream.has("codec_tag_string");
                            if (stream.has("codec_name")) {
                                audioCodec = "<b>" + context.getString(R.string.audio_codec_text) + " </b>"
                                        + stream.getString("codec_name") + "<br>";
                            }
                            if (stream.has("sample_rate")) {
                                sampleRate = "<b>" + context.getString(R.string.sample_rate_text) + " </b>"
                                        + stream.getString("sample_rate") + " Hz<br>";
                            }
                            if (stream.has("channel_layout")) {
                                channels = "<b>" + context.getString(R.string.channels_text) + " </b>"
                                        + stream.getString("channel_layout") + "<br>";
                            }
                            if (stream.has("bit_rate")) {
                                String probedBitrate = stream.getString("bit_rate");
                                if (probedBitrate != null && !probedBitrate.trim().isEmpty() && probedBitrate.matches("\\d+(?:\\.\\d+)?")) {
                                    long longValue = Long.valueOf(probedBitrate);
                                    if (longValue != 0L) {
                                        String kilobits = String.valueOf(longValue / 1000.0);
                                        audioBitrate = "<b>" + context.getString(R.string.bitrate_text) + " </b>"
                                                + kilobits + " kbps<br>";
                                    }
                                }
                            }
                            if (stream.has("duration")) {
                                String probedDuration = stream.getString("duration");
                                if (probedDuration != null && !probedDuration.trim().isEmpty() && probedDuration.matches("\\d+(?:\\.\\d+)?")) {
                                    String secondsText = NumberFormatter.formatTwoDecimals(Double.valueOf(probedDuration));
                                    audioDuration = "<b>" + context.getString(R.string.duration_text) + " </b>"
                                            + secondsText + " " + context.getString(R.string.time_seconds) + "<br>";
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The message has a Video heading with format, MIME and video lines, then an Audio heading
        // with audio lines; both headings and the format line appear even when probing filled
        // nothing.
        StringBuilder builder = new StringBuilder("<br><b>");
        builder.append(context.getString(R.string.video));
        builder.append("</b><br><br>");
        builder.append(formatText);
        SharedHelpers.appendAll(builder, mimeType, videoCodec, frameRate, videoBitrate);
        SharedHelpers.appendAll(builder, pixelFormat, resolution, aspectRatio, videoDuration);
        builder.append("<br><br><b>");
        builder.append(context.getString(R.string.audio));
        builder.append("</b><br><br>");
        SharedHelpers.appendAll(builder, audioCodec, audioBitrate, sampleRate, channels);
        Spanned fromHtml = Html.fromHtml(builder.append(audioDuration).toString(), Html.FROM_HTML_MODE_LEGACY);
        // Same non-cancelable dialog as the audio-file branch, built with a different
        // CloseDialogListener type.
        new AlertDialog.Builder(context).setTitle(R.string.details).setCancelable(false).setMessage(fromHtml)
                .setNegativeButton(context.getString(R.string.okay), new CloseDialogListener(3)).create().show();
    }
}
