/*
 * MraidView listener that keeps the display controller passed in at construction.
 */
package app.ad.mraid;

public class DisplayControllerListener extends MraidView.Listener {
    public final DisplayController displayController;

    public DisplayControllerListener(DisplayController displayController) {
        this.displayController = displayController;
    }
}
