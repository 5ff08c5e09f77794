/*
 * Fragment for the converter screen that inflates its layout and attaches a mode-2
 * ViewClickListener to the select-video button.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import grant.mov.to.mp4.MenuOptionsActivity;
import grant.mov.to.mp4.R;
import app.player.ViewClickListener;
import state.ActivityRefresher;

public class ConverterFragment extends Fragment {

    public static final int DEFAULT_CODE = 0;

    public View rootView = null;

    public MenuOptionsActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is read from the shared ActivityRefresher instance each time the view is
        // created, not from the fragment's host. SelectedFilesCallback later uses this field to
        // start activities and show alerts.
        this.activity = ActivityRefresher.getInstance().activity;
        this.rootView = inflater.inflate(R.layout.fragment_converter, container, false);

        ((AppCompatButton)this.rootView.findViewById(R.id.select_video)).setOnClickListener(new ViewClickListener(this, 2));
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
