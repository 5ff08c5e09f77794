/*
 * Row holder for the output list. It looks up each child view of one inflated item_list_output row
 * once, at construction. OutputListAdapter can then set text, sizes, visibility and click
 * listeners on every bind without searching the view tree again.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import grant.mov.to.mp4.R;

public final class OutputItemHolder extends RecyclerView.ViewHolder {
    public final LinearLayout parentLayout;
    public final RelativeLayout imageHolder;
    public final ImageView thumbnail;
    public final ImageView moreButton;
    public final ImageView playIcon;
    public final TextView nameView;
    /**
     * OutputListAdapter fills this with a formatted duration, not a size.
     */
    public final TextView sizeView;
    /**
     * OutputListAdapter hides this on every real row.
     */
    public final TextView dateView;

    public OutputItemHolder(View view) {
        super(view);
        parentLayout = view.findViewById(R.id.parent);
        imageHolder = view.findViewById(R.id.video_image_holder);
        thumbnail = view.findViewById(com.limurse.iap.R.id.image);
        moreButton = view.findViewById(R.id.more);
        playIcon = view.findViewById(R.id.play_icon);
        nameView = view.findViewById(R.id.name);
        sizeView = view.findViewById(R.id.size);
        dateView = view.findViewById(R.id.date);
    }
}
