package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the Firebase Database path (not served): a list of child keys.
 */
public final class zzdrc {

    private final List<zzdxa> keys;

    public zzdrc(String... keys) {
        this.keys = new ArrayList<zzdxa>();
        for (String key : keys) {
            this.keys.add(new zzdxa(key));
        }
    }

    private zzdrc(List<zzdxa> keys) {
        this.keys = keys;
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /** The first key, or null for the empty path. */
    public zzdxa zzbsz() {
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** The path without its first key. */
    public zzdrc zzbta() {
        return keys.isEmpty() ? this : new zzdrc(keys.subList(1, keys.size()));
    }

    /** The path with key added at its end. */
    public zzdrc zza(zzdxa key) {
        List<zzdxa> longer = new ArrayList<zzdxa>(keys);
        longer.add(key);
        return new zzdrc(longer);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (zzdxa key : keys) {
            text.append('/').append(key);
        }
        return text.length() == 0 ? "/" : text.toString();
    }
}
