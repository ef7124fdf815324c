package app.ad.mraid;

/**
 * The MRAID state of a creative's view: its state, resize properties and custom close choice.
 */
public class DisplayController {
    public final MraidView view;
    public MraidView currentView;
    public ResizeProperties resizeProperties = new ResizeProperties();
    public MraidView.ViewState state = MraidView.ViewState.LOADING;
    public boolean shouldUseCustomClose;

    public DisplayController(MraidView view) {
        this.view = view;
        this.currentView = view;
    }
}
