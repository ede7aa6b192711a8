package com.google.android.gms.internal;

/**
 * Small replacement for the Firebase Database child visitor (not served): it gets each child with
 * its key.
 */
public interface zzdsw<T> {

    void zza(zzdxa key, T child);
}
