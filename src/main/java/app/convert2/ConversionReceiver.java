/*
 * Reacts to app broadcasts in one of two roles. In mode 0 the target is a RequestService, and the
 * cancel action stops its FFmpegKit execution. In any other mode the target is an OutputFragment,
 * and the request broadcast's VIDEO_WORKING name becomes a status code that drives the UI. Code 1
 * fills the progress card, and codes 2, 3, 4, 5 and 6 reload the outputs, with toasts for 2, 3 and
 * 4 and the card hidden for 2, 3 and 6.
 */
package app.convert2;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.common.RequestEnumUtils;
import app.common.SharedHelpers;
import app.request.tags.RequestUtilsKt;
import state.AppSettings;
import app.ui.OutputFragment;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.core.RequestService;

import java.util.concurrent.TimeUnit;

public final class ConversionReceiver extends BroadcastReceiver
{
    /**
     * 0 selects the cancel role and any other value selects the fragment role; target must be of
     * the matching type or the cast in onReceive fails.
     */
    public final int mode;
    public final ComponentCallbacks target;
    public ConversionReceiver(final ComponentCallbacks target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            case 0: {
                if (intent.getAction().equals("VIDEO_BROADCAST_CANCEL_CONVERSION")) {
                    final long executionId = ((RequestService) this.target).executionId;
                    // -1 means no execution has been recorded, so nothing is cancelled. Otherwise
                    // the cancel for that id is followed by the no-argument cancel.
                    if (executionId != -1L) {
                        FFmpegKit.cancel(executionId);
                        FFmpegKit.cancel();
                    }
                    break;
                }
                break;
            }
            default: {
                if (intent.getAction().equals("audio.request.broadcast")) {
                    // Broadcasts without the VIDEO_WORKING extra change nothing. The status checks
                    // below are independent ifs, but any one code matches at most one of them.
                    if (intent.getStringExtra("VIDEO_WORKING") != null) {
                        final int status = RequestEnumUtils.statusFromName(intent.getStringExtra("VIDEO_WORKING"));

                        if (status == 1) {
                            final OutputFragment fragment = (OutputFragment) this.target;
                            // View work is skipped while rootView is null, but the session id
                            // below is still stored.
                            if (fragment.rootView != null) {
                                ((CardView) fragment.rootView.findViewById(R.id.request_bar)).setVisibility(View.VISIBLE);
                                ((TextView) fragment.rootView.findViewById(androidx.media.R.id.info)).setVisibility(View.GONE);
                            }

                            String fileName     = intent.getStringExtra("VIDEO_BROADCAST_FILE_NAME");
                            String fileType     = intent.getStringExtra("VIDEO_BROADCAST_REQUEST_TYPE");
                            // Falls back to -1 when the extra is missing, which is the same marker
                            // mode 0 treats as no execution.
                            fragment.lastSessionId            = intent.getLongExtra("VIDEO_BROADCAST_EXECUTION_ID", -1L);
                            long fileDuration                 = intent.getLongExtra("VIDEO_BROADCAST_DURATION", 0L);
                            intent.getLongExtra("VIDEO_BROADCAST_SIZE", 0L);
                            int progress        = intent.getIntExtra("VIDEO_BROADCAST_PROGRESS", 0);
                            // For example, a reported 130 is shown as 100 and -5 is shown as 0.
                            if (progress > 100) {
                                progress = 100;
                            }
                            if (progress < 0) {
                                progress = 0;
                            }

                            if (fragment.rootView != null) {
                                if (fileType != null && !fileType.isEmpty()) {
                                    int type = RequestEnumUtils.typeFromName(fileType);
                                    if (type != 0) {
                                        if (type == 1) {
                                            fragment.activity.getString(R.string.prompt_converting);
                                        }
                                    }
                                }

                                final MenuOptionsActivity activity = fragment.activity;
                                // Stays empty when there is no activity or when stored requests
                                // exceed conversionCount. Otherwise it reads remaining/limit, so a
                                // limit of 10 with 3 stored requests gives 7/10.
                                String remainings = "";
                                if (activity != null) {
                                    int requests = RequestUtilsKt.loadRequests(activity).size();
                                    if (AppSettings.getInstance().conversionCount >= requests) {
                                        final StringBuilder sb = new StringBuilder();
                                        sb.append(AppSettings.getInstance().conversionCount - requests);
                                        sb.append("/");
                                        sb.append(AppSettings.getInstance().conversionCount);
                                        remainings = sb.toString();
                                    }
                                }
                                final StringBuilder builder = SharedHelpers.concat(fileName, "\n");
                                // Duration is printed as HH:MM:SS, with minutes and seconds taken
                                // modulo 60, so 3,725,000 ms gives 01:02:05. Hours are not
                                // wrapped, so 100 hours prints as 100.
                                final String info = builder.append(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(fileDuration), TimeUnit.MILLISECONDS.toMinutes(fileDuration) % TimeUnit.HOURS.toMinutes(1L), TimeUnit.MILLISECONDS.toSeconds(fileDuration) % TimeUnit.MINUTES.toSeconds(1L))).append("\n").append(remainings).toString();
                                ((TextView) fragment.rootView.findViewById(R.id.request_info)).setText(info);
                                if (progress <= 100) {
                                    ((RoundedProgressBar) fragment.rootView.findViewById(R.id.bar)).setProgressPercentage(progress, true);
                                }
                            }
                        }
                        // Status 5 only reloads the outputs and leaves the card as it is.
                        if (status == 5) {
                            ((OutputFragment) this.target).loadOutputs();
                        }
                        if (status == 4) {
                            final OutputFragment fragment = (OutputFragment) this.target;
                            fragment.loadOutputs();
                            // On success the card stays visible, unlike the failure, cancel and
                            // status 6 branches, which hide it.
                            Toast.makeText(fragment.activity, fragment.activity.getString(R.string.prompt_conversion_complete), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        if (status == 6) {
                            final OutputFragment fragment = (OutputFragment) this.target;

                            if (fragment.rootView != null) {
                                ((CardView) fragment.rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
                            }

                            fragment.loadOutputs();
                        }
                        if (status == 2) {
                            final OutputFragment fragment = (OutputFragment) this.target;
                            Toast.makeText(fragment.activity, fragment.activity.getString(R.string.prompt_conversion_failed), Toast.LENGTH_SHORT)
                                    .show();
                            if (fragment.rootView != null) {
                                ((CardView) fragment.rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
                            }

                            fragment.loadOutputs();
                        }
                        if (status == 3) {
                            final OutputFragment fragment = (OutputFragment) this.target;
                            Toast.makeText(fragment.activity, fragment.activity.getString(R.string.prompt_conversion_cancelled), Toast.LENGTH_SHORT)
                                    .show();
                            if (fragment.rootView != null) {
                                ((CardView) fragment.rootView.findViewById(R.id.request_bar)).setVisibility(View.GONE);
                            }

                            fragment.loadOutputs();
                        }


                    }
                }
                break;
            }
        }
    }
}
