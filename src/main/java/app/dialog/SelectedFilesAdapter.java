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

/**
 * Lists selected files, given as URI strings. One blank row follows them.
 */
public final class SelectedFilesAdapter extends RecyclerView.Adapter {
    public final SelectedFilesActivity activity;
    public final ArrayList items;
    /**
     * Null until onAttachedToRecyclerView runs. ConfirmRemoveListener posts its scroll through
     * this field.
     */
    public RecyclerView recyclerView;
    public int itemSize;

    public SelectedFilesAdapter(SelectedFilesActivity activity2, ArrayList items2) {
        this.itemSize = 0;
        this.activity = activity2;
        this.items = items2;
        Display disp = ((WindowManager) activity2.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);
        this.itemSize = (metrics.widthPixels / 4) - 40;
    }

    @Override
    public int getItemCount() {
        // One blank row follows the real items.
        return this.items.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        this.recyclerView = recyclerView2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_video, parent, false);
        return new SelectedItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedItemHolder holder2 = (SelectedItemHolder) holder;
        if (position < this.items.size()) {
            holder2.parentLayout.setVisibility(0);
            holder2.thumbnail.getLayoutParams().height = this.itemSize;
            holder2.thumbnail.getLayoutParams().width = this.itemSize + 50;
            holder2.playIcon.getLayoutParams().height = this.itemSize / 5;
            holder2.playIcon.getLayoutParams().width = this.itemSize / 5;
            Uri fileUri = Uri.parse((String) this.items.get(position));
            DocumentFile df = DocumentFile.fromSingleUri(this.activity, fileUri);
            // String concatenation turns a null name into the text "null".
            String name = "" + df.getName();
            holder2.nameView.setText(name);
            // In this row, sizeView shows the modified date and dateView shows the file size.
            String text = "" + MediaUtils.formatDate(this.activity, df.lastModified());
            holder2.sizeView.setText(text);
            // A file that does not exist gets an empty size text.
            String numberFormat = "";
            if (df.exists()) {
                DecimalFormat format = new DecimalFormat();
                format.setMaximumFractionDigits(2);
                // Integer division drops the remainder before the value becomes a double. For
                // example, 1,500,000 bytes gives 1464, then 1.43MB. Anything under 1024 bytes
                // shows 0KB.
                double s = (double) (df.length() / 1024);
                if (s >= 1024.0d) {
                    numberFormat = format.format(s / 1024.0d) + "MB";
                } else {
                    numberFormat = format.format(s) + "KB";
                }
            }
            holder2.dateView.setText(numberFormat + "");
            holder2.durationView.setVisibility(8);
            // The ic_video drawable shows until Glide delivers a frame, and again if the load
            // fails.
            holder2.thumbnail.setImageResource(R.drawable.ic_video);
            // Loads through the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(this.activity.getApplicationContext()).load(fileUri).error(R.drawable.ic_video).listener(new ImageLoadListener(0)).into(holder2.thumbnail);
            holder2.imageHolder.setOnClickListener(new ClickHandler(this, holder2, fileUri, 2));
            holder2.removeButton.setVisibility(0);
            // Captures the bound position. A later removal can leave this number stale, which
            // ConfirmRemoveListener checks for.
            holder2.removeButton.setOnClickListener(new RemoveClickListener(this, position));
            return;
        }
        // 4 is View.INVISIBLE. The padding row keeps its height but shows nothing.
        holder2.parentLayout.setVisibility(4);
    }
}
