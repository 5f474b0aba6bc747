/*
 * Hands out one shared instance that caches an ID string read from FileUuidStore; getSuuid fills
 * the cache on first use, while readSDCardSuuid reads the store on every call.
 */
package com.obvadex.ads.mediation.v2.suuid.api;

import android.content.Context;
import android.text.TextUtils;

import app.device.FileUuidStore;

public class DnSuuid {

    /**
     * Static and public, so any code can read or overwrite the cached value.
     */
    public static String suuidValue;

    private DnSuuid() {
    }

    private static class SingletonHolder {
        private static final DnSuuid sInstance = new DnSuuid();
    }

    public static DnSuuid getInstance() {
        return SingletonHolder.sInstance;
    }

    public String getSuuid(Context applicationContext) {
        // A null or empty value from the store leaves the cache empty, so the next call reads the
        // store again.
        if (TextUtils.isEmpty(suuidValue)) {
            suuidValue = FileUuidStore.getUuid(applicationContext);
        }
        return suuidValue;
    }

    public String readSDCardSuuid(Context applicationContext) {
        return FileUuidStore.getUuid(applicationContext);
    }
}
