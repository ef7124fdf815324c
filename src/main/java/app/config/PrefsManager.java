package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.StringDecryptor;

/**
 * All reads and writes on one instance are serialized on lock.
 */
public class PrefsManager {
    public static PrefsManager instance;

    public Object lock = new Object();
    public static final String PREFS_NAME = StringDecryptor.fog.decrypt(new byte[]{23, 21, 13, 28, 38, 7, 10, 4, 38, 23, 22, 26, 31, 29, 30}, new byte[]{121, 116});

    static {
        // decrypted but not kept
        StringDecryptor.fog.decrypt(new byte[]{-126, 36, -109, 61, -121, 11, -118, 58, -123, 59}, new byte[]{-29, 84});
        StringDecryptor.fog.decrypt(new byte[]{31, -50, 14, -41, 26}, new byte[]{126, -66});
        StringDecryptor.fog.decrypt(new byte[]{-90, 96, -76, 90, -92, 107, -85, 106}, new byte[]{-51, 5});
        StringDecryptor.fog.decrypt(new byte[]{-38, 98, -49, 118, -11, 124, -53, 99, -34, 79, -55, 127, -60, 118, -61, 119, -11, 98, -49, 97, -11, 100, -61, 125, -49}, new byte[]{-86, 16});
        StringDecryptor.fog.decrypt(new byte[]{-108, 6, -114, 28, -100, 4, -111, 55, -111, 9, -114, 28, -94, 25, -120, 13, -113, 17, -94, 28, -108, 5, -104}, new byte[]{-3, 104});
        StringDecryptor.fog.decrypt(new byte[]{82, 70, 89, 71, 99, 82, 73, 70, 78, 90, 99, 83, 87, 68, 99, 79, 85, 80, 72}, new byte[]{60, 35});
        StringDecryptor.fog.decrypt(new byte[]{-7, 3, -29, 25, -15, 1, -4, 8, -12, 50, -4, 4, -29, 25}, new byte[]{-112, 109});
    }

    /**
     * The second null check inside the lock keeps two racing callers from each creating an
     * instance.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void putString(Context ctx, String key, String value) {
        try {
            SharedPreferences.Editor editor;
            synchronized (this.lock) {
                // The application context is used, so any Context works. commit writes
                // synchronously on the calling thread, and failures are silently ignored.
                editor = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception ex) {
        }
    }

    public String getString(Context ctx, String key) {
        try {
            String str;
            SharedPreferences settings;
            synchronized (this.lock) {
                settings = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // A missing key and any exception both give "", so an absent key looks the same as
                // a stored empty string.
                str = settings.getString(key, "");
            }
            return str;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Each file name is a separate preferences store, apart from PREFS_NAME.
     */
    public void putStringInFile(Context ctx, String file, String key, String value) {
        try {
            SharedPreferences.Editor editor;
            synchronized (this.lock) {
                editor = ctx.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
                editor.putString(key, value);
                editor.commit();
            }
        } catch (Exception ex) {
        }
    }

    public String getStringFromFile(Context ctx, String file, String key) {
        try {
            String str;
            SharedPreferences settings;
            synchronized (this.lock) {
                settings = ctx.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
                str = settings.getString(key, "");
            }
            return str;
        } catch (Exception ex) {
            return "";
        }
    }

    public void putLong(Context ctx, String key, long value) {
        try {
            SharedPreferences.Editor editor;
            synchronized (this.lock) {
                editor = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putLong(key, value);
                editor.commit();
            }
        } catch (Exception ex) {
        }
    }

    public long getLong(Context ctx, String key) {
        long value;
        try {
            synchronized (this.lock) {
                // A missing key, a value of another type (ClassCastException) or any other failure
                // yields 0, the same as a stored 0.
                value = ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
            }
        } catch (Exception ex) {
            value = 0L;
        }
        return value;
    }

}
