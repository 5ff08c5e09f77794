/*
 * Runs a stored queue of media conversion requests one at a time with FFmpegKit inside a
 * foreground service. Each start posts a foreground notification and, unless a session is already
 * running, startNextRequest takes the head of the saved queue, resets the public per-request
 * fields, builds arguments with executableCommand and launches an asynchronous session. The
 * callback objects are handed this service. broadcastState reports the public fields to the app
 * and, for end statuses, cleans up and calls startNextRequest again, so the queue drains as a
 * chain of calls. When the queue is empty, the stored queue is cleared and the service stops
 * itself.
 */
package grant.mov.to.mp4.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.callbacks.ActionDispatcher;

import app.common.RequestEnumUtils;

import compat.ServiceCompatHelper;

import app.convert2.ConversionCallbacks;
import app.convert2.ConversionOptions;
import app.convert2.ConversionReceiver;
import app.convert2.FfmpegArgBuilder;
import app.convert2.NotificationChannels;

import model.MediaItem;

import app.request.tags.RequestUtilsKt;

import state.AppSettings;

import app.convert.MediaUtils;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;

import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public class RequestService extends Service {
    /**
     * Status code acted on by broadcastState: 1 while a request is prepared or running, 2 when no
     * command could be built, 4 records the output, 6 means the queue is empty, and 3 is cleaned
     * up like 2.
     */
    public int status = 1;
    public String fileName = "";
    public String requestType = "";
    /**
     * FFmpegKit session id of the running request, or -1 until a session starts; onStartCommand
     * reads it together with status to avoid launching a second session.
     */
    public long executionId = -1;
    public final String durationPrefix = "Duration:";
    /**
     * Raw text of the last parseDuration argument that contained ':'; it is reset to null for each
     * request.
     */
    public String currentTime = null;
    public boolean isProcessing = false;
    /**
     * durationMillis is a running sum built by parseDuration, while processedMillis is what
     * broadcasts send as the duration; both restart at 0 per request.
     */
    public long durationMillis = 0, processedMillis = 0;
    public long fileSize = 0;
    public int progress = 0;
    public NotificationManager notificationManager = null;
    /**
     * Both notification fields are created in startNextRequest. broadcastState uses
     * notificationBuilder for status 1 without a null check, so status 1 must not be broadcast
     * before a request has started.
     */
    public NotificationCompat.Builder notificationBuilder = null;
    /**
     * Output document made by executableCommand; null before any request or when creation failed.
     * Statuses 2 and 3 delete it and status 4 records it.
     */
    public DocumentFile outputFile = null;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the service
     * exists.
     */
    public final ConversionReceiver cancelReceiver = new ConversionReceiver(this, 0);

    @Override
    public final void onCreate() {
        
        super.onCreate();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From Android 14, a receiver registered at runtime for a non-system action must
            // declare whether it is exported, so the flag is passed only on that level and above.
            registerReceiver(cancelReceiver, new IntentFilter("VIDEO_BROADCAST_CANCEL_CONVERSION"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, new IntentFilter("VIDEO_BROADCAST_CANCEL_CONVERSION"));
        }
    
    }
    
    @Override
    public final void onDestroy() {
        
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it registered would leak the receiver
        // with the destroyed service.
        unregisterReceiver(cancelReceiver);
    
    }
    
    @Override
    public final IBinder onBind(Intent intent) {
        // Started-only service: binding yields no interface, so callers reach it through intents
        // and broadcasts.
        return null;
    }
    
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        
        {
            // On Android 8 and above a channel must exist before a notification can be posted on
            // it; creating the same id again does not fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel serviceChannel = new NotificationChannel("RequestServiceChannel",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(serviceChannel);
            }
            // Android 12 and above require every PendingIntent to declare mutability; older levels
            // get a one-shot intent instead.
            int pendingIntentFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.FLAG_MUTABLE :
                    PendingIntent.FLAG_ONE_SHOT;
            // Request code 0 keeps this placeholder intent apart from the request-code-1 intent
            // that startNextRequest builds.
            PendingIntent pendingOpen = PendingIntent.getActivity(
                this,
                0,
                new Intent(
                    this,
                    MenuOptionsActivity.class),
                pendingIntentFlags);
            Notification notification = new NotificationCompat.Builder(this, "RequestServiceChannel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingOpen).build();
            // startForeground has to be called soon after the service is started; below Android 14
            // the plain call uses id 1, the same id later reused for the progress notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompatHelper.startForeground(this, notification);
            } else {
                startForeground(1, notification);
            }
            // A start while a request runs leaves it to pick up the queue when it ends.
            if (this.status != 1 || this.executionId == -1) {
                // Example: status 1 with executionId 7 skips this, while a fresh service (status
                // 1, executionId -1) or one left at status 2 or 6 starts the queue.
                startNextRequest();
            }
            // If the process is killed, the service is not recreated; the saved queue, minus any
            // head already taken, waits for the next start.
            return Service.START_NOT_STICKY;
        }
    }
    
    /**
     * Takes a snapshot of this request, acts on the status, then broadcasts the snapshot. Statuses
     * 2, 3 and 4 call startNextRequest while acting, so the next request's own broadcasts come
     * before this one.
     */
    public final void broadcastState() {
        {
            Intent intent = new Intent();
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(this.getPackageName());
            intent.setAction("audio.request.broadcast");
            // The status travels as a name from RequestEnumUtils, not as the number.
            intent.putExtra("VIDEO_WORKING", RequestEnumUtils.statusName(this.status));
            intent.putExtra("VIDEO_BROADCAST_FILE_NAME", this.fileName);
            // The duration extra carries processedMillis, not durationMillis.
            intent.putExtra("VIDEO_BROADCAST_DURATION", processedMillis);
            intent.putExtra("VIDEO_BROADCAST_SIZE", this.fileSize);
            intent.putExtra("VIDEO_BROADCAST_PROGRESS", this.progress);
            intent.putExtra("VIDEO_BROADCAST_REQUEST_TYPE", this.requestType);
            intent.putExtra("VIDEO_BROADCAST_EXECUTION_ID", this.executionId);
            // Status 1 updates notification id 1, which is the foreground notification, with the
            // file name and percentage; setProgress(0, 0, false) shows no bar.
            if (this.status == 1) {
                this.notificationBuilder.setContentTitle(this.fileName);
                this.notificationBuilder.setProgress(0, 0, false);
                this.notificationBuilder.setContentText(this.progress + "%");
                this.notificationManager.notify(1, this.notificationBuilder.build());
            } else if (this.status == 4) {
                    // Needs outputFile set; its URI is reopened as a single document so the
                    // recorded size and modification time reflect what FFmpeg wrote.
                    Uri uri = outputFile.getUri();
                    DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                    MediaItem data = new MediaItem();
                    data.name = this.fileName;
                    data.uri = uri.toString();
                    // The stored duration is the accumulated durationMillis, not processedMillis.
                    data.duration = String.valueOf(this.durationMillis);
                    data.lastModified = String.valueOf(documentFile.lastModified());
                    data.size = String.valueOf(documentFile.length());
                    // The saved conversion list is rewritten whole: load, append one item, save.
                    ArrayList<MediaItem> list = MediaUtils.loadConversions(this);
                    list.add(data);
                    MediaUtils.saveConversions(this, list);
                    if (this.notificationManager != null) {
                        this.notificationManager.cancel(1);
                    }
                    this.startNextRequest();
                } else if (this.status == 3) {
                        // The partial output is deleted only if it exists and is both readable and
                        // writable; with no output file, only the notification is cleared.
                        if (this.outputFile != null) {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(this, this.outputFile.getUri());
                            if (documentFile.exists() &&
                                    documentFile.canRead() &&
                                    documentFile.canWrite()) {
                                documentFile.delete();
                            }
                        }
                        if (this.notificationManager != null) {
                            this.notificationManager.cancel(1);
                        }
                        this.startNextRequest();
                    } else if (this.status == 2) {
                            // Same cleanup and hand-off as status 3.
                            if (this.outputFile != null) {
                                DocumentFile documentFile = DocumentFile.fromSingleUri(this, this.outputFile.getUri());
                                if (documentFile.exists() &&
                                        documentFile.canRead() &&
                                        documentFile.canWrite()) {
                                    documentFile.delete();
                                }
                            }
                            if (this.notificationManager != null) {
                                this.notificationManager.cancel(1);
                            }
                            this.startNextRequest();
                        } else if (this.status == 6) {
                                // Status 6 only clears the notification; startNextRequest sets it
                                // when the queue is empty, so calling startNextRequest here would
                                // recurse without end.
                                if (this.notificationManager != null) {
                                    this.notificationManager.cancel(1);
                                }
                            }
            this.sendBroadcast(intent);
        }
    }
    
    
    /**
     * The argument is a timestamp such as "00:01:02.50" and must not be null. It is parsed in GMT,
     * so the epoch millis equal the elapsed time, and the hundredths get a zero to count as
     * milliseconds, giving 62,500. The value is added to durationMillis rather than
     * replacing it. A failed parse adds 0, and input without ':' is ignored.
     */
    public final void parseDuration(String timestamp) {
        if (timestamp.contains(":")) {
            // currentTime keeps the raw text, not the parsed value.
            this.currentTime = timestamp;
            long previous = this.durationMillis;
            long time = 0;
            try {
                // A new formatter per call shares no state between calls. SimpleDateFormat is
                // lenient by default, so an out-of-range field such as 75 seconds rolls over into
                // minutes instead of failing.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Example: "01:00:00.00" becomes "01:00:00.000", which parses to 3,600,000 ms.
                time = dateFormat.parse(timestamp + "0").getTime();
            } catch (Exception e) {
            }
            // Summing means two calls with "00:00:10.00" leave durationMillis at 20,000.
            this.durationMillis = previous + time;
        }
    }
    
    
    /**
     * Takes the head of the stored queue and runs it, or stops the service when the queue is
     * empty. A request that yields no command is reported as status 2, and that broadcast calls
     * back into this method, so consecutive unbuildable requests are skipped through nested calls
     * until one starts or the queue runs out.
     */
    public final void startNextRequest() {
        String[] command = null;
        ArrayList<ConversionOptions> requests = RequestUtilsKt.loadRequests(this);
        ConversionOptions request =
            requests.size() > 0 ? requests.get(0) : null;
        // The head is removed and the shorter queue saved before the request runs, so a later
        // start of the service does not take it again.
        if (requests.size() > 0) {
            requests.remove(0);
            RequestUtilsKt.saveRequests(this, requests);
        }
        if (request != null) {
            // Every per-request field is reset so nothing from the previous request reaches
            // broadcasts; fileName stays empty until executableCommand names the output.
            this.status = 1;
            this.fileName = "";
            this.requestType = "";
            this.outputFile = null;
            this.currentTime = null;
            this.isProcessing = false;
            this.executionId = -1;
            this.durationMillis = 0;
            this.processedMillis = 0;
            this.fileSize = 0;
            this.progress = 0;
            this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            this.notificationBuilder = new NotificationCompat.Builder(this, "RequestServiceChannel");
            int pendingIntentFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                    PendingIntent.FLAG_MUTABLE :
                    PendingIntent.FLAG_ONE_SHOT;
            // Request code 1 and the extra keep this intent distinct from the one in
            // onStartCommand; CLEAR_TOP brings an existing instance of the activity forward by
            // clearing the activities above it.
            PendingIntent pendingOpen = PendingIntent.getActivity(
                this,
                1,
                new Intent(
                    this,
                    MenuOptionsActivity.class).putExtra("RequestServiceChannel", "RequestServiceChannel").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                pendingIntentFlags);
            // setOnlyAlertOnce stops the repeated progress updates on id 1 from alerting again.
            this.notificationBuilder.setContentTitle(this.fileName).setContentText(this.progress + "%").setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(false).setOnlyAlertOnce(true).setContentIntent(pendingOpen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("RequestServiceChannel",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                NotificationChannels.configureChannel(channel);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(1, this.notificationBuilder.build());
            // FFmpegKitConfig callbacks are process-wide, so they are set again for each request
            // to point at the current one.
            FFmpegKitConfig.enableLogCallback(new ActionDispatcher(this, request, 9));
            FFmpegKitConfig.enableStatisticsCallback(new ConversionCallbacks(this));
            // Besides returning the arguments, executableCommand sets fileName, outputFile,
            // requestType and status.
            command = executableCommand(request, this);
            if (command == null) {
                // No command means the type was not 1 or no output file could be created; status 2
                // moves straight on to the next request through broadcastState.
                this.status = 2;
                this.broadcastState();
            } else {
                // The session runs asynchronously, so this returns at once and keeps only the
                // session id for the check in onStartCommand.
                FFmpegSession session = FFmpegKit.executeWithArgumentsAsync(command, new ConversionCallbacks(this));
                this.executionId = session.getSessionId();
            }
        } else {
            // Empty queue: the counter and the stored queue with its size are cleared, status 6 is
            // broadcast, which cancels notification id 1, then stopForeground(true) removes the
            // foreground notification before the service stops.
            this.status = 6;
            AppSettings settings = AppSettings.getInstance();
            settings.conversionCount = 0;
            MediaUtils.putStringPreference(this, "TAG_REQUESTS", null);
            MediaUtils.putIntPreference(this, "TAG_REQUESTS_SIZE", 0);
            this.broadcastState();
            this.stopForeground(true);
            this.stopSelf();
        }
    }
    
    /**
     * Builds the FFmpeg argument list for a type-1 request and creates its output document; any
     * other type returns null and leaves the service fields untouched. The shape is -y -i input,
     * then codec options, then output. A null result also comes from failing to create the output
     * file.
     */
    String[] executableCommand(ConversionOptions requestData, Context context) {
        String[] command = null;
        if (requestData.type == 1) {
            FfmpegArgBuilder argBuilder = new FfmpegArgBuilder(context, requestData);
            ArrayList<String> args = argBuilder.args;
            // The builder's list is cleared so only arguments added here are used; -y lets FFmpeg
            // overwrite the output document it has just created without asking.
            args.clear();
            args.add("-y");
            args.add("-i");
            ConversionOptions options = argBuilder.options;
            Uri inputUri = Uri.parse(argBuilder.inputPath = options.inputPath);
            Context builderContext = argBuilder.context;
            DocumentFile inputFile = DocumentFile.fromSingleUri(builderContext, inputUri);
            // An existing input document is passed as an FFmpegKit SAF read parameter; otherwise
            // the inputPath text is used as given.
            args.add(inputFile.exists() ? FFmpegKitConfig.getSafParameterForRead(builderContext, inputFile.getUri()) : argBuilder.inputPath);
            // Lower-casing with Locale.ROOT keeps locale rules, such as the Turkish dotless i,
            // from changing the extension.
            argBuilder.dotExtension = "." + RequestEnumUtils.extensionName(options.formatId).toLowerCase(Locale.ROOT);
            argBuilder.extension = RequestEnumUtils.extensionName(options.formatId).toLowerCase(Locale.ROOT);
            // outputPath starts as the tree URI of the output folder and is replaced by a SAF
            // write parameter once the file exists.
            argBuilder.outputPath = options.outputDir;
            DocumentFile sourceFile = DocumentFile.fromSingleUri(builderContext, Uri.parse(argBuilder.inputPath));
            if (options.fileName.isEmpty()) {
                // Output name is the source name without its folder part and extension
                String sourceName = "" + sourceFile.getName();
                String baseName;
                if (sourceName == null) {
                    baseName = null;
                } else {
                    // A NUL character in the name throws IllegalArgumentException, which nothing
                    // here catches, so it leaves through startNextRequest.
                    int length = sourceName.length();
                    for (int index = 0; index < length; index++) {
                        if (sourceName.charAt(index) == '\0') {
                            throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                        }
                    }
                    // Keeps the text after the later of the last '/' or backslash; "dir/clip.mov"
                    // gives "clip.mov".
                    baseName = sourceName.substring(Math.max(sourceName.lastIndexOf('/'), sourceName.lastIndexOf('\\')) + 1);
                }
                if (baseName != null) {
                    int length = baseName.length();
                    for (int index = 0; index < length; index++) {
                        if (baseName.charAt(index) == '\0') {
                            throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                        }
                    }
                    // Only a dot after the last separator counts as an extension:
                    // "holiday.final.mov" becomes "holiday.final", and a name with no dot stays
                    // whole.
                    int extensionIndex = baseName.lastIndexOf('.');
                    if (Math.max(baseName.lastIndexOf('/'), baseName.lastIndexOf('\\')) > extensionIndex) {
                        extensionIndex = -1;
                    }
                    if (extensionIndex != -1) {
                        baseName = baseName.substring(0, extensionIndex);
                    }
                }
                argBuilder.outputName = baseName;
            } else {
                // A requested fileName is used as it is, without the NUL or extension checks.
                argBuilder.outputName = options.fileName + "";
            }
            // Folder lookup and file creation share one try block; an exception is printed and
            // leaves outputFile null, which yields a null command.
            try {
                DocumentFile outputDir = DocumentFile.fromTreeUri(builderContext, Uri.parse(argBuilder.outputPath));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(argBuilder.extension);
                if (mimeType != null) {
                    // The name is read back from the created document instead of being kept from
                    // the request, since the provider decides the final display name.
                    if ((argBuilder.outputFile = outputDir.createFile(mimeType, argBuilder.outputName + argBuilder.dotExtension)) != null) {
                        argBuilder.outputName = "" + argBuilder.outputFile.getName();
                        argBuilder.outputPath = FFmpegKitConfig.getSafParameterForWrite(builderContext, argBuilder.outputFile.getUri());
                    }
                } else {
                    // Unknown MIME type: the file is created as generic binary, with its name
                    // chosen by MediaUtils.uniqueFileName from the folder, the base name and the
                    // extension.
                    DocumentFile createdFile = outputDir.createFile("application/octet-stream",
                            argBuilder.outputName = MediaUtils.uniqueFileName(outputDir, argBuilder.outputName, argBuilder.dotExtension));
                    argBuilder.outputFile = createdFile;
                    if (createdFile != null) {
                        argBuilder.outputPath = FFmpegKitConfig.getSafParameterForWrite(builderContext, createdFile.getUri());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (argBuilder.outputFile == null) {
                command = null;
            } else {
                int format = options.formatId;
                // Formats 19 and 14 take the audio branch below; for any other format the chained
                // test reduces to mode == 5, so only category 5 adds codec options.
                if (format != 19 && format != 14) {
                    int mode = options.category;
                    if (mode != 1 && mode != 4 && mode != 3 && mode != 2 && mode == 5) {
                        // Example with frameRate "30", resolution "720P" and videoBitrate "2000":
                        // the video codec arguments are followed by -r 30 -s 1280x720 -b:v 2000k.
                        // A value of "-1" skips that option.
                        MediaUtils.addCodecArguments(options.videoCodec, args);
                        if (!options.frameRate.equalsIgnoreCase("-1")) {
                            args.add("-r");
                            args.add("" + options.frameRate);
                        }
                        if (!options.resolution.equalsIgnoreCase("-1")) {
                            String resolution = options.resolution;
                            String size;
                            if (resolution.equalsIgnoreCase("3840 x 2160 (4K Ultra HD)")) {
                                size = "3840x2160";
                            } else if (resolution.equalsIgnoreCase("1080P")) {
                                size = "1920x1080";
                            } else if (resolution.equalsIgnoreCase("960P")) {
                                size = "1280x960";
                            } else if (resolution.equalsIgnoreCase("720P")) {
                                size = "1280x720";
                            } else if (resolution.equalsIgnoreCase("480P")) {
                                size = "640x480";
                            } else if (resolution.equalsIgnoreCase("360P")) {
                                size = "480x360";
                            } else if (resolution.equalsIgnoreCase("320P")) {
                                size = "568x320";
                            } else if (resolution.equalsIgnoreCase("240P")) {
                                size = "320x240";
                            } else if (resolution.equalsIgnoreCase("144P")) {
                                size = "256x144";
                            } else {
                                // An unlisted resolution label adds no -s, so the output keeps the
                                // source frame size.
                                size = null;
                            }
                            if (size != null) {
                                args.add("-s");
                                args.add(size);
                            }
                        }
                        if (!options.videoBitrate.equalsIgnoreCase("-1")) {
                            // Appending "k" makes FFmpeg read the number as kilobits per second.
                            String bitrate = options.videoBitrate + "k";
                            args.add("-b:v");
                            args.add(bitrate);
                        }
                        // Audio options follow the video ones; all of them sit before the output
                        // path, so they apply to that one output.
                        MediaUtils.addCodecArguments(options.audioCodec, args);
                        argBuilder.addAudioBitrateArgs();
                        argBuilder.addSampleRateArgs();
                        argBuilder.addChannelArgs();
                    }
                } else {
                    // The codec choice reads formatId from the builder's helper pair rather than
                    // from options directly.
                    int codecFormat = ((ConversionOptions) argBuilder.helper.second).formatId;
                    if (codecFormat == 19) {
                        args.add("-c:a");
                        args.add("libmp3lame");
                    } else if (codecFormat == 14) {
                        args.add("-c:a");
                        args.add("aac");
                    } else if (codecFormat == 16) {
                        // Format 16 selects the ipod muxer with AAC and cuts the output to 30
                        // seconds with -t 30.
                        args.add("-f");
                        args.add("ipod");
                        args.add("-c:a");
                        args.add("aac");
                        args.add("-t");
                        args.add("30");
                    } else if (codecFormat == 1) {
                        args.add("-c:a");
                        args.add("aac");
                    } else if (codecFormat != 3) {
                        if (codecFormat == 26) {
                            args.add("-c:a");
                            args.add("wavpack");
                        } else if (codecFormat != 15 && codecFormat != 15) {
                            if (codecFormat == 18) {
                                args.add("-c:a");
                                args.add("mp2");
                            } else if (codecFormat != 4) {
                                if (codecFormat == 6) {
                                    args.add("-c:a");
                                    args.add("libopencore_amrnb");
                                } else if (codecFormat == 7) {
                                    args.add("-c:a");
                                    args.add("libvo_amrwbenc");
                                } else if (codecFormat != 12 && codecFormat != 11) {
                                    if (codecFormat != 22) {
                                        if (codecFormat == 9) {
                                            args.add("-c:a");
                                            args.add("flac");
                                        } else if (codecFormat == 13) {
                                            args.add("-c:a");
                                            args.add("libopus");
                                        }
                                    }
                                } else {
                                    args.add("-c:a");
                                    args.add("libvorbis");
                                }
                            }
                        }
                    }
                    // Bitrate, sample rate and channel options are added in every audio case,
                    // including those without -c:a.
                    argBuilder.addAudioBitrateArgs();
                    argBuilder.addSampleRateArgs();
                    argBuilder.addChannelArgs();
                }
                // The output path goes last; FFmpeg applies the options placed before it to this
                // output.
                args.add(argBuilder.outputPath);
                Log.d("ccccc", "" + Arrays.toString(args.toArray()));
                command = args.toArray(new String[args.size()]);
            }
            // These are set whether or not a command was built, so after a failure fileName holds
            // the attempted name, outputFile is null, and status is 1 until the caller changes it.
            this.fileName = argBuilder.outputName;
            this.outputFile = argBuilder.outputFile;
            this.requestType = RequestEnumUtils.typeName(requestData.type);
            this.status = 1;
        }
        return command;
    }
}
