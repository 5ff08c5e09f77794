/*
 * Lists the video files the user picked, kept in the OutputFileStore singleton so the list is
 * redrawn when onCreate finds it non-empty. onFilesPicked replaces the stored list with only the
 * .mov and .mp4 picks. It then redraws the list, or shows a dialog when nothing is left. onCreate
 * sets up the toolbar, the list and an ad manager, and asks for storage permission with an
 * ActionDispatcher built from the stored intent. Leaving by back or the home arrow asks for the
 * exit ad and clears the shared list. The remaining lifecycle callbacks pass on to the ad
 * lifecycle handler.
 */
package grant.mov.to.mp4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionDispatcher;

import app.convert.MediaUtils;

import app.common.CancelListener;

import app.dialog.SelectedFilesAdapter;

import app.player.ViewClickListener;

import file.picker.FilePicker;
import file.picker.StoragePermissions;

import java.util.ArrayList;
import java.util.Locale;

import app.ads.AdManager;

import actions.AddFilesAction;

import store.IntentStore;
import state.OutputFileStore;

public class SelectedFilesActivity extends AppCompatActivity {
    
    /**
     * Stays null until onCreate builds it, which is why each use checks for null.
     */
    public AdManager adManager = null;
    public FilePicker filePicker;
    public RecyclerView fileListView = null;
    
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        if (adManager != null) {
            adManager.onExit();
        }

        // The list is shared through a singleton, so it is cleared here or the same picks would
        // reappear the next time this screen opens.
        OutputFileStore.getInstance().files.clear();
    }
    
    // only add supported files to the list
    public static ArrayList filterSupportedFiles(final Context ctx,
                                                 final ArrayList source) {
        
        // Returns a new list in the input order and does not change source.
        ArrayList filtered = new ArrayList();
        
        for (final String item : (ArrayList<String>) source) {
            
            // Each entry is a URI string. Entries whose file or name cannot be resolved are
            // dropped rather than failing.
            DocumentFile file = DocumentFile.fromSingleUri(ctx, Uri.parse(item));
            
            if (file != null) {
                
                String fileName = file.getName();
                
                if (fileName != null) {
                    boolean invalid = true;
                    
                    for (int i = 0; i < supportedExtensions.length; i++) {
                        
                        // Lower-casing makes "Clip.MOV" match. The leading dot makes "clipmov"
                        // fail. For example, "a.MP4" is kept and "a.avi" is dropped.
                        if (fileName.toLowerCase(Locale.getDefault())
                            .endsWith("." + supportedExtensions[i])
                            ) {
                            invalid = false;
                        }
                    }
                    
                    if (!invalid) {
                        filtered.add(item);
                    }
                }
            }
        }
        
        return filtered;
    }
    
    // supported video extensions
    public static final String[] supportedExtensions = new String[] {
        "mov", "mp4"
    };
    
    // warn user if the selected file(s) is of wrong format
    public static void showWrongFormatAlert(AppCompatActivity activity) {
        
        // Joins the extensions upper-cased with ", ", so {"mov", "mp4"} becomes "MOV, MP4".
        String extensions = "";

        for (String ext : supportedExtensions) {

            if (extensions.isEmpty()) {
                extensions = ext.toUpperCase(Locale.getDefault());
            } else {
                extensions = extensions + ", " +
                             ext.toUpperCase(Locale.getDefault());
            }
        }

        String msg = activity.getString(R.string.prompt_wrong_file) + "\n\n" +
                     activity.getString(R.string.supported_formats) +
                     ";\n\n" + extensions;

        MediaUtils.showTitledMessageDialog(activity,
                                           activity.getString(R.string.info),
                                           msg);
    }
    
    public final void onFilesPicked(ArrayList files) {
        
        // Clearing first makes each pick replace the list rather than add to it. For example,
        // picking [a.mov, b.txt] leaves only [a.mov].
        OutputFileStore.getInstance().files.clear();
        OutputFileStore.getInstance().files.addAll(filterSupportedFiles(this,
                                                   files));
        
        if (OutputFileStore.getInstance().files.size() > 0) {
            refreshFileList();
        } else {
            // Builds the same message as showWrongFormatAlert, but shows it in a dialog that
            // cannot be cancelled. Its OK button uses CancelListener with index 1 instead of the
            // helper's dialog. The store is left empty in this case.
            String extensions = "";

            for (String ext : supportedExtensions) {

                if (extensions.isEmpty()) {
                    extensions = ext.toUpperCase(Locale.getDefault());
                } else {
                    extensions = extensions + ", " +
                                 ext.toUpperCase(Locale.getDefault());
                }
            }

            String msg = getString(R.string.prompt_wrong_file) + "\n\n" +
                         getString(R.string.supported_formats) +
                         ";\n\n" + extensions;
            
            new AlertDialog.Builder(SelectedFilesActivity.this)
                .setCancelable(false)
                .setTitle(R.string.info)
                .setMessage(msg)
                .setPositiveButton(R.string.okay, new CancelListener(SelectedFilesActivity.this, 1))
                .create()
                .show();
        }
    }
    
    public final void refreshFileList() {
        
        // This is the store's own list, not a copy, so the adapter shows the shared data.
        ArrayList data = OutputFileStore.getInstance().files;
        
        // The info view shows only when the list is empty, and the convert button only when it is
        // not.
        if (data.size() > 0) {
            findViewById(R.id.info).setVisibility(View.GONE);
            findViewById(R.id.convert).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.info).setVisibility(View.VISIBLE);
            findViewById(R.id.convert).setVisibility(View.GONE);
        }
        
        fileListView.setAdapter(new SelectedFilesAdapter(this, data));
        
        // The count is updated only when an action bar exists. An empty list shows a blank count
        // instead of "0".
        if (getSupportActionBar() != null) {
            ((TextView) findViewById(R.id.count)).setText(String.valueOf(data.size()));
            if (data.size() == 0) {
                ((TextView) findViewById(R.id.count)).setText("");
            }
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_file_picker);
        filePicker = new FilePicker(this);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The action bar is non-null here because the toolbar was just installed as the support
        // action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        findViewById(R.id.convert).setOnClickListener(new ViewClickListener(this, 1));
        fileListView = findViewById(R.id.list);
        fileListView.setLayoutManager(new LinearLayoutManager(SelectedFilesActivity.this));
        fileListView.setHasFixedSize(true);
        
        // This restores a list already held in the shared store, for example after the activity is
        // recreated.
        if (OutputFileStore.getInstance().files.size() > 0) {
            refreshFileList();
        }
        
        Intent intent = IntentStore.getInstance().intent;
        
        // The stored intent goes to the dispatcher with code 7, for use once the permission
        // request is handled.
        StoragePermissions.requestStoragePermission(
            SelectedFilesActivity.this,
            new ActionDispatcher(this, intent, 7));
        
        adManager = new AdManager(SelectedFilesActivity.this,
                                  findViewById(R.id.ad_layout));
        
        // The container and the exit-ads flag are set before loadAds, so loading sees them.
        adManager.adContainer = findViewById(R.id.ad_space);
        adManager.exitAdsEnabled = true;
        adManager.loadAds();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_picker_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow repeats the back behaviour: it asks for the exit ad, clears the shared
        // list and closes the screen.
        if (id == android.R.id.home) {
            
            if (adManager != null) {
                adManager.onExit();
            }
            
            OutputFileStore.getInstance().files.clear();
            finish();
            return true;
        } else if (id == R.id.action_add) {
            // Adding files opens the source dialog with an AddFilesAction bound to this activity.
            filePicker.showFileSourceDialog(new AddFilesAction(this));
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Each lifecycle forward runs after the super call and only when the manager and its
        // handler both exist.
        if (adManager != null && adManager.adLifecycleHandler != null) {
            adManager.adLifecycleHandler.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (adManager != null && adManager.adLifecycleHandler != null) {
            adManager.adLifecycleHandler.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adManager != null && adManager.adLifecycleHandler != null) {
            adManager.adLifecycleHandler.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (adManager != null && adManager.adLifecycleHandler != null) {
            adManager.adLifecycleHandler.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (adManager != null && adManager.adLifecycleHandler != null) {
            adManager.adLifecycleHandler.onStop();
        }
    }
}
