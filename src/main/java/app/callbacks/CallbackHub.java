/*
 * Adapts one object to several callback interfaces, where the integer kind and the untyped target
 * decide the role each instance plays. Each callback casts target to the type its role expects, so
 * a hub must only receive the calls that match how it was built: the Handler constructor yields an
 * executor for network response delivery, the JSON constructor a list of entries, and other kinds
 * hold an activity, an ad context, a pending purchase result or a product list. The permission
 * flow has two steps: requestPermission asks for storage access with a kind 9 hub, whose
 * onPermissionResult builds and shows the conversion settings dialog.
 */
package app.callbacks;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.internal.play_billing.zzu;
import com.startapp.sdk.ads.banner.BannerListener;

import app.delivery.DeliveryTask;
import app.delivery.HandlerExecutor;
import app.delivery.NetworkResponse;
import app.network.NetworkRequest;
import grant.app.revenue.AdMobInAppBillingActivity;
import grant.fake.ads.FakeInterstitialAdsActivity;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;
import app.convert.MediaUtils;
import app.convert2.BitrateSeekListener;
import app.convert2.DelayedClickListener;
import app.convert2.DismissListener;
import app.convert2.MenuOptions;
import app.convert2.OptionsCheckListener;
import app.convert2.ViewCallback;
import app.player.ViewClickListener;
import app.request.tags.RequestUtilsKt;
import app.ui.VideoListClickListener;
import file.picker.PermissionCallback;
import file.picker.StoragePermissions;
import app.ads.AdContext;
import app.ads.AdManager;
import app.ads.AdParams;
import app.banner.LoadTimer;
import countdown.AdsCountdown;
import app.countdown.DialogCallback;
import app.countdown.TimerCallback;
import actions.AddFilesAction;
import state.ActivityRefresher;
import state.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CompletableDeferred;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CallbackHub implements TimerCallback, BannerListener, DialogCallback, PermissionCallback, ViewCallback {

    /**
     * Role selector fixed at construction; requestPermission branches on it, and it decides what
     * type target holds.
     */
    public final int kind;
    /**
     * Role-dependent payload that the callbacks cast without checks, so a mismatched kind fails
     * with a ClassCastException; setProductList overwrites it.
     */
    public Object target;

    public CallbackHub() {
        this.kind = 2;
    }

    public CallbackHub(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3 wraps the handler in an Executor, which is the type deliverResponse casts target to.
     */
    public CallbackHub(Handler handler) {
        this.kind = 3;
        this.target = new HandlerExecutor(handler);
    }

    /**
     * Builds kind 1 as a list of entries; a null array gives an empty list, and elements that are
     * not JSON objects are skipped because optJSONObject returns null for them.
     */
    public CallbackHub(JSONArray array) {
        this.kind = 1;
        ArrayList<JsonEntry> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new JsonEntry(object));
                }
            }
        }
        this.target = list;
    }

    /**
     * Either starts an ad countdown right away or re-posts itself through a delayed task after
     * 30000 ms, i.e. 30 seconds.
     */
    public final void scheduleTimer(boolean breakInFirst) {
        if (!breakInFirst) {
            // In this branch target must be another hub whose own target is an AdContext; a
            // context without a load timer, or a timer without a countdown, is left alone.
            final AdContext adContext = (AdContext) ((CallbackHub) this.target).target;

            if (adContext.loadTimer != null) {
                AdsCountdown countdown = adContext.loadTimer.countdown;
                if (countdown != null && countdown.timer != null) {
                    countdown.timer.start();
                }
            }
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so this branch must run on
        // a thread that has one, such as the main thread.
        new Handler()
                .postDelayed(
                        new DelayedTask(
                                this, 1),
                        30000);
    }

    /**
     * Kind 8 holds the house-ad screen, which may be closed once its countdown has ended.
     */
    @Override
    public final void onCountdownFinished() {
        FakeInterstitialAdsActivity activity = (FakeInterstitialAdsActivity) this.target;
        activity.canClose = true;
        activity.timeLeftText.setVisibility(View.GONE);
        activity.cancelIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Used as a kind 9 hub whose target is the menu activity; a denied permission does nothing, so
     * no dialog appears.
     */
    @Override
    public final void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            MenuOptionsActivity activity = (MenuOptionsActivity) this.target;

            activity.getClass();
            MenuOptions menuOptions = new MenuOptions(activity);
            // Preset values stored on the options before any view is wired, so the first
            // visibility and spinner updates below start from them.
            menuOptions.formatId = 40;
            menuOptions.codecId = 1;
            LinearLayout linearLayout = new LinearLayout(activity);
            View.inflate(activity, R.layout.dialog_video_convert_settings, linearLayout);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(linearLayout)
                    .setCancelable(false)
                    .setOnDismissListener(new DismissListener(menuOptions, 0));

            menuOptions.dialog = builder.create();

            Activity trackedActivity = ActivityRefresher.getInstance()
                    .activity;

            // The dialog has already been created, but it is only shown when the globally tracked
            // activity is still alive, because showing a dialog for a destroyed activity fails; in
            // that case none of the wiring below runs.
            if (trackedActivity.isDestroyed()) {
                return;
            }
            menuOptions.dialog.show();

            // Runs after show() so the dialog's content views exist when they are looked up.
            menuOptions.updateCodecVisibility();
            menuOptions.updateVideoSpinners();

            // All four format radios share one listener, so the choice is handled in MenuOptions
            // rather than per button.
            AppCompatRadioButton aviRadio = menuOptions.dialog.findViewById(R.id.avi);
            aviRadio.setOnCheckedChangeListener(menuOptions.formatListener);

            AppCompatRadioButton mp3Radio = menuOptions.dialog.findViewById(R.id.mp3);
            mp3Radio.setOnCheckedChangeListener(menuOptions.formatListener);

            AppCompatRadioButton movRadio = menuOptions.dialog.findViewById(R.id.mov);
            movRadio.setOnCheckedChangeListener(menuOptions.formatListener);

            AppCompatRadioButton mp4Radio = menuOptions.dialog.findViewById(R.id.mp4);
            mp4Radio.setOnCheckedChangeListener(menuOptions.formatListener);

            // -----------------------------
            // Quality presets
            // -----------------------------
            AppCompatRadioButton sameQualityRadio =
                    menuOptions.dialog.findViewById(R.id.same_quality);
            sameQualityRadio.setOnCheckedChangeListener(menuOptions.qualityListener);

            AppCompatRadioButton lowQualityRadio =
                    menuOptions.dialog.findViewById(R.id.low_quality);
            lowQualityRadio.setOnCheckedChangeListener(menuOptions.qualityListener);

            AppCompatRadioButton averageQualityRadio =
                    menuOptions.dialog.findViewById(R.id.average_quality);
            averageQualityRadio.setOnCheckedChangeListener(menuOptions.qualityListener);

            AppCompatRadioButton highQualityRadio =
                    menuOptions.dialog.findViewById(R.id.high_quality);
            highQualityRadio.setOnCheckedChangeListener(menuOptions.qualityListener);

            AppCompatRadioButton customRadio =
                    menuOptions.dialog.findViewById(R.id.customization);
            customRadio.setOnCheckedChangeListener(menuOptions.qualityListener);

            // -----------------------------
            // Video bitrate radio buttons
            // -----------------------------
            AppCompatRadioButton originalVideoBitrateRadio =
                    menuOptions.dialog.findViewById(R.id.original_video_bitrate);
            // The two bitrate radios share a listener class but pass 1 and 2 to tell them apart.
            originalVideoBitrateRadio.setOnCheckedChangeListener(new OptionsCheckListener(menuOptions, 1));

            AppCompatRadioButton customVideoBitrateRadio =
                    menuOptions.dialog.findViewById(R.id.custom_video_bitrate);
            customVideoBitrateRadio.setOnCheckedChangeListener(new OptionsCheckListener(menuOptions, 2));

            SeekBar seekBar = menuOptions.dialog.findViewById(R.id.video_bitrate_seekbar);
            seekBar.setOnSeekBarChangeListener(new BitrateSeekListener(menuOptions, 0));

            // Applies the original bitrate state once by hand, since the listeners only react to
            // later changes.
            menuOptions.onVideoBitrateChecked(originalVideoBitrateRadio);

            TextView videoTextView = menuOptions.dialog.findViewById(R.id.video_bitrate_text);
            videoTextView.setText(activity.getString(R.string.bitrate));

            // -----------------------------
            // File name / selection
            // -----------------------------
            ArrayList<String> selectedUris = new ArrayList<>();
            // Copies the shared selection so the checks below work on a stable snapshot.
            selectedUris.addAll(AppSettings.getInstance()
                    .selectedUris);

            // A single file shows its name without the extension and hides the edit control; for
            // example "clip.final.mov" is cut at the last dot to "clip.final".
            if (selectedUris.size() == 1) {

                Uri singleVideoUri = Uri.parse(selectedUris.get(0));
                DocumentFile singleVideoFile =
                        DocumentFile.fromSingleUri(activity, singleVideoUri);

                StringBuilder sb = new StringBuilder();
                sb.append(singleVideoFile.getName());
                String name = sb.toString();

                if (name.contains(".")) {
                    name = name.substring(
                            0,
                            name.lastIndexOf("."));
                }

                TextView fileNameTextView =
                        menuOptions.dialog.findViewById(R.id.file_name);
                fileNameTextView.setText(name);

                TextView editTextView =
                        menuOptions.dialog.findViewById(R.id.edit);
                editTextView.setVisibility(View.GONE);

            } else {

                // Any other count, including zero, shows the count with the selections label, e.g.
                // "3 " followed by that string, and offers the edit control in place of the name.
                TextView fileNameDisplay =
                        menuOptions.dialog.findViewById(
                                R.id.file_name_display);
                fileNameDisplay.setText(
                        selectedUris.size()
                                + " "
                                + activity.getString(
                                R.string.selections));

                TextView fileNameTextView =
                        menuOptions.dialog.findViewById(R.id.file_name);
                fileNameTextView.setVisibility(View.GONE);

                TextView editTextView =
                        menuOptions.dialog.findViewById(R.id.edit);
                editTextView.setVisibility(View.VISIBLE);
            }

            TextView editTextView =
                    menuOptions.dialog.findViewById(R.id.edit);
            // Attached whatever the count, though with one file the control is hidden; index 0
            // picks the edit action, and select path, convert and cancel below use 1, 2 and 3.
            editTextView.setOnClickListener(
                    new DelayedClickListener(menuOptions, 0));

            // -----------------------------
            // Storage selection
            // -----------------------------
            String cachedStorageUri =
                    MediaUtils.getStringPreference(
                            activity,
                            "CACHE_SELECTED_STORAGE_URI");

            // A stored folder is reused only if the persisted permission for it still holds and
            // the tree exists; otherwise storageUri and the path label stay untouched.
            if (cachedStorageUri != null) {

                Uri storageUri = Uri.parse(cachedStorageUri);

                if (StoragePermissions.hasPersistedUriPermission(
                        activity,
                        storageUri)) {

                    DocumentFile documentFile =
                            DocumentFile.fromTreeUri(
                                    activity,
                                    storageUri);

                    if (documentFile != null &&
                            documentFile.exists()) {

                        menuOptions.storageUri =
                                documentFile.getUri()
                                        .toString();

                        TextView selectedPathTextView =
                                menuOptions.dialog.findViewById(
                                        R.id.selected_picture_path);

                        StringBuilder pathBuilder =
                                new StringBuilder();

                        // Shows the folder's last segment only, so a folder named Movies displays
                        // as ".../Movies/".
                        pathBuilder.append(".../");
                        pathBuilder.append(
                                documentFile.getName());
                        pathBuilder.append("/");

                        selectedPathTextView.setText(
                                pathBuilder.toString());
                    }
                }
            }

            TextView selectPathTextView =
                    menuOptions.dialog.findViewById(
                            R.id.select_path);
            selectPathTextView.setOnClickListener(
                    new DelayedClickListener(menuOptions, 1));

            // -----------------------------
            // Buttons
            // -----------------------------
            TextView convertTextView =
                    menuOptions.dialog.findViewById(
                            R.id.convert);
            convertTextView.setOnClickListener(
                    new DelayedClickListener(menuOptions, 2));

            TextView cancelTextView =
                    menuOptions.dialog.findViewById(
                            R.id.cancel);
            cancelTextView.setOnClickListener(
                    new DelayedClickListener(menuOptions, 3));
        }
    }

    /**
     * Kind 10 asks on behalf of the selected files screen and hands the result to an add-files
     * action; every other kind reaches the menu activity through the runnable's second element and
     * receives the result in a new kind 9 hub.
     */
    public final void requestPermission() {
        switch (this.kind) {
            default:
                MenuOptionsActivity activity = ((VideoListClickListener) ((ActionRunnable) this.target).second).fragment.activity;

                activity.getClass();

                StoragePermissions.requestStoragePermission(
                        activity,
                        new CallbackHub(
                                activity, 9));
                return;

            case 10:
                SelectedFilesActivity filesActivity = (SelectedFilesActivity) ((ViewClickListener) ((ActionRunnable) this.target).second).target;

                filesActivity.getClass();

                StoragePermissions.requestStoragePermission(
                        filesActivity,
                        new AddFilesAction(
                                filesActivity));

        }
    }

    /**
     * Expects target to be a CompletableDeferred; both arguments are checked by name before they
     * are wrapped.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {

        RequestUtilsKt.checkExpressionValueIsNotNull(billingResult,
                "billingResult");
        RequestUtilsKt.checkExpressionValueIsNotNull(list,
                "purchases");

        // Pairs the result with the purchase list so an awaiting caller gets both at once;
        // completing a deferred that is already complete leaves its first value in place.
        PurchaseResult purchaseResult = new PurchaseResult(billingResult,
                list);

        ((CompletableDeferred) this.target).complete(purchaseResult);

    }

    /**
     * Expects target to be an Executor, as set by the Handler constructor; the request is marked
     * as answered before delivery is queued.
     */
    public final void deliverResponse(NetworkRequest networkRequest,
                                NetworkResponse networkResponse,
                                ContextHolder contextHolder) {

        // The flag is set under the request's own lock so other code that reads it under that lock
        // sees the change.
        synchronized (networkRequest.lock) {
            networkRequest.hasResponded = true;
        }

        // The marker is added before the task is queued, so it comes before anything the delivery
        // task records.
        networkRequest.addMarker("post-response");

        ((Executor) this.target).execute(new DeliveryTask(
                networkRequest,
                networkResponse,
                contextHolder));
    }

    /**
     * Rejects an empty list outright, then checks that the products share one type;
     * "play_pass_subs" entries are ignored in that check.
     */
    public final void setProductList(ArrayList arrayList) {

        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException(
                    "Product list cannot be empty."
            );
        }

        Iterator iterator = arrayList.iterator();
        HashSet hashSet = new HashSet();

        while (iterator.hasNext()) {
            ProductDetail productDetail = (ProductDetail) iterator.next();

            if (!"play_pass_subs".equals(
                    productDetail.productType)) {
                hashSet.add(productDetail.productType);
            }
        }

        // For example, types inapp, inapp and play_pass_subs leave a set holding only inapp and
        // pass, while inapp with subs gives two types and throw.
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException(
                    "All products should be of the same product type."
            );
        }

        // Replaces whatever target held with the value built from the list, so this hub takes on
        // that role from here on.
        this.target = zzu.zzj(arrayList);
    }

    /**
     * Clicks are ignored in this role.
     */
    @Override
    public final void onClick(View view) {
    }

    /**
     * Expects target to be AdParams; a fresh AdContext is built for the same activity and
     * container and shares the params' AdManager.
     */
    @Override
    public final void onFailedToReceiveAd(View view) {

        AdParams adParams = (AdParams) this.target;

        final Activity activity = adParams.activity;

        LinearLayout bannerContainer = adParams.container;

        AdContext adContext = new AdContext(activity,
                bannerContainer);

        AdManager adManager = adParams.adManager;
        adContext.adManager = adManager;

        if (AdMobInAppBillingActivity.shouldShowAds(activity)) {

            // Without a container there is no banner to retry, so no load timer is started.
            if (bannerContainer != null) {

                adContext.adManager.getClass();

                if (AdMobInAppBillingActivity.shouldShowAds(activity)) {

                    LoadTimer loadTimer = adContext.loadTimer;
                    if (loadTimer != null) {
                        // The timer reports back to a kind 5 hub that holds the new context.
                        loadTimer.callback = new CallbackHub(adContext, 5);
                        loadTimer.start();
                    }
                }
            }

            AdMobInAppBillingActivity.shouldShowAds(activity);
        }

        // Runs whether or not ads are shown, so the manager always ends up pointing at the newest
        // context.
        adManager.adContext = adContext;
    }

    /**
     * Impressions are ignored in this role.
     */
    @Override
    public final void onImpression(View view) {
    }

    /**
     * Receiving an ad is only logged; no state changes.
     */
    @Override
    public final void onReceiveAd(View view) {
        Log.d("StartApp",
                "banner - onReceiveAd");
    }
}
