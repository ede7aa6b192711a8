package com.google.android.gms.internal;

/**
 * Small replacement for the Firebase Database child key (not served): a name, usable as a map key
 * and ordered by name.
 */
public final class zzdxa implements Comparable<zzdxa> {

    private final String key;

    public zzdxa(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof zzdxa && key.equals(((zzdxa) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public int compareTo(zzdxa other) {
        return key.compareTo(other.key);
    }

    @Override
    public String toString() {
        return key;
    }
}
