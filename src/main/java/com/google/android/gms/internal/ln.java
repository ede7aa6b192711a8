/*
 * For each key and child ll given to zza, calls that child's a with the stored path extended
 * through zza by the key, and with the stored visitor.
 */
package com.google.android.gms.internal;

/**
 * Visits a child ll under the path extended by the child's key.
 */
final class ln implements zzdsw<ll> {
    private final zzdrc path;
    private final zzdsx visitor;

    ln(final ll tree, final zzdrc path, final zzdsx visitor) {
        this.path = path;
        this.visitor = visitor;
    }

    @Override
    public final void zza(final zzdxa key, final ll child) {
        child.a(this.path.zza(key), this.visitor);
    }
}
