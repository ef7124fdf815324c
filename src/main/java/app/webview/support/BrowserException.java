/*
 * Checked exception whose only content is its message string.
 */
package app.webview.support;

public class BrowserException extends Exception {
    public BrowserException(String s) {
        super(s);
    }
}
