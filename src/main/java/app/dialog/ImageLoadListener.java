/*
 * Glide request listener for thumbnail loads. SelectedFilesAdapter uses mode 0 and
 * VideoListAdapter uses mode 1. Both callbacks return false, so Glide itself goes on to put the
 * image or the error drawable into the target.
 */
package app.dialog;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {
    public final int mode;

    public ImageLoadListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Both branches cast the resource to Drawable and return false, so Glide sees the same
        // result in either mode.
        switch (this.mode) {
            case 0:
                Drawable drawable = (Drawable) resource;
                return false;
            default:
                Drawable drawable2 = (Drawable) resource;
                return false;
        }
    }
}
