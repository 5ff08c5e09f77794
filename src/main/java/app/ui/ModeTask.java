/*
 * Background task whose mode picks one of two uses. With a non-zero mode, target is an
 * OutputAdapterHelper and data is a MediaItem. doInBackground deletes that item's document,
 * removes every saved conversion with the same URI, and onPostExecute then calls helper.start().
 * With mode 0, target is a VideoListFragment and data is a List. The loading bar is shown before
 * the run and hidden after, and that list is shown, while the background step returns at once.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import app.convert.MediaUtils;
import model.MediaItem;
import output.OutputAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public final class ModeTask extends AsyncTask {


    /**
     * 0 selects the video-list use; any other value selects output deletion.
     */
    public final int mode;
    public final Object target;
    public final Object data;

    public ModeTask(Object target, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    public final void deleteFile() {
        Context context;
        switch(this.mode) {
            case 0: {
                return;
            }
            default: {
                MediaItem item = (MediaItem)this.data;
                Uri uri = Uri.parse(item.uri);

                    context = ((OutputAdapterHelper)this.target).fragment.getContext();
                    // If the delete returns false, the saved list and deleteCount stay unchanged.
                    if (DocumentFile.fromSingleUri(context, uri).delete()) {
                        String deletedUri = item.uri;
                        OutputAdapterHelper helper = (OutputAdapterHelper)this.target;
                        Context listContext = helper.fragment.getContext();
                        ArrayList conversions = MediaUtils.loadConversions(listContext);

                        // The i-- after remove keeps i on the element that shifted into the
                        // removed slot, so adjacent duplicates are all caught. For example, URIs
                        // [a, x, x] with x deleted become [a].
                        for (int i = 0; i < conversions.size(); ++i) {
                            if (((MediaItem) conversions.get(i)).uri.equals(deletedUri)) {
                                conversions.remove(i--);
                            }
                        }

                        Context saveContext = helper.fragment.getContext();
                        MediaUtils.saveConversions(saveContext, conversions);
                        // deleteCount grows only for deletions that succeeded.
                        ++helper.deleteCount;
                    }
            }
        }

    }

    public final void finish(String result) {
        OutputAdapterHelper helper;
        switch(this.mode) {
            case 0: {
                // result is the null that doInBackground returns, cast to String.
                super.onPostExecute(result);
                VideoListFragment fragment = (VideoListFragment)this.target;
                VideoListFragment.hideLoading(fragment);
                fragment.showVideos((List)this.data);
            }
            break;
            default: {
                super.onPostExecute(result);
                helper = (OutputAdapterHelper)this.target;
                helper.start();
            }
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {

        switch(this.mode) {
            case 0: {
                this.deleteFile();
                return null;
            }
            default: {
                this.deleteFile();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch(this.mode) {
            case 0: {
                this.finish((String)result);
            }
            break;
            default: {
                this.finish((String)result);
            }
        }

    }

    @Override
    public final void onPreExecute() {
        switch(this.mode) {
            case 0: {
                VideoListFragment.showLoading((VideoListFragment)this.target);
            }
            break;
            default: {
            }
        }

    }
}
