/*
 * Passes each key and child given to zza on to tree's two-argument a, using a new zzdrc extended
 * through zza by that key.
 */
package com.google.android.gms.internal;

/**
 * Expands a stored children value of tree: each child is remembered under its own key, so that
 * the removal retried at path takes away only what path names.
 */
final class lm implements zzdsw<zzdxx> {
    private final ll tree;

    lm(final ll tree, final zzdrc path) {
        this.tree = tree;
    }

    @Override
    public final void zza(final zzdxa key, final zzdxx child) {
        this.tree.a(new zzdrc().zza(key), child);
    }
}
