/*
 * Keeps a fixed reference to the MraidView given at construction.
 */
package app.ad.mraid;

public class StateHolder {
    public final MraidView view;

    public StateHolder(MraidView view) {
        this.view = view;
    }
}
