/*
 * Carries three general-purpose slots, first, second and mode, which each constructor fills with
 * different objects. Each method casts those slots to the types it expects, so a method only works
 * on an instance built by the constructor that stored those types. The jobs served are: routing
 * files received through an Intent after a permission prompt, tracking FFmpeg log output on a
 * RequestService, logging billing events, unregistering a billing receiver, reading storage volume
 * start URIs, looking up formats and VBR ranks, and lazily creating a cache directory. In
 * onPermissionResult, mode 6 hands the Intent on through IntentStore, and every other mode
 * consumes it in SelectedFilesActivity.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.appcompat.app.AppCompatActivity;

import app.common.SharedHelpers;
import app.config.ConfigEntry;
import app.convert2.AudioOptions;
import app.convert2.ConversionOptions;
import app.convert2.FormatList;
import app.convert2.FormatOption;
import store.IntentStore;
import sorting.SortBy;
import sorting.SortOrder;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;

import file.picker.PermissionCallback;

import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.SelectedFilesActivity;
import grant.mov.to.mp4.core.RequestService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ActionDispatcher  implements PermissionCallback, LogCallback {
   /**
    * The meaning of first and second depends on which constructor ran; mode records that choice
    * and selects the branch in onPermissionResult.
    */
   public Object second;
   public Object first;
   public int mode;

   @Override
   public final void onPermissionResult(boolean granted) {
      // The default label comes first, so its block must end with an explicit return or control
      // would fall through into case 6.
      switch (this.mode) {
         default:
            {
               // Here second is a SelectedFilesActivity and first is the incoming Intent; the
               // action is compared three times, and at most one branch can match.
               if (granted) {
                  if ((Intent) this.first != null && ((Intent) this.first).getAction()!=null) {

                     if (((Intent) this.first).getAction().equals(Intent.ACTION_VIEW)) {

                        SelectedFilesActivity activity = ((SelectedFilesActivity)this.second);
                        Intent intent = (Intent) this.first;
                        activity.getClass();
                        ArrayList<String> list = new ArrayList<>();
                        if(intent!=null){
                           // With no ClipData, the single data Uri is used. String.valueOf turns a
                           // null Uri into the text "null", so the list is not left empty in that
                           // case.
                           if(intent.getClipData()==null){
                              list.add(String.valueOf(intent.getData()));
                           }else {
                              ClipData clip = intent.getClipData();
                              if (clip != null) {
                                 ClipData.Item item = null;
                                 // Null ClipData items are skipped, so the list can be shorter
                                 // than getItemCount().
                                 for (int i = 0; i < clip.getItemCount(); i++) {
                                    item = clip.getItemAt(i);
                                    if (item != null)
                                       list.add(String.valueOf(item.getUri()));
                                 }
                              }
                           }
                        }

                        // When nothing was extracted, the stored Intent is cleared and the
                        // activity is finished; onFilesPicked is still called with the list
                        // afterwards.
                        if(list.size()==0){
                           intent.setData(null);
                           IntentStore.getInstance().intent = null;

                           activity.finish();
                        }
                        activity.onFilesPicked(list);
                        // The data and the IntentStore copy are cleared after delivery so the same
                        // files are not picked up a second time.
                        intent.setData(null);

                        IntentStore.getInstance().intent = null;
                     }

                     if (((Intent) this.first).getAction().equals(Intent.ACTION_SEND)) {

                        SelectedFilesActivity activity = ((SelectedFilesActivity)this.second);
                        Intent intent = (Intent) this.first;
                        activity.getClass();
                        ArrayList<String> list = new ArrayList<>();

                        // ACTION_SEND carries a single stream Uri in EXTRA_STREAM; a missing extra
                        // leaves the list empty.
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (uri != null) {
                           list.add(String.valueOf(uri));
                        }

                        if(list.size()==0){
                           intent.setData(null);
                           IntentStore.getInstance().intent = null;

                           activity.finish();
                        }
                        activity.onFilesPicked(list);
                        intent.setData(null);

                        IntentStore.getInstance().intent = null;
                     }

                     if (((Intent) this.first).getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {

                        SelectedFilesActivity activity = ((SelectedFilesActivity)this.second);
                        Intent intent = (Intent) this.first;
                        activity.getClass();
                        ArrayList<String> list = new ArrayList<>();

                        // ACTION_SEND_MULTIPLE carries a list of stream Uris; a null list produces
                        // an empty result.
                        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (uris != null) {
                           for (Uri uri:uris) {
                              list.add(String.valueOf(uri));
                           }
                        }

                        if(list.size()==0){
                           intent.setData(null);
                           IntentStore.getInstance().intent = null;

                           activity.finish();
                        }
                        activity.onFilesPicked(list);
                        intent.setData(null);

                        IntentStore.getInstance().intent = null;
                     }
                  }
               }
               else {
                  ((SelectedFilesActivity) this.second).finish();
               }
               return;
            }
         // Here second is a MenuOptionsActivity. For a supported action it saves the Intent in
         // IntentStore, where the default branch later reads it in SelectedFilesActivity, and then
         // starts that activity.
         case 6:
            {
               if (granted) {
                  if ((Intent) this.first != null && ((Intent) this.first).getAction()!=null) {

                     if (((Intent) this.first).getAction().equals(Intent.ACTION_VIEW)) {
                        IntentStore.getInstance().intent = (Intent) this.first;
                        ((MenuOptionsActivity) this.second).startActivity(new Intent(((MenuOptionsActivity) this.second), SelectedFilesActivity.class));
                     }
                     if (((Intent) this.first).getAction().equals(Intent.ACTION_SEND)) {
                        IntentStore.getInstance().intent = (Intent) this.first;
                        ((MenuOptionsActivity) this.second).startActivity(new Intent(((MenuOptionsActivity) this.second), SelectedFilesActivity.class));

                     }
                     if (((Intent) this.first).getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                        IntentStore.getInstance().intent = (Intent) this.first;
                        ((MenuOptionsActivity) this.second).startActivity(new Intent(((MenuOptionsActivity) this.second), SelectedFilesActivity.class));

                     }
                  }
               }else {
                  ((MenuOptionsActivity) this.second).finish();
               }
            }
      }
   }

   /**
    * Creates the cache-dir/volley File on the first call and caches it in first; second must hold
    * a Context, as the (Context, int) constructor sets it for modes other than 10.
    */
   public final File getVolleyCacheDir() {
      if (this.first == null) {
         this.first = new File(((Context) this.second).getCacheDir(), "volley");
      }

      return (File)this.first;
   }

   /**
    * first must be the Context stored by mode 10. Returns a rank counted from the end of the VBR
    * entries: with three VBR entries, name at index 0 gives "3" and index 2 gives "1". A name that
    * is not found has index -1, so it gives size plus one ("4").
    */
   public final String getVbrRank(String name, int index) {
      ArrayList<String> vbrNames = new ArrayList<>();
      for (String bitrate : (String[]) new AudioOptions((Context) this.first).getSettings(index).bitrates) {
         // The match is case-insensitive under the default locale, so "VBR" and "vbr" both count.
         if (bitrate.toLowerCase(Locale.getDefault()).contains("vbr")) {
            vbrNames.add(bitrate);
         }
      }
      return "" + (vbrNames.size() - vbrNames.indexOf(name));
   }

   /**
    * second must be the StorageVolume list from the AppCompatActivity constructor. Option 1 reads
    * volume 0, options 2 and 3 both read volume 1, and any other option returns null.
    */
   public final Uri getInitialStorageUri(int option) {
      Uri uri = null;
      if(option==1) {
         StorageVolume volume;
         if (((List) this.second).size() > 0) {
            // createOpenDocumentTreeIntent needs API 29, so older devices always get null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               volume = ((StorageVolume) ((List) this.second).get(0));
               Intent intent = volume.createOpenDocumentTreeIntent();
               if (intent != null) {
                  if (intent.hasExtra("android.provider.extra.INITIAL_URI")) {
                     Bundle bundle = intent.getExtras();
                     if (bundle != null) {
                        Object obj = bundle.get("android.provider.extra.INITIAL_URI");
                        if (obj != null) {
                           String uriString = obj.toString();
                           if (uriString != null) {
                              uri = Uri.parse(uriString);
                              if (uri != null) {
                                 // Only a start URI from the external storage documents provider
                                 // is kept; any other authority yields null.
                                 if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                    uri = null;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         return uri;
      }
      else if(option==2) {
         StorageVolume volume;
         // Index 1 is only read when at least two volumes exist, so a device with one volume gets
         // null.
         if (((List) this.second).size() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               volume = ((StorageVolume) ((List) this.second).get(1));
               Intent intent = volume.createOpenDocumentTreeIntent();
               if (intent != null) {
                  if (intent.hasExtra("android.provider.extra.INITIAL_URI")) {
                     Bundle bundle = intent.getExtras();
                     if (bundle != null) {
                        Object obj = bundle.get("android.provider.extra.INITIAL_URI");
                        if (obj != null) {
                           String uriString = obj.toString();
                           if (uriString != null) {
                              uri = Uri.parse(uriString);
                              if (uri != null) {
                                 if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                    uri = null;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         return uri;
      }
      else if(option==3) {
         StorageVolume volume;
         if (((List) this.second).size() > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               volume = ((StorageVolume) ((List) this.second).get(1));
               Intent intent = volume.createOpenDocumentTreeIntent();
               if (intent != null) {
                  if (intent.hasExtra("android.provider.extra.INITIAL_URI")) {
                     Bundle bundle = intent.getExtras();
                     if (bundle != null) {
                        Object obj = bundle.get("android.provider.extra.INITIAL_URI");
                        if (obj != null) {
                           String uriString = obj.toString();
                           if (uriString != null) {
                              uri = Uri.parse(uriString);
                              if (uri != null) {
                                 if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
                                    uri = null;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         return uri;
      }
      else {
         return uri;
      }
   }

   /**
    * Linear search over second as a FormatOption list; the first option whose containerName equals
    * name is returned, otherwise null. Objects.equals lets a null name match a null containerName.
    */
   public final FormatOption findEntryByName(String name) {
      for (FormatOption option : (List<FormatOption>) this.second) {
         if (Objects.equals(name, option.containerName)) {
            return option;
         }
      }
      return null;
   }

   /**
    * Built by the (Context, zzfm) constructor. The optional zzfm in first is attached before the
    * event, and any Throwable is caught and reported, so logging never fails the caller.
    */
   public final void logEvent(zzfb event) {
      try {
         zzfy builder = zzfz.zzv();
         if (this.first != null) {
            builder.zzk((zzfm) this.first);
         }
         builder.zzi(event);
         ((BillingEventLogger) this.second).log((zzfz) builder.zzc());
      } catch (Throwable e) {
         zzb.zzj("BillingLogger", "Unable to log.");
      }
   }

   /**
    * Same as logEvent, but attaches a zzff through zzj instead of a zzfb through zzi.
    */
   public final void logEventDetails(zzff details) {
      try {
         zzfy builder = zzfz.zzv();
         if (this.first != null) {
            builder.zzk((zzfm) this.first);
         }
         builder.zzj(details);
         ((BillingEventLogger) this.second).log((zzfz) builder.zzc());
      } catch (Throwable e) {
         zzb.zzj("BillingLogger", "Unable to log.");
      }
   }

   /**
    * first is the Context and second the BillingReceiver from mode 3. The registered flag stops a
    * second unregister call, which Context.unregisterReceiver would reject for a receiver that is
    * not registered.
    */
   public final void unregisterBroadcastReceiver() {
      BillingReceiver receiver = (BillingReceiver)this.second;
      Context context = (Context)this.first;
      if (receiver.registered) {
         context.unregisterReceiver((BillingReceiver) receiver.owner.second);
         receiver.registered = false;
      } else {
         zzb.zzj("BillingBroadcastManager", "Receiver is not registered.");
      }

   }

   /**
    * Leaves both slots null and mode 0, whatever value is passed.
    */
   public ActionDispatcher(int value) {
      this.mode = 0;
   }

   /**
    * Generic constructor. Note the argument order: second comes before first.
    */
   public ActionDispatcher(Object second, Object first, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   /**
    * Mode 12 holds a default sort: by date, descending.
    */
   public ActionDispatcher() {
      this.mode=12;
      this.first = SortBy.DATE;
      this.second = SortOrder.DESCENDING;
   }

   /**
    * Mode 11 keeps the StorageManager and its volume list, and getInitialStorageUri indexes into
    * that list.
    */
   public ActionDispatcher(AppCompatActivity appCompatActivity) {
      this.mode=11;
      StorageManager storageManager = (StorageManager) appCompatActivity.getSystemService(Context.STORAGE_SERVICE);
      this.first = storageManager;
      this.second =  storageManager.getStorageVolumes();
   }

   public ActionDispatcher(Context context, int mode) {
      this.mode = mode;
      // For modes other than 10 the Context goes in second, where getVolleyCacheDir expects it.
      if(mode!=10) {
         this.second = context;
         this.first = null;
      }
      else{
         // Mode 10 puts the Context in first for getVbrRank and builds a FormatList in second from
         // nine H264 and nine X265 preset names, each ordered fastest to slowest.
         this.first = context;

         ArrayList<String> appleX264_Names = new ArrayList<>();
         appleX264_Names.add("H264 (Ultra fast)");
         appleX264_Names.add("H264 (Super fast)");
         appleX264_Names.add("H264 (Very fast)");
         appleX264_Names.add("H264 (Faster)");
         appleX264_Names.add("H264 (Fast)");
         appleX264_Names.add("H264 (Main)");
         appleX264_Names.add("H264 (Slow)");
         appleX264_Names.add("H264 (Slower)");
         appleX264_Names.add("H264 (Very slow)");

         ArrayList<String> appleX265_Names = new ArrayList<>();
         SharedHelpers.addAll(appleX265_Names, "X265 HEVC (Ultra fast)", "X265 HEVC (Super fast)",
                 "X265 HEVC (Very fast)", "X265 HEVC (Faster)");
         SharedHelpers.addAll(appleX265_Names, "X265 HEVC (Fast)", "X265 HEVC (Main)", "X265 HEVC (Slow)",
                 "X265 HEVC (Slower)");
         appleX265_Names.add("X265 HEVC (Very slow)");

         this.second = new FormatList(context, appleX264_Names, appleX265_Names);
      }
   }

   public ActionDispatcher(String label, ConfigEntry entry) {
      // Delegates to the generic constructor, so label goes in second and entry in first with mode
      // 4, matching what ConnectionParams reads.
      this(label, entry, 4);
   }
   /**
    * Mode 8 stores the Context in first and the ConversionOptions in second.
    */
   public ActionDispatcher(Context context, ConversionOptions conversionOptions){
      this.mode = 8;
      this.first = context;
      this.second = conversionOptions;
   }
   /**
    * Mode 3 creates a BillingReceiver that is given this dispatcher, for use by
    * unregisterBroadcastReceiver.
    */
   public ActionDispatcher(Context context, PurchaseListener listener, ActionDispatcher dispatcher) {
      this.mode = 3;
      this.first = context;
      this.second = new BillingReceiver(this, listener, dispatcher);
   }
   /**
    * Mode 1 backs logEvent and logEventDetails with a BillingEventLogger and optional zzfm client
    * data.
    */
   public ActionDispatcher(Context context, zzfm clientInfo) {
      this.mode = 1;
      this.second = new BillingEventLogger(context);
      this.first = clientInfo;
   }

   /**
    *
    * Handles the received log messages from ffmpeg execution.
    */
   @Override
   public final void apply(Log log) {

      // first must be ConversionOptions and second the RequestService whose progress fields this
      // method updates.
      String message = log.getMessage();

      // For operation 2, every line containing durationPrefix resets currentTime to null, so the
      // duration is parsed again from the following output.
      if(((ConversionOptions) first).operation == 2){
         // The parse check runs before the prefix check, so on the first prefix line processing is
         // not yet on and parsing starts with later lines.
         if (((RequestService)second).isProcessing && ((RequestService)second).currentTime == null) {
            ((RequestService)second).parseDuration(message);
         }

         if (message.contains(((RequestService)second).durationPrefix)) {
            ((RequestService)second).isProcessing = true;
            ((RequestService)second).currentTime = null;
         }
      }
      else{
         if (((RequestService)second).isProcessing && ((RequestService)second).currentTime == null) {
            ((RequestService)second).parseDuration(message);
         }
         // For other operations only the first prefix line turns processing on, and currentTime is
         // not reset.
         if (!((RequestService)second).isProcessing && message.contains(((RequestService)second).durationPrefix)) {
            ((RequestService)second).isProcessing = true;
         }
      }

      // With status 1, state is broadcast after every log line.
      if(((RequestService)second).status==1)
         ((RequestService)second).broadcastState();

      // Each FFmpeg message is also echoed to logcat under the tag "mobile-ffmpeg".
      android.util.Log.d("mobile-ffmpeg", log.getMessage());

   }
}
