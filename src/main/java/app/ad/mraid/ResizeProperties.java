/*
 * Mutable holder for the size and offset of an MRAID resize request.
 */
package app.ad.mraid;

public final class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean allowOffscreen;

    public ResizeProperties() {
        // Zero size and offsets; allowOffscreen keeps its default of false, since the constructor
        // never assigns it.
        this(0, 0, 0, 0, 2, true);
    }

    // customClosePosition and allowOffscreen are accepted but not stored
    public ResizeProperties(int width, int height, int offsetX, int offsetY, int customClosePosition, boolean allowOffscreen) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
