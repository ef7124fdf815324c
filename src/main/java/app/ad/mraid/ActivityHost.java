package app.ad.mraid;

/**
 * An Activity that ActivityCloser closes.
 */
public interface ActivityHost {
}
