/*
 * Implements both UrlDispatcher.UrlListener callbacks with empty bodies, so handled and unhandled
 * URLs are ignored.
 */
package app.config;

public class NoOpUrlListener implements UrlDispatcher.UrlListener {
    @Override
    public void onUrlUnhandled(String url, DeepLinkHandler handler) {
        // No-op
    }

    @Override
    public void onUrlHandled(String url, DeepLinkHandler handler) {
        // No-op
    }
}
