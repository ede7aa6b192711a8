package com.google.android.gms.internal;

/**
 * Small replacement for the Firebase Database visitor of stored values (not served).
 */
public interface zzdsx {

    void zzf(zzdrc path, zzdxx node);
}
