package app.net.stats;

/**
 * The app's init callback: told once the SDK's remote config has been saved.
 */
public interface StatsReporter {
    void onInitSuccess();
}
