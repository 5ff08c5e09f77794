/*
 * MediaController for the audio screen. A hide request shows the activity's controls field again,
 * and onCreate points that field at this same instance.
 */
package app.player;

import android.content.Context;
import android.widget.MediaController;

public final class ControlsOverlay extends MediaController {
    public final AudioPlayerBaseActivity activity;

    public ControlsOverlay(AudioPlayerBaseActivity audioPlayerBaseActivity, Context context) {
        super(context);

        this.activity = audioPlayerBaseActivity;
    }

    // Keeps the controls on screen instead of hiding them.
    @Override
    public final void hide() {
        this.activity.controls.show();
    }
}
