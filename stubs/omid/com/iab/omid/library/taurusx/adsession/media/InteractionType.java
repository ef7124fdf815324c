/*
 * Stand-in for the OMID measurement library's InteractionType.
 */
package com.iab.omid.library.taurusx.adsession.media;

public enum InteractionType {
    CLICK
}
