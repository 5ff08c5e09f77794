package app.ads;

/**
 * What a banner SDK is told of its screen's lifecycle. None is present here, so AdManager keeps
 * none.
 */
public interface AdLifecycleHandler {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
