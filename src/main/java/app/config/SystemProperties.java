/*
 * Looks up one JVM system property when the class loads, using a key decoded by
 * StringDecryptor.fog, and keeps the result in systemProperty.
 */
package app.config;

import app.crypto.StringDecryptor;

public class SystemProperties {
    public static String systemProperty = null;
    
    public static String spareProperty = null;
    
    static {
        byte[] propEnc = new byte[10];
        propEnc[0] = 98;
        propEnc[1] = 82;
        propEnc[2] = 126;
        propEnc[3] = 86;
        propEnc[4] = 36;
        propEnc[5] = 71;
        propEnc[6] = 109;
        propEnc[7] = 67;
        propEnc[8] = 100;
        propEnc[9] = 82;
        
        byte[] propSec = new byte[2];
        propSec[0] = 10;
        propSec[1] = 38;
        
        String decryptedProperty = StringDecryptor.fog.decrypt(propEnc, propSec);
        // System.getProperty returns null when the property is not set.
        systemProperty = System.getProperty(decryptedProperty);
    }
}
