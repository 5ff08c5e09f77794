/*
 * Adapter that lists FileEntry videos with size, date, duration and a selection checkbox, followed
 * by three empty rows. The constructor sets sizes from the screen width. Each bind formats the
 * entry's fields and loads a Glide thumbnail. It also syncs the checkbox with the shared
 * AppSettings.selectedUris set, and SelectionCheckListener writes changes back to that set.
 */
package app.dialog;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.common.ClickHandler;
import app.convert.MediaUtils;
import model.FileEntry;
import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import state.AppSettings;

import java.text.DecimalFormat;
import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Holds FileEntry objects, and bind casts each entry.
     */
    public final List items;
    public int itemSize;

    public VideoListAdapter(MenuOptionsActivity activity, List list) {
        this.itemSize = 0;
        this.activity = activity;
        this.items = list;
        Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // On a 1080 px screen: 1080 / 4 - 40 = 230.
        this.itemSize = (metrics.widthPixels / 4) - 40;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoItemHolder itemHolder = (VideoItemHolder) holder;
        // Positions from size through size + 2 are padding rows.
        if (position < this.items.size()) {
            itemHolder.parentLayout.setVisibility(View.VISIBLE);
            itemHolder.thumbnail.getLayoutParams().height = this.itemSize;
            itemHolder.thumbnail.getLayoutParams().width = this.itemSize + 50;
            // The play icon is a sixth of itemSize here, not a fifth as in the other adapters: 230
            // / 6 = 38 px.
            itemHolder.playIcon.getLayoutParams().height = this.itemSize / 6;
            itemHolder.playIcon.getLayoutParams().width = this.itemSize / 6;
            FileEntry item = (FileEntry) this.items.get(position);
            Uri fileUri = Uri.parse(item.path);
            itemHolder.nameView.setText(item.name);
            long fileSize = item.size;
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            String sizeText = "";
            // Integer division comes first. 1,048,575 bytes gives 1023 KB, and 1,572,864 bytes
            // gives 1536 KB, which shows as 1.5MB.
            double kilobytes = (double) (fileSize / 1024);
            if (kilobytes >= 1024.0d) {
                sizeText = format.format(kilobytes / 1024.0d) + "MB";
            } else {
                sizeText = format.format(kilobytes) + "KB";
            }
            itemHolder.sizeView.setText(sizeText);
            itemHolder.dateView.setText(MediaUtils.formatDate(this.activity, item.date));
            itemHolder.durationView.setText(MediaUtils.formatDuration(item.duration));
            itemHolder.thumbnail.setImageResource(R.drawable.ic_video);
            // The application context keeps the load independent of the activity lifecycle.
            // ic_video shows if the load fails.
            Glide.with(this.activity.getApplicationContext()).load(fileUri).error(R.drawable.ic_video).listener(new ImageLoadListener(1)).into(itemHolder.thumbnail);
            itemHolder.imageHolder.setOnClickListener(new ClickHandler(this, itemHolder, fileUri, 3));
            // setChecked fires the listener, so the old listener is removed first. Otherwise a
            // recycled holder's listener for another URI would flip that URI's selection during
            // bind.
            itemHolder.selectBox.setOnCheckedChangeListener(null);
            if (AppSettings.getInstance().selectedUris.contains(fileUri.toString())) {
                itemHolder.selectBox.setChecked(true);
            } else {
                itemHolder.selectBox.setChecked(false);
            }
            // Attached only after the box reflects the set, so later changes to the box toggle the
            // selection but this bind does not.
            itemHolder.selectBox.setOnCheckedChangeListener(new SelectionCheckListener(this, fileUri));
            return;
        }
        // The padding row keeps its height but shows nothing.
        itemHolder.parentLayout.setVisibility(View.INVISIBLE);
    }
}
