/*
 * Copies resize parameters from the command's string map into the display controller's shared
 * resize properties, which the resize command later reads. Width, height and offsets are parsed as
 * integers. allowOffscreen is true only for "true" in any case, so a missing value gives false.
 */
package app.ad.mraid;

import java.util.Arrays;
import java.util.Map;

public class ResizePropertiesCommand extends BaseCommand {
    public ResizePropertiesCommand(Map<String, String> params, MraidView mraidView) {
        super(params, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController  = this.mraidView.getDisplayController();
        if (displayController == null) {
            throw null;
        } else {
            // parseInt throws NumberFormatException on a missing or non-numeric value, and all
            // four parses run before any field is written, so a bad parameter leaves the stored
            // properties untouched.
            int width = Integer.parseInt(params.get("width"));
            int height = Integer.parseInt(params.get("height"));
            int offsetX = Integer.parseInt(params.get("offsetX"));
            int offsetY = Integer.parseInt(params.get("offsetY"));
            String customClosePosition = params.get("customClosePosition");
            boolean allowOffscreen = Boolean.parseBoolean(params.get("allowOffscreen"));
            ResizeProperties resizeProperties = displayController.resizeProperties;
            resizeProperties.width = width;
            resizeProperties.height = height;
            resizeProperties.offsetX = offsetX;
            resizeProperties.offsetY = offsetY;
            // the looked-up close position is not stored
            Arrays.asList(new String[]{"top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right"}).indexOf(customClosePosition);
            displayController.resizeProperties.allowOffscreen = allowOffscreen;
        }
    }
}
