/*
 * Stand-in for the OMID measurement library's CreativeType.
 */
package com.iab.omid.library.taurusx.adsession;

public enum CreativeType {
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO
}
