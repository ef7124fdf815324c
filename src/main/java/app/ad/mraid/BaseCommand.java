package app.ad.mraid;

import java.util.Map;

/**
 * One MRAID call of a creative, with the call's parameters.
 */
public abstract class BaseCommand {
    public final Map<String, String> params;
    public final MraidView mraidView;

    public BaseCommand(Map<String, String> params, MraidView mraidView) {
        this.params = params;
        this.mraidView = mraidView;
    }

    public abstract void execute();

    public boolean isSupported(MraidView.Feature feature) {
        return false;
    }
}
