/*
 * Adapter that shows media items as rows with a thumbnail, a name and a duration, followed by
 * three empty rows. The constructor sizes thumbnails from the screen width once. onBindViewHolder
 * fills real rows from the MediaItem list and hides the padding rows. openMedia starts the player
 * activity that suits an item's name. Audio rows get a fixed headphone icon and video rows get a
 * frame loaded by Glide. Clicks on the image and on the more button go to listener objects that
 * receive the adapter, the item and its position.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.convert.MediaUtils;
import app.ui.OutputFragment;
import model.MediaItem;
import grant.mov.to.mp4.AudioPlayerActivity;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.VideoPlayerActivity;

import java.util.ArrayList;

public final class OutputListAdapter extends RecyclerView.Adapter {
    public final MenuOptionsActivity activity;
    public final OutputFragment owner;
    /**
     * Holds MediaItem objects. Bind casts each entry, so an entry of any other type throws
     * ClassCastException.
     */
    public ArrayList items;
    /**
     * Thumbnail height in pixels. The thumbnail width is this plus 50, and the play icon is a
     * fifth of it.
     */
    public int itemSize;

    public OutputListAdapter(MenuOptionsActivity activity, OutputFragment owner, ArrayList files) {
        this.itemSize = 0;
        this.activity = activity;
        this.owner = owner;
        this.items = files;
        Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // A quarter of the screen width, less 40 px. On a 1080 px wide screen, 270 - 40 = 230, so
        // thumbnails are 230 by 280 and the play icon is 46 px square.
        this.itemSize = (metrics.widthPixels / 4) - 40;
    }

    /**
     * Names counted as audio open AudioPlayerActivity and names counted as video open
     * VideoPlayerActivity. Any other name starts nothing.
     */
    public static void openMedia(OutputListAdapter adapter, MediaItem item) {
        adapter.getClass();
        // Audio is tested first, so a name that counts as both audio and video opens the audio
        // player.
        if (MediaUtils.isAudioFile(item.name)) {
            // The player receives the item's URI string under the tag key. CLEAR_TOP closes the
            // activities above an already running player instead of stacking another one.
            adapter.activity.startActivity(new Intent(adapter.activity, AudioPlayerActivity.class)
                    .putExtra("AUDIO_URI_TAG", item.uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (MediaUtils.isVideoFile(item.name)) {
            adapter.activity.startActivity(new Intent(adapter.activity, VideoPlayerActivity.class)
                    .putExtra("VIDEO_URI_TAG", item.uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    // Three blank rows follow the real items
    @Override
    public int getItemCount() {
        return this.items.size() + 3;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_output, parent, false);
        return new OutputItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OutputItemHolder itemHolder = (OutputItemHolder) holder;
        // Positions from items.size() up to size + 2 are the padding rows.
        if (position < this.items.size()) {
            // A recycled holder may arrive still hidden from a padding row.
            itemHolder.parentLayout.setVisibility(View.VISIBLE);
            itemHolder.thumbnail.getLayoutParams().height = this.itemSize;
            itemHolder.thumbnail.getLayoutParams().width = this.itemSize + 50;
            // Integer division: 230 / 5 = 46 px.
            itemHolder.playIcon.getLayoutParams().height = this.itemSize / 5;
            itemHolder.playIcon.getLayoutParams().width = this.itemSize / 5;
            MediaItem item = (MediaItem) this.items.get(position);
            Uri fileUri = Uri.parse(item.uri);
            itemHolder.nameView.setText(item.name);
            // item.duration must be a numeric string. A value that does not parse as a long throws
            // NumberFormatException and the bind fails.
            String duration = MediaUtils.formatDuration(Long.parseLong(item.duration));
            itemHolder.sizeView.setText(duration);
            // This list shows the duration in sizeView and has no date line.
            itemHolder.dateView.setVisibility(View.GONE);
            // Audio rows keep the static headphone icon and no play overlay, and no Glide load is
            // started for them.
            if (MediaUtils.isAudioFile(item.name)) {
                itemHolder.thumbnail.setImageResource(R.drawable.ic_headphone);
                itemHolder.playIcon.setVisibility(View.GONE);
            } else if (MediaUtils.isVideoFile(item.name)) {
                itemHolder.thumbnail.setImageResource(R.drawable.ic_video);
                itemHolder.playIcon.setVisibility(View.VISIBLE);
                // Glide.with throws for a destroyed activity. The bind therefore stops here, after
                // the icon is set and before the click listeners below are attached.
                if (this.activity.isDestroyed()) {
                    return;
                }
                // If the load fails, Glide shows ic_video as the error image.
                Glide.with(this.activity).load(fileUri).error(R.drawable.ic_video).into(itemHolder.thumbnail);
            }
            // New listener objects are made on each bind, so they carry this row's item and
            // position.
            itemHolder.imageHolder.setOnClickListener(new HideClickListener(this, itemHolder, item, position));
            itemHolder.moreButton.setOnClickListener(new HideDelayedClickListener(this, item, position));
            return;
        }
        // The row keeps its height but shows nothing, unlike GONE.
        itemHolder.parentLayout.setVisibility(View.INVISIBLE);
    }
}
