/*
 * Audio player screen that passes each lifecycle event to the ad manager's lifecycle handler and
 * offers an exit ad on every other exit. Each forward runs after the super call and only when both
 * the manager and its handler are non-null. The exit counter lives in the PlayerState singleton,
 * which VideoPlayerActivity also uses, so the alternation counts exits from both players together.
 */
package grant.mov.to.mp4;

import app.player.AudioPlayerBaseActivity;

import app.ads.AdManager;

import state.PlayerState;

public class AudioPlayerActivity extends AudioPlayerBaseActivity {
    
    public AdManager adManager;

    // the exit ad is shown on every second exit
    @Override
    public final void onExit() {

        // The counter cycles 0, 1, 0 and so on. An exit at 0 asks for the ad and moves the counter
        // to 1. The next exit skips the ad and wraps the counter back to 0.
        if (PlayerState.getInstance().exitCounter == 0) {
            if (adManager != null) {
                adManager.onExit();
            }
        }

        PlayerState.getInstance().exitCounter = PlayerState.getInstance().exitCounter + 1;
        
        if (PlayerState.getInstance().exitCounter >= 2) {
            PlayerState.getInstance().exitCounter = 0;
        }
    }

    @Override
    public final void onBackPressed() {
        // The base back handling runs before the exit-ad count, so the ad logic runs even as this
        // screen is closing.
        super.onBackPressed();
        onExit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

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
