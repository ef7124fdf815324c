package app.ad.mraid;

/**
 * The creative's view changed state: fired to its mraid object as a stateChange event.
 */
public class StateChangeEvent {
    public final MraidView.ViewState state;

    public StateChangeEvent(MraidView.ViewState state) {
        this.state = state;
    }

    public String toJavascript() {
        return "mraid.fireStateChangeEvent('" + state.toJavascript() + "')";
    }
}
