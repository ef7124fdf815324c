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
            Map<String, String> params = this.params;
            int width = Integer.parseInt((String)params.get("width"));
            int height = Integer.parseInt((String)params.get("height"));
            int offsetX = Integer.parseInt((String)params.get("offsetX"));
            int offsetY = Integer.parseInt((String)params.get("offsetY"));
            String customClosePosition = (String)params.get("customClosePosition");
            boolean allowOffscreen = Boolean.parseBoolean((String)params.get("allowOffscreen"));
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
