package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client, which is not rebuilt here. This
 * install's id is a random UUID, made on the first call and kept for the process.
 */
public class AdvertisingIdClient {

    private static Info info;

    /**
     * Unlike Play services, it never blocks or throws, and it ignores the context.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (info == null) {
            info = new Info(UUID.randomUUID().toString());
        }
        return info;
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
