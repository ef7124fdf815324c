/*
 * MRAID command that reads the shouldUseCustomClose parameter, stores it on the display controller
 * and tells any close-button listener whether the standard close button should show.
 */
package app.ad.mraid;

import java.util.Map;

public class CustomCloseCommand extends BaseCommand {

    public CustomCloseCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        // Only the exact string "true" turns custom close on; a missing key or values like "TRUE"
        // give false.
        boolean shouldUseCustomClose = "true".equals(params.get("shouldUseCustomClose"));
        DisplayController displayController = mraidView.getDisplayController();
        displayController.shouldUseCustomClose = shouldUseCustomClose;
        // update close button visibility based on shouldUseCustomClose flag
        MraidView view = displayController.view;
        // The standard button shows only when the ad supplies no close control itself.
        boolean show = !shouldUseCustomClose;
        // Without a listener the flag is still stored.
        if (view.getOnCloseButtonStateChangeListener() != null) {
            view.getOnCloseButtonStateChangeListener()
                    .onCloseButtonStateChanged(view, show);
        }
    }
}
