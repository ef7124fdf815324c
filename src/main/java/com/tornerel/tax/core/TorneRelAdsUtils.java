package com.tornerel.tax.core;

import com.tornerel.tax.api.TorneRelAdError;

public class TorneRelAdsUtils {

    // 204 is the server's "no fill"; any other code is the HTTP error of the request
    public static TorneRelAdError getAdError(int code, String message) {
        if (code == 204) {
            return new TorneRelAdError(TorneRelAdError.INTERNAL_ERROR, "no fill");
        }
        return new TorneRelAdError(code, message);
    }
}
