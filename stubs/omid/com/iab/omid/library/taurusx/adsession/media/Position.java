/*
 * Stand-in for the OMID measurement library's Position.
 */
package com.iab.omid.library.taurusx.adsession.media;

public enum Position {
    STANDALONE
}
