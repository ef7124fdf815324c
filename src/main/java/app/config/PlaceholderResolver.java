package app.config;

import app.crypto.StringDecryptor;
import app.ads.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class PlaceholderResolver {

    public static final String APP_ID_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{-61, 69, -40, 85, -53, 84, -61, 66, -61, 69}, new byte[]{-100, 26});

    public static final String AD_UNIT_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{-54, 36, -47, 52, -62, 53, -54, 34, -54, 36}, new byte[]{-107, 123});

    public static final String VERSION_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{0, 117, 10, 122, 0, 114, 0, 117}, new byte[]{95, 42});

    public static final String BUNDLE_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{99, -30, 105, -19, 99, -28, 99, -30}, new byte[]{60, -67});

    public static final String TOKEN_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{-69, 111, -89, 124, -81, 111, -80, 121, -87, 117, -69, 111}, new byte[]{-28, 48});

    public static final String REGION_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{107, -32, 99, -10, 112, -21, 124, -32, 107}, new byte[]{52, -65});

    public static final String SDK_PLACEHOLDER = StringDecryptor.fog.decrypt(new byte[]{111, -51, 120, -41, 121, -43, 120, -58, 111, -51}, new byte[]{48, -110});

    /**
     * Returns null, never an empty list, when either argument is null or the list is empty. The
     * input list is left unchanged.
     */
    public static ArrayList<String> replaceTokens(ArrayList<String> arrayList, AppInfo appInfo) {
        if (arrayList == null || appInfo == null || arrayList.size() == 0) {
            return null;
        }
        ArrayList<String> replaced = new ArrayList<>();
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            // The seven replacements run in this fixed order, so a field value containing a later
            // placeholder gets replaced too. A null element or null field throws from
            // String.replace.
            replaced.add(it.next().replace(APP_ID_PLACEHOLDER, appInfo.appId).replace(AD_UNIT_PLACEHOLDER, appInfo.adUnit).replace(VERSION_PLACEHOLDER, appInfo.version).replace(BUNDLE_PLACEHOLDER, appInfo.bundle).replace(TOKEN_PLACEHOLDER, appInfo.token).replace(REGION_PLACEHOLDER, appInfo.region).replace(SDK_PLACEHOLDER, appInfo.sdk));
        }
        return replaced;
    }
}
