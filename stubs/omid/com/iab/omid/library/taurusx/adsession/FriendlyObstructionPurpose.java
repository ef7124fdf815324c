/*
 * Stand-in for the OMID measurement library's FriendlyObstructionPurpose.
 */
package com.iab.omid.library.taurusx.adsession;

public enum FriendlyObstructionPurpose {
    OTHER
}
