/*
 * Adapter for a list of chosen file URI strings, plus one empty trailing row. Each bind resolves
 * the string to a DocumentFile to read its name, last-modified time and length. It then loads a
 * Glide thumbnail and wires up the image and the remove button. ConfirmRemoveListener and
 * ScrollToPreviousRunnable use the RecyclerView captured on attach to post and run the scroll
 * after a removal. Those classes therefore need the adapter to be attached first.
 */
package app.dialog;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.common.ClickHandler;
import app.convert.MediaUtils;
import grant.mov.to.mp4.R;
import grant.mov.to.mp4.SelectedFilesActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class SelectedFilesAdapter extends RecyclerView.Adapter {
    public final SelectedFilesActivity activity;
    /**
     * The entries are URI strings, and bind casts each one to String.
     */
    public final ArrayList items;
    public RecyclerView recyclerView;
    public int itemSize;

    public SelectedFilesAdapter(SelectedFilesActivity activity, ArrayList items) {
        this.itemSize = 0;
        this.activity = activity;
        this.items = items;
        Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // On a 1080 px wide screen this gives 230 px tall, 280 px wide thumbnails.
        this.itemSize = (metrics.widthPixels / 4) - 40;
    }

    @Override
    public int getItemCount() {
        // One padding row follows the files.
        return this.items.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for the removal listeners. It stays null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_video, parent, false);
        return new SelectedItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedItemHolder itemHolder = (SelectedItemHolder) holder;
        if (position < this.items.size()) {
            itemHolder.parentLayout.setVisibility(View.VISIBLE);
            itemHolder.thumbnail.getLayoutParams().height = this.itemSize;
            itemHolder.thumbnail.getLayoutParams().width = this.itemSize + 50;
            itemHolder.playIcon.getLayoutParams().height = this.itemSize / 5;
            itemHolder.playIcon.getLayoutParams().width = this.itemSize / 5;
            Uri fileUri = Uri.parse((String) this.items.get(position));
            DocumentFile file = DocumentFile.fromSingleUri(this.activity, fileUri);
            // Concatenating with "" turns a null name into the text "null".
            String name = "" + file.getName();
            itemHolder.nameView.setText(name);
            // In this layout sizeView shows the last-modified date, and dateView below gets the
            // size.
            String text = "" + MediaUtils.formatDate(this.activity, file.lastModified());
            itemHolder.sizeView.setText(text);
            String sizeText = "";
            // A file that does not exist shows an empty size.
            if (file.exists()) {
                DecimalFormat format = new DecimalFormat();
                format.setMaximumFractionDigits(2);
                // file.length() / 1024 is integer division, so the fraction is lost before the
                // cast. 1536 bytes gives 1KB, and 3,670,016 bytes gives 3584 KB, which shows as
                // 3.5MB.
                double kilobytes = (double) (file.length() / 1024);
                if (kilobytes >= 1024.0d) {
                    sizeText = format.format(kilobytes / 1024.0d) + "MB";
                } else {
                    sizeText = format.format(kilobytes) + "KB";
                }
            }
            itemHolder.dateView.setText(sizeText + "");
            itemHolder.durationView.setVisibility(View.GONE);
            itemHolder.thumbnail.setImageResource(R.drawable.ic_video);
            // This uses the application context, so the load is not tied to the activity's
            // lifecycle and needs no isDestroyed check.
            Glide.with(this.activity.getApplicationContext()).load(fileUri).error(R.drawable.ic_video).listener(new ImageLoadListener(0)).into(itemHolder.thumbnail);
            // ClickHandler gets the adapter, the holder, the URI and the value 2. VideoListAdapter
            // passes 3 to the same class.
            itemHolder.imageHolder.setOnClickListener(new ClickHandler(this, itemHolder, fileUri, 2));
            itemHolder.removeButton.setVisibility(View.VISIBLE);
            // The listener keeps the position from bind time, and that is the index the later
            // removal uses.
            itemHolder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
            return;
        }
        // The padding row keeps its height but shows nothing.
        itemHolder.parentLayout.setVisibility(View.INVISIBLE);
    }
}
