/*
 * Dispatches one of many small actions from a single Runnable. The constructor stores an integer
 * kind and two untyped targets, and run() switches on kind, casting first and second to the types
 * that branch expects. Kinds 0 to 2 answer billing callbacks with a shared default result, kind 4
 * forwards a given result, kind 3 cancels a slow Future, and kind 5 hands a network request to a
 * worker queue. The remaining kinds handle button clicks: each reveals the clicked view, then
 * opens dialogs, starts activities, requests permissions or queues conversion jobs. Callers must
 * pair each kind with matching argument types, because a mismatch only shows up as a
 * ClassCastException when run() executes.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import app.common.AppDialogManager;
import app.common.CancelListener;
import app.common.ClickHandler;
import app.common.SharedHelpers;
import app.convert.MediaUtils;
import app.convert2.ConversionOptions;
import app.convert2.DelayedClickListener;
import app.convert2.SelectedFilesClickListener;
import app.convert2.FolderPickHandler;
import app.convert2.FolderPickListener;
import app.convert2.FormatOption;
import app.convert2.MenuOptions;
import app.convert2.NotificationPermissions;
import app.convert2.SelectedFilesOptions;
import app.dialog.ConfirmRemoveListener;
import app.dialog.DialogActionListener;
import app.dialog.DismissListener;
import app.dialog.HideClickListener;
import app.dialog.HideDelayedClickListener;
import app.dialog.OutputListAdapter;
import app.dialog.RemoveClickListener;
import app.dialog.SelectedFilesAdapter;
import app.dialog.SelectedItemHolder;
import app.dialog.VideoItemHolder;
import app.dialog.VideoListAdapter;
import app.player.ViewClickListener;
import app.request.tags.RequestUtilsKt;
import app.ui.ConverterFragment;
import app.ui.OutputClickListener;
import app.ui.OutputDeleteDialogListener;
import app.ui.OutputFragment;
import app.ui.SelectedFilesCallback;
import app.ui.VideoListCallback;
import app.ui.VideoListClickListener;
import app.ui.VideoListFragment;
import file.picker.StoragePermissions;
import ads.ButtonClickListener;
import state.PlayerState;
import state.AppSettings;
import state.OutputFileStore;
import download.ProgressWorker;
import app.network.NetworkRequest;
import model.MediaItem;

import grant.app.revenue.AdMobInAppBillingActivity;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;
import grant.mov.to.mp4.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 27 have their own case, and any other value falls
     * to the default branch.
     */
    public final int kind;
    /**
     * Both targets are read only by run(); with the four-argument constructor, first holds the
     * second argument and second holds the first.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores a as first and b as second; nothing is checked until run() casts them.
     */
    public ActionRunnable(Object a, Object b, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
    }

    // Same as the constructor above but with the two targets swapped; the last argument is ignored.
    public ActionRunnable(Object a, Object b, int kind, int unused) {
        this.kind = kind;
        this.second = a;
        this.first = b;
    }

    /**
     * Runs exactly one branch and returns. Every branch casts first and second without checking,
     * so a wrong pairing with kind fails here rather than at construction.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final ResultHolder holder = (ResultHolder) first;
                final PurchaseHistoryCallback callback = (PurchaseHistoryCallback) second;
                final ActionDispatcher dispatcher = holder.dispatcher;
                // Cases 0 to 2 all take the shared default result from BillingDefaults, log it
                // with fixed codes, and then hand it to the callback.
                final BillingResult dr = BillingDefaults.DEFAULT_RESULT;
                // The event is built and logged before the callback runs, so it is recorded even
                // if the callback throws.
                dispatcher.logEvent(MediaUtils.buildLoggingEvent(24, 7, dr));
                // A fresh empty list is passed, so the callback gets no history records but never
                // gets null.
                callback.onPurchaseHistoryResponse(dr, new ArrayList<>());
                return;
            }
            case 1: {
                final ResultHolder holder = (ResultHolder) first;
                final AcknowledgeListener listener = (AcknowledgeListener) second;
                final ActionDispatcher dispatcher = holder.dispatcher;
                final BillingResult dr = BillingDefaults.DEFAULT_RESULT;
                dispatcher.logEvent(MediaUtils.buildLoggingEvent(24, 3, dr));
                listener.onAcknowledgePurchaseResponse(dr);
                return;
            }
            case 2: {
                final ResultHolder holder = (ResultHolder) first;
                final CallbackHub hub = (CallbackHub) second;
                final ActionDispatcher dispatcher = holder.dispatcher;
                final BillingResult dr = BillingDefaults.DEFAULT_RESULT;
                dispatcher.logEvent(MediaUtils.buildLoggingEvent(24, 9, dr));
                hub.onPurchasesUpdated(dr, zzu.zzk());
                return;
            }
            case 3: {
                final Future future = (Future) first;
                final Runnable callback = (Runnable) second;
                // Acts only while the future is still pending; a task that has finished or was
                // cancelled is left alone, and the callback does not run.
                if (!future.isDone() && !future.isCancelled()) {
                    // Passing true lets the task's thread be interrupted if it is already running.
                    future.cancel(true);
                    zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
                    // callback may be null, in which case the task is cancelled with no follow-up.
                    if (callback != null) {
                        callback.run();
                    }
                }
                return;
            }
            case 4: {
                final ResultHolder holder = (ResultHolder) first;
                final BillingResult result = (BillingResult) second;
                final PurchaseBroadcastManager manager = (PurchaseBroadcastManager) holder.broadcast.manager;
                // When a listener is set, it receives the result with a null purchase list;
                // otherwise only a warning is logged and the result is dropped.
                if (manager.listener != null) {
                    ((PurchaseBroadcastManager) holder.broadcast.manager).listener.onPurchasesUpdated(result, null);
                } else {
                    final PurchaseBroadcastManager bm = (PurchaseBroadcastManager) holder.broadcast.manager;
                    final int instanceId = PurchaseBroadcastManager.instanceId;
                    bm.getClass();
                    zzb.zzj("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            case 5: {
                final NetworkRequest request = (NetworkRequest) first;
                final ProgressWorker worker = (ProgressWorker) second;
                try {
                    // put can throw InterruptedException while waiting. The interrupt flag is then
                    // restored so code further up the thread can still see it, and the request is
                    // not queued.
                    worker.queue.put(request);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }               
            case 6: {
                final View view = (View) first;
                final ClickHandler handler = (ClickHandler) second;
                // Every click branch from here to the default first makes the clicked view visible
                // again before doing its own work.
                view.setVisibility(View.VISIBLE);
                MediaUtils.rateApp((Activity) handler.target);
                // extra holds a preferences editor when present. commit writes the flag
                // synchronously, so it is stored before the dialog closes.
                if (handler.extra != null) {
                    ((SharedPreferences.Editor) handler.extra).putBoolean("dontshowagain", true);
                    ((SharedPreferences.Editor) handler.extra).commit();
                }
                ((AppDialogManager) handler.owner).dialog.dismiss();
                return;
            }
            case 7: {
                final View view = (View) first;
                final ButtonClickListener listener = (ButtonClickListener) second;
                view.setVisibility(View.VISIBLE);
                final AdMobInAppBillingActivity activity = listener.activity;
                // Without a connector the tap does nothing; the product id passed to purchase is
                // fixed.
                if (activity.iapConnector != null) {
                    activity.iapConnector.purchase(activity, "remove_ads.2016", null, null);
                }
                return;
            }
            case 8: {
                final View view = (View) first;
                final ButtonClickListener listener = (ButtonClickListener) second;
                view.setVisibility(View.VISIBLE);
                listener.activity.finish();
                return;
            }
            case 9: {
                final View view = (View) first;
                final ViewClickListener listener = (ViewClickListener) second;
                view.setVisibility(View.VISIBLE);
                // With at least one entry in the output store, the flow continues after a
                // notification permission request through CallbackHub code 10. With none, the user
                // is told to select files first.
                if (OutputFileStore.getInstance().files.size() > 0) {
                    NotificationPermissions.requestNotificationPermission((SelectedFilesActivity) listener.target, new CallbackHub(this, 10));
                } else if (!((SelectedFilesActivity) listener.target).isDestroyed()) {
                    SelectedFilesActivity activity = (SelectedFilesActivity) listener.target;
                    MediaUtils.showMessageDialog(activity, activity.getString(R.string.prompt_select));
                }
                return;
            }
            case 10: {
                final View view = (View) first;
                final HideClickListener listener = (HideClickListener) second;
                view.setVisibility(View.VISIBLE);
                // The row's thumbnail is revealed as well before the item is opened.
                listener.holder.thumbnail.setVisibility(View.VISIBLE);
                OutputListAdapter.openMedia(listener.owner, listener.item);
                return;
            }
            case 11: {
                final View view = (View) first;
                final HideDelayedClickListener listener = (HideDelayedClickListener) second;
                view.setVisibility(View.VISIBLE);
                // The listener receives the tapped position in this array: 0 play, 1 share, 2
                // details, 3 delete. Reordering the entries shifts which action each position
                // triggers.
                final String[] options = new String[4];
                final OutputListAdapter adapter = listener.owner;
                final MediaItem item = listener.item;
                final int index = listener.index;
                final MenuOptionsActivity menuActivity = adapter.activity;
                options[0] = menuActivity.getString(R.string.play);
                options[1] = menuActivity.getString(R.string.share);
                options[2] = menuActivity.getString(R.string.details);
                options[3] = menuActivity.getString(R.string.delete);
                final AlertDialog.Builder builder = new AlertDialog.Builder(menuActivity);
                builder.setItems(options, new DialogActionListener(adapter, item, index, 1))
                        .setPositiveButton(R.string.cancel, new DismissListener(1));
                final Dialog dialog = builder.create();
                // The dialog is built either way but shown only while the activity is still alive.
                if (!menuActivity.isDestroyed()) {
                    dialog.show();
                }
                return;
            }
            case 12: {
                final View view = (View) first;
                // The string form of handler.extra is sent as the video URI. CLEAR_TOP together
                // with NEW_TASK brings an existing player back to the top instead of stacking a
                // second one.
                final ClickHandler handler = (ClickHandler) second;
                view.setVisibility(View.VISIBLE);
                ((SelectedItemHolder) handler.target).thumbnail.setVisibility(View.VISIBLE);
                ((SelectedFilesAdapter) handler.owner).activity.startActivity(new Intent(((SelectedFilesAdapter) handler.owner).activity,
                        VideoPlayerActivity.class).putExtra("VIDEO_URI_TAG", handler.extra.toString()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            case 13: {
                final View view = (View) first;
                final RemoveClickListener listener = (RemoveClickListener) second;
                view.setVisibility(View.VISIBLE);
                final SelectedFilesAdapter adapter = listener.adapter;
                final int position = listener.position;
                final Context context = adapter.activity;
                final String message = context.getString(R.string.prompt_remove);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.info);
                builder.setMessage(message);
                // Yes hands the adapter and row position to ConfirmRemoveListener; the removal
                // itself happens there, not in this branch.
                builder.setPositiveButton(context.getString(R.string.yes), new ConfirmRemoveListener(adapter, position));
                builder.setNegativeButton(context.getString(R.string.cancel), new CancelListener(adapter, 2));
                builder.create().show();
                return;
            }
            case 14: {
                final View view = (View) first;
                final ClickHandler handler = (ClickHandler) second;
                // Mirrors case 12 for the video list, with a VideoItemHolder and VideoListAdapter
                // in place of the selected-files types.
                view.setVisibility(View.VISIBLE);
                ((VideoItemHolder) handler.target).thumbnail.setVisibility(View.VISIBLE);
                ((VideoListAdapter) handler.owner).activity.startActivity(new Intent(((VideoListAdapter) handler.owner).activity,
                        VideoPlayerActivity.class).putExtra("VIDEO_URI_TAG", handler.extra.toString()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            case 15: {
                final View v = (View) first;
                final DelayedClickListener listener = (DelayedClickListener) second;
                v.setVisibility(View.VISIBLE);
                // Only closes the menu options dialog; nothing is queued or saved.
                listener.options.dialog.dismiss();
                return;
            }
            case 16: {
                final View v = (View) first;
                final DelayedClickListener listener = (DelayedClickListener) second;
                v.setVisibility(View.VISIBLE);
                final MenuOptions menuOptions = listener.options;
                // FolderPickListener receives the options and is handed to the storage permission
                // request; the folder choice continues from there.
                final FolderPickListener picker = new FolderPickListener(menuOptions);
                StoragePermissions.requestStoragePermission(menuOptions.activity, picker);
                return;
            }
            case 17: {
                final View v = (View) first;
                final DelayedClickListener listener = (DelayedClickListener) second;
                v.setVisibility(View.VISIBLE);
                final MenuOptions menuOptions = listener.options;
                // Nothing happens without a dialog, because every setting below is read from its
                // views.
                if (menuOptions.dialog != null) {
                    // A destination folder must be chosen first. Without one, the user is asked to
                    // pick it and nothing is queued.
                    if (menuOptions.storageUri == null) {
                        final MenuOptionsActivity menuActivity = menuOptions.host;
                        MediaUtils.showMessageDialog(menuActivity, menuActivity.getString(R.string.prompt_select_directory));
                    } else {
                        final ArrayList<ConversionOptions> conversions = new ArrayList<>();
                        final ArrayList<String> paths = new ArrayList<>();
                        // Iterates over a copy because selectedUris is cleared after the requests
                        // are saved.
                        paths.addAll(AppSettings.getInstance().selectedUris);
                        // Builds one request per non-null URI. Null entries are skipped but still
                        // advance i, so 3 URIs with one null yield 2 requests.
                        int i = 0;
                        while (i < paths.size()) {
                            final String key = paths.get(i);
                            if (key != null) {
                                ConversionOptions conversion = new ConversionOptions();
                                // The file name field applies only to a single selection; with
                                // several files, fileName is left unset on every request.
                                if (paths.size() == 1) {
                                    final String fileName = ((TextView) menuOptions.dialog.findViewById(R.id.file_name)).getText().toString();
                                    conversion.fileName = fileName;
                                    // An empty or invalid name returns before anything is saved,
                                    // so no request from this tap is queued and the selection
                                    // stays as it was.
                                    if (fileName.isEmpty()) {
                                        final MenuOptionsActivity menuActivity = menuOptions.host;
                                        MediaUtils.showMessageDialog(menuActivity, menuActivity.getString(R.string.prompt_enter_name));
                                        return;
                                    }
                                    // Allows letters, digits, underscore, whitespace and the
                                    // quoted punctuation. Java's \w is ASCII-only without
                                    // UNICODE_CHARACTER_CLASS, so "clip (1)" passes while "vidéo"
                                    // fails.
                                    if (!Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$").matcher(fileName).matches()) {
                                        final MenuOptionsActivity menuActivity = menuOptions.host;
                                        MediaUtils.showMessageDialog(menuActivity, menuActivity.getString(R.string.prompt_enter_valid_name));
                                        return;
                                    }
                                }
                                conversion.inputPath = key;
                                conversion.outputDir = menuOptions.storageUri;
                                final String audioCodec = ((Spinner) menuOptions.dialog.findViewById(R.id.audio_codec)).getSelectedItem().toString();
                                String audioBitrate = ((Spinner) menuOptions.dialog.findViewById(R.id.bitrate)).getSelectedItem().toString();
                                // Position 0 of each settings spinner is sent as "-1"; any other
                                // position sends the selected item's text.
                                if (((Spinner) menuOptions.dialog.findViewById(R.id.bitrate)).getSelectedItemPosition() == 0) {
                                    audioBitrate = "-1";
                                }
                                String frequency = ((Spinner) menuOptions.dialog.findViewById(R.id.frequency)).getSelectedItem().toString();
                                if (((Spinner) menuOptions.dialog.findViewById(R.id.frequency)).getSelectedItemPosition() == 0) {
                                    frequency = "-1";
                                }
                                // Channels are sent as the spinner position, not its text:
                                // position 2 becomes "2", and position 0 becomes "-1".
                                int channel = ((Spinner) menuOptions.dialog.findViewById(R.id.channel)).getSelectedItemPosition();
                                if (((Spinner) menuOptions.dialog.findViewById(R.id.channel)).getSelectedItemPosition() == 0) {
                                    channel = -1;
                                }
                                conversion.audioCodec = audioCodec;
                                conversion.bitrate = audioBitrate;
                                conversion.sampleRate = frequency;
                                conversion.audioChannels = String.valueOf(channel);
                                String videoCodec = ((Spinner) menuOptions.dialog.findViewById(R.id.video_codec)).getSelectedItem().toString();
                                String frameRate = ((Spinner) menuOptions.dialog.findViewById(R.id.frame_rate)).getSelectedItem().toString();
                                if (((Spinner) menuOptions.dialog.findViewById(R.id.frame_rate)).getSelectedItemPosition() == 0) {
                                    frameRate = "-1";
                                }
                                String resolution = ((Spinner) menuOptions.dialog.findViewById(R.id.resolution)).getSelectedItem().toString();
                                if (((Spinner) menuOptions.dialog.findViewById(R.id.resolution)).getSelectedItemPosition() == 0) {
                                    resolution = "-1";
                                }
                                // The seekbar progress goes through bitrateAt with fixed arguments
                                // and is stored as a Double's string, which always has a decimal
                                // point or exponent. Checking the original-bitrate option
                                // overrides it with "-1".
                                String videoBitrate = String.valueOf(Double.valueOf(SharedHelpers.bitrateAt(((SeekBar) menuOptions.dialog.findViewById(R.id.video_bitrate_seekbar)).getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205)));
                                if (((AppCompatRadioButton) menuOptions.dialog.findViewById(R.id.original_video_bitrate)).isChecked()) {
                                    videoBitrate = "-1";
                                }
                                conversion.videoCodec = videoCodec;
                                conversion.frameRate = frameRate;
                                conversion.resolution = resolution;
                                conversion.videoBitrate = videoBitrate;
                                // Format and category come from the options object, so every
                                // request built in one tap shares them.
                                conversion.formatId = menuOptions.formatId;
                                conversion.category = menuOptions.category;
                                // Every request queued here is of type 1, a conversion.
                                conversion.type = 1;
                                conversions.add(conversion);
                            }
                            i = i + 1;
                        }
                        // The counter grows by the number of requests actually built, e.g. by 2 in
                        // the 3-URI example above.
                        AppSettings.getInstance().conversionCount = AppSettings.getInstance().conversionCount + conversions.size();
                        // Loading, appending and saving keeps requests queued earlier, with the
                        // new ones placed after them in the stored list.
                        ArrayList<ConversionOptions> current = RequestUtilsKt.loadRequests(menuOptions.host);
                        current.addAll(conversions);
                        RequestUtilsKt.saveRequests(menuOptions.host, current);
                        // The service is started only after the combined list has been saved.
                        RequestUtilsKt.startRequestServiceIfNeeded(menuOptions.host);
                        AppSettings.getInstance().selectedUris.clear();
                        // The dialog may already be closed, so it is dismissed only while it is
                        // showing.
                        if (menuOptions.dialog != null && menuOptions.dialog.isShowing()) {
                            menuOptions.dialog.dismiss();
                        }
                        if (menuOptions.activity != null) {
                            menuOptions.activity.refreshSelectionUi();
                        }
                        // Both counters are reset to 1 after every queued batch.
                        PlayerState.getInstance().adCounter = 1;
                        PlayerState.getInstance().exitCounter = 1;
                        if (menuOptions.activity != null && menuOptions.activity.adManager != null) {
                            menuOptions.activity.adManager.showAd();
                        }
                        if (menuOptions.activity != null) {
                            // Moves the pager to index 2, the third page, with smooth scrolling.
                            menuOptions.activity.viewPager.setCurrentItem(2, true);
                        }
                    }
                }
                return;
            }
            case 18: {
                final View v = (View) first;
                final DelayedClickListener listener = (DelayedClickListener) second;
                v.setVisibility(View.VISIBLE);
                final MenuOptions menuOptions = listener.options;
                if (menuOptions.dialog != null) {
                    menuOptions.dialog.dismiss();
                }
                return;
            }
            case 19: {
                final View view = (View) first;
                final SelectedFilesClickListener listener = (SelectedFilesClickListener) second;
                view.setVisibility(View.VISIBLE);
                listener.owner.dialog.dismiss();
                return;
            }
            case 20: {
                final View view = (View) first;
                final SelectedFilesClickListener listener = (SelectedFilesClickListener) second;
                view.setVisibility(View.VISIBLE);
                final SelectedFilesOptions owner = listener.owner;
                final SelectedFilesActivity activity = owner.activity;
                // Same as case 16 for the selected-files screen, with FolderPickHandler continuing
                // after the permission request.
                final FolderPickHandler folderPickCallback = new FolderPickHandler(owner);
                StoragePermissions.requestStoragePermission(activity, folderPickCallback);
                return;
            }
            case 21: {
                final View view = (View) first;
                final SelectedFilesClickListener listener = (SelectedFilesClickListener) second;
                view.setVisibility(View.VISIBLE);
                final SelectedFilesOptions owner = listener.owner;
                // Follows case 17 step for step, reading settings from this owner's dialog; only
                // the ending after saving differs.
                if (owner.dialog != null) {
                    if (owner.storageUri == null) {
                        final SelectedFilesActivity selActivity = owner.host;
                        MediaUtils.showMessageDialog(selActivity, selActivity.getString(R.string.prompt_select_directory));
                    } else {
                        final ArrayList<ConversionOptions> conversions = new ArrayList<>();
                        final ArrayList<String> paths = new ArrayList<>();
                        paths.addAll(AppSettings.getInstance().selectedUris);
                        int i = 0;
                        while (i < paths.size()) {
                            final String key = paths.get(i);
                            if (key != null) {
                                ConversionOptions conversion = new ConversionOptions();
                                if (paths.size() == 1) {
                                    final String fileName = ((TextView) owner.dialog.findViewById(R.id.file_name)).getText().toString();
                                    conversion.fileName = fileName;
                                    if (fileName.isEmpty()) {
                                        final SelectedFilesActivity selActivity = owner.host;
                                        MediaUtils.showMessageDialog(selActivity, selActivity.getString(R.string.prompt_enter_name));
                                        return;
                                    }
                                    if (!Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$").matcher(fileName).matches()) {
                                        final SelectedFilesActivity selActivity = owner.host;
                                        MediaUtils.showMessageDialog(selActivity, selActivity.getString(R.string.prompt_enter_valid_name));
                                        return;
                                    }
                                }
                                conversion.inputPath = key;
                                conversion.outputDir = owner.storageUri;
                                final String audioCodec = ((Spinner) owner.dialog.findViewById(R.id.audio_codec)).getSelectedItem().toString();
                                String audioBitrate = ((Spinner) owner.dialog.findViewById(R.id.bitrate)).getSelectedItem().toString();
                                if (((Spinner) owner.dialog.findViewById(R.id.bitrate)).getSelectedItemPosition() == 0) {
                                    audioBitrate = "-1";
                                }
                                String frequency = ((Spinner) owner.dialog.findViewById(R.id.frequency)).getSelectedItem().toString();
                                if (((Spinner) owner.dialog.findViewById(R.id.frequency)).getSelectedItemPosition() == 0) {
                                    frequency = "-1";
                                }
                                int channel = ((Spinner) owner.dialog.findViewById(R.id.channel)).getSelectedItemPosition();
                                if (((Spinner) owner.dialog.findViewById(R.id.channel)).getSelectedItemPosition() == 0) {
                                    channel = -1;
                                }
                                conversion.audioCodec = audioCodec;
                                conversion.bitrate = audioBitrate;
                                conversion.sampleRate = frequency;
                                conversion.audioChannels = String.valueOf(channel);
                                final String videoCodec = ((Spinner) owner.dialog.findViewById(R.id.video_codec)).getSelectedItem().toString();
                                String frameRate = ((Spinner) owner.dialog.findViewById(R.id.frame_rate)).getSelectedItem().toString();
                                if (((Spinner) owner.dialog.findViewById(R.id.frame_rate)).getSelectedItemPosition() == 0) {
                                    frameRate = "-1";
                                }
                                String resolution = ((Spinner) owner.dialog.findViewById(R.id.resolution)).getSelectedItem().toString();
                                if (((Spinner) owner.dialog.findViewById(R.id.resolution)).getSelectedItemPosition() == 0) {
                                    resolution = "-1";
                                }
                                String videoBitrate = String.valueOf(Double.valueOf(SharedHelpers.bitrateAt(((SeekBar) owner.dialog.findViewById(R.id.video_bitrate_seekbar)).getProgress(), FormatOption.VIDEO_BITRATE_SPAN, 100, 205)));
                                if (((AppCompatRadioButton) owner.dialog.findViewById(R.id.original_video_bitrate)).isChecked()) {
                                    videoBitrate = "-1";
                                }
                                conversion.videoCodec = videoCodec;
                                conversion.frameRate = frameRate;
                                conversion.resolution = resolution;
                                conversion.videoBitrate = videoBitrate;
                                conversion.formatId = owner.formatId;
                                conversion.category = owner.category;
                                conversion.type = 1;
                                conversions.add(conversion);
                            }
                            i = i + 1;
                        }
                        AppSettings.getInstance().conversionCount = AppSettings.getInstance().conversionCount + conversions.size();
                        ArrayList<ConversionOptions> current = RequestUtilsKt.loadRequests(owner.host);
                        current.addAll(conversions);
                        RequestUtilsKt.saveRequests(owner.host, current);
                        RequestUtilsKt.startRequestServiceIfNeeded(owner.host);
                        AppSettings.getInstance().selectedUris.clear();
                        if (owner.dialog != null && owner.dialog.isShowing()) {
                            owner.dialog.dismiss();
                        }
                        PlayerState.getInstance().adCounter = 1;
                        PlayerState.getInstance().exitCounter = 1;
                        // Instead of refreshing and switching pages, this screen marks the output
                        // store to advance, empties its file list and finishes the activity. All
                        // of this, and the ad, is skipped when activity is null.
                        if (owner.activity != null) {
                            if (owner.activity.adManager != null) {
                                owner.activity.adManager.showAd();
                            }
                            OutputFileStore.getInstance().advanceOutput = true;
                            OutputFileStore.getInstance().files.clear();
                            owner.activity.finish();
                        }
                    }
                }
                return;
            }
            case 22: {
                final View view = (View) first;
                final SelectedFilesClickListener listener = (SelectedFilesClickListener) second;
                view.setVisibility(View.VISIBLE);
                final AppCompatDialog dialog = listener.owner.dialog;
                // A missing dialog is tolerated here; the tap then does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 23: {
                final View view = (View) first;
                final ViewClickListener listener = (ViewClickListener) second;
                view.setVisibility(View.VISIBLE);
                final ConverterFragment target = (ConverterFragment) listener.target;
                // SelectedFilesCallback carries the fragment into the storage permission request,
                // where the flow continues.
                final SelectedFilesCallback selectedFilesCallback = new SelectedFilesCallback(target);
                StoragePermissions.requestStoragePermission(target.activity, selectedFilesCallback);
                return;
            }
            case 24: {
                final View view = (View) first;
                final OutputClickListener listener = (OutputClickListener) second;
                view.setVisibility(View.VISIBLE);
                final OutputFragment fragment = listener.fragment;
                fragment.getClass();
                final Intent intent = new Intent();
                // setPackage limits the broadcast to receivers in this app's own package.
                intent.setPackage(fragment.activity.getPackageName());
                intent.setAction("VIDEO_BROADCAST_CANCEL_CONVERSION");
                // lastSessionId is sent as the execution id the receiver should cancel.
                intent.putExtra("VIDEO_BROADCAST_EXECUTION_ID", fragment.lastSessionId);
                fragment.activity.sendBroadcast(intent);
                // A Handler built with no arguments uses the current thread's Looper, so run()
                // must be called on a thread that has one. DelayedTask code 2 runs on the fragment
                // 1000 ms later.
                new Handler().postDelayed(new DelayedTask(fragment, 2), 1000L);
                return;
            }
            case 25: {
                final View view = (View) first;
                final OutputClickListener listener = (OutputClickListener) second;
                view.setVisibility(View.VISIBLE);
                final OutputFragment parentFrag = listener.fragment;
                // The blank lines around the prompt pad the message inside the dialog.
                final String message = "\n" + parentFrag.activity.getString(R.string.prompt_delete_all) + "\n";
                final AlertDialog.Builder builder = new AlertDialog.Builder(parentFrag.activity);
                builder.setTitle(R.string.info);
                builder.setMessage(message);
                // Code 0 on the listener is the Yes action and code 1 the Cancel action.
                builder.setPositiveButton(parentFrag.activity.getString(R.string.yes), new OutputDeleteDialogListener(parentFrag, 0));
                builder.setNegativeButton(parentFrag.activity.getString(R.string.cancel), new OutputDeleteDialogListener(parentFrag, 1));
                final AlertDialog alert = builder.create();
                alert.show();
                return;
            }
            case 26: {
                final View view = (View) first;
                final VideoListClickListener listener = (VideoListClickListener) second;
                view.setVisibility(View.VISIBLE);
                final VideoListFragment fragment = listener.fragment;
                // Cases 26 and 27 do the same thing: a storage permission request continued by
                // VideoListCallback code 0.
                StoragePermissions.requestStoragePermission(fragment.activity, new VideoListCallback(fragment, 0));
                return;
            }
            case 27: {
                final View view = (View) first;
                final VideoListClickListener listener = (VideoListClickListener) second;
                view.setVisibility(View.VISIBLE);
                final VideoListFragment parentFrag = listener.fragment;
                StoragePermissions.requestStoragePermission(parentFrag.activity, new VideoListCallback(parentFrag, 0));
                return;
            }
            // Any kind not matched above, including negative values or values over 27, lands here
            // and asks for notification permission, continued by CallbackHub code 12.
            default: {
                final View view = (View) first;
                final VideoListClickListener listener = (VideoListClickListener) second;
                view.setVisibility(View.VISIBLE);
                final VideoListFragment fragment = listener.fragment;
                NotificationPermissions.requestNotificationPermission(fragment.activity, new CallbackHub(this, 12));
                return;
            }
        }
    }
}
