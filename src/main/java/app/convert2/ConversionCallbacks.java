/*
 * Turns FFmpegKit progress and completion callbacks into updates of one shared RequestService.
 * Statistics write the size, the processed time and a percentage. Completion writes a final
 * status: 4 with progress forced to 100 on success, 3 on cancel, and 2 for any other return code.
 * After each update the service is asked to broadcast its state.
 */
package app.convert2;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import grant.mov.to.mp4.core.RequestService;

public final class ConversionCallbacks implements StatisticsCallback, FFmpegSessionCompleteCallback
{

    public final RequestService service;

    public ConversionCallbacks(RequestService service) {
        super();
        this.service = service;
    }

    @Override
    public void apply(Statistics statistics)
    {
        service.fileSize = statistics.getSize();

        // processedMillis is written before the percentage below reads it. If durationMillis is 0,
        // the double division gives Infinity, or NaN when nothing has been processed yet, and the
        // int cast turns these into Integer.MAX_VALUE or 0.
        service.processedMillis = statistics.getTime();
        // Percent of durationMillis processed: 30,000 of 120,000 ms gives 25. The receiver clamps
        // values outside 0..100.
        service.progress = (int) ((double) service.processedMillis / service.durationMillis * 100);

        // Progress is only broadcast while the request is running
        if (service.status == 1) {
           service.broadcastState();
        }
    }

    @Override
    public void apply(FFmpegSession session)
    {
        // Success is tested before cancel, so any return code that is neither falls through to
        // status 2.
        if (ReturnCode.isSuccess(session.getReturnCode())) {
            service.progress = 100;
            service.status = 4;

            service.broadcastState();
        } else if (ReturnCode.isCancel(session.getReturnCode())) {
            service.status = 3;
            service.broadcastState();
        } else {
            service.status = 2;
            service.broadcastState();
        }
    }
}
