/*
 * Declares an empty marker interface, so implementing it adds no methods or state.
 */
package app.ads.model;

public interface TrackingTag {
}
