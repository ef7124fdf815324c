/*
 * Static helpers for Android code: reading a system setting, turning JSON values into strings,
 * checking connectivity, converting dp to pixels, and checking, opening or dispatching URLs. Each
 * literal string is produced at run time by StringDecryptor.decrypt from a byte array and a
 * two-byte key. bindServiceInfo must run off the main thread: it requires a package to be
 * installed, binds a remote service, reads a name and an enable flag through RemoteIdProxy, and
 * unbinds in a finally block. Several helpers catch failures and return an empty, null or false
 * default instead of throwing.
 */
package app.config;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.tornerel.tax.log.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.identity.remote.RemoteIdProxy;
import app.identity.remote.ServiceBinder;
import app.identity.remote.ValuePair;
import app.ad.sdk.adx.browser.url.UrlAction;
import app.crypto.StringDecryptor;
import app.device.info.CipherUtil;

public class AppUtils {
  public static String getSystemSetting(Context context) {
    String s = "";
    try {
      ContentResolver contentResolver = context.getContentResolver();
      // Settings.System.getString gives null when the setting is absent, so the result can be null
      // as well as the empty default used when the lookup throws.
      s = Settings.System.getString(contentResolver, StringDecryptor.decrypt(new byte[]{
              -10, 54, -13, 42, -8, 49, -13, 7, -2, 60
      }, new byte[]{
              -105, 88
      }));
      // If the log call throws after the lookup succeeded, the catch still returns the value
      // already read.
      LogUtil.iv(StringDecryptor.decrypt(new byte[]{
              96, -110, 97, -127, 97, -128, 108, -34, 102, -106, 120, -106, 117, -128, 113
      }, new byte[]{
              20, -13
      }), new StringBuilder().append(StringDecryptor.decrypt(new byte[]{
              91, 42, 74, 98, 78, 44, 75, 48, 64, 43, 75, 98, 70, 38, 15, 43, 92, 98
      }, new byte[]{
              47, 66
      })).append(s).toString());
    } catch (Exception e) {
      return s;
    }
    return s;
  }

  public static ArrayList<String> toStringList(JSONArray array) {
    // A null array gives null rather than an empty list; if reading an element throws part way,
    // the elements collected so far are returned.
    if (array == null)
      return null;
    ArrayList<String> list = new ArrayList();
    try {
      for (int i = 0; i < array.length(); i++)
        list.add(array.get(i).toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public static String getJsonString(JSONObject object, String key) {
    String str;
    try {
      // A missing key, a value that cannot be read as a string, or a null object all end in the
      // catch and give null.
      return object.getString(key);
    } catch (Exception exception) {
      str = null;
    }
    return str;
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo networkInfo;
    try {
      // Any Exception or Error from the lookup is treated as having no network, so the method
      // returns false.
      networkInfo = ((ConnectivityManager) context
              .getSystemService(StringDecryptor.decrypt(new byte[]{
                      90, -112, 87, -111, 92, -100, 77, -106, 79, -106, 77, -122
              }, new byte[]{
                      57, -1
              }))).getActiveNetworkInfo();
    } catch (Exception exception) {
      exception.printStackTrace();
      networkInfo = null;
    } catch (Error error) {
      error.printStackTrace();
      networkInfo = null;
    }
    boolean bool = false;
    if (networkInfo != null)
      bool = networkInfo.isConnected();
    return bool;
  }

  public static int dpToPx(Context context, float dp) {
    // The cast truncates toward zero, for example 10 dp at density 2.75 gives 27.5 and returns 27.
    return (int) (dp * (context.getResources().getDisplayMetrics()).density);
  }

  public static void dispatchEvent(Context context, String url) {
    EnumSet.of(UrlAction.NOOP);
    UrlDispatcher.getDefaultListener();
    // EnumSet.copyOf gives the dispatcher its own set, so the shared defaultHandlers set is not
    // handed to it.
    new UrlDispatcher(EnumSet.copyOf(UrlDispatcher.defaultHandlers), new NoOpUrlListener()).dispatchUrl(context, url);
  }

  // True when an activity can take ACTION_VIEW of the URL
  public static boolean canOpen(Context context, String url) {
    return !context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0).isEmpty();
  }

  public static boolean openUrl(Context context, String url) {
    boolean urlValid = false;
    try {
      new URL(url);
      urlValid = true;
    } catch (Exception e) {
    }

    // Strings that are not plain URLs are handed to an intent instead
    if (!urlValid) {
      try {
        // An exception while building or launching the intent leaves the result false.
        urlValid = CipherUtil.launchIntent(context, new Intent(StringDecryptor.decrypt(new byte[]{
                71, -62, 66, -34, 73, -59, 66, -126, 79, -62, 82, -55, 72, -40, 8, -51, 69, -40, 79, -61, 72, -126, 112, -27, 99, -5
        }, new byte[]{
                38, -84
        }), Uri.parse(url)));
      } catch (Exception e) {
      }
    }
    return urlValid;
  }

  // Binds the remote service and reads its values; must not run on the main thread
  public static ValuePair bindServiceInfo(Context context) throws Exception {
    // Compares the current thread's Looper with the main Looper and throws before any package or
    // binding work is done.
    if (Looper.myLooper() == Looper.getMainLooper())
      throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{
              -51, 82, -32, 93, -31, 71, -82, 81, -21, 19, -19, 82, -30, 95, -21, 87, -82, 85, -4, 92, -29, 19, -6, 91, -21, 19, -29, 82, -25, 93, -82, 71, -26, 65, -21, 82, -22
      }, new byte[]{
              -114, 51
      }), new Throwable());
    try {
      // A missing package makes getPackageInfo throw, and that exception reaches the caller before
      // any service is bound.
      context.getPackageManager().getPackageInfo(StringDecryptor.decrypt(new byte[]{
              -95, -74, -81, -9, -93, -73, -90, -85, -83, -80, -90, -9, -76, -68, -84, -67, -85, -73, -91
      }, new byte[]{
              -62, -39
      }), 0);
    } catch (Exception exception) {
      throw exception;
    }
    // The same ServiceBinder is passed to bindService as the connection and later supplies the
    // IBinder that RemoteIdProxy wraps.
    ServiceBinder serviceBinder = new ServiceBinder();
    boolean bool = false;
    Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{
            -112, -82, -98, -17, -108, -82, -100, -90, -97, -92, -35, -96, -99, -91, -127,
            -82, -102, -91, -35, -90, -98, -78, -35, -96, -105, -78, -35, -88, -105, -92,
            -99, -75, -102, -89, -102, -92, -127, -17, -128, -92, -127, -73, -102, -94, -106,
            -17, -96, -107, -78, -109, -89
    }, new byte[]{
            -13, -63
    }));
    // Setting the package makes the intent explicit, which bindService requires on current Android
    // versions.
    intent.setPackage(StringDecryptor.decrypt(new byte[]{
            103, -12, 105, -75, 99, -12, 107, -4, 104, -2, 42, -6, 106, -1, 118, -12, 109,
            -1, 42, -4, 105, -24
    }, new byte[]{
            4, -101
    }));
    // When bindService returns false, control skips this block and reaches the IOException below.
    if (context.bindService(intent, serviceBinder, Context.BIND_AUTO_CREATE))
      try {
        ValuePair valuePair;
        RemoteIdProxy iProxy = new RemoteIdProxy(serviceBinder.takeBinder());
        try {
          String str = iProxy.queryName();
          // The result of requestEnable(true) becomes the flag stored in the returned pair, next
          // to the name from queryName.
          bool = iProxy.requestEnable(true);
          valuePair = new ValuePair(str, bool);
        } catch (Exception exception) {
          throw exception;
        }
        return valuePair;
      } finally {
        // Runs after a successful read and also when a proxy call throws, so the service is
        // unbound in both cases.
        context.unbindService(serviceBinder);
      }
    throw new IOException(StringDecryptor.decrypt(new byte[]{
            -41, 73, -1, 65, -4, 67, -80, 118, -4, 71, -23, 6, -13, 73, -2, 72, -11, 69, -28, 79, -1, 72, -80, 64, -15, 79, -4, 67, -12
    }, new byte[]{
            -112, 38
    }));
  }
}
