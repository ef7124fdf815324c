package app.ad.mraid;

/**
 * The MRAID calls a creative can make, by the name its mraid:// URL carries.
 */
public enum Action {
    RESIZE("resize"),
    SET_RESIZE_PROPERTIES("setResizeProperties"),
    USE_CUSTOM_CLOSE("useCustomClose"),
    PLAY_VIDEO("playVideo"),
    UNSPECIFIED("");

    public final String name;

    Action(String name) {
        this.name = name;
    }

    public static Action fromName(String name) {
        for (Action action : values()) {
            if (action.name.equals(name)) {
                return action;
            }
        }
        return UNSPECIFIED;
    }
}
