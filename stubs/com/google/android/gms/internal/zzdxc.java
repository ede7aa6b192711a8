package com.google.android.gms.internal;

import java.util.Map;
import java.util.TreeMap;

/**
 * Small replacement for the Firebase Database node with children (not served), kept by key.
 */
public class zzdxc extends zzdxx {

    private final TreeMap<zzdxa, zzdxx> children;

    public zzdxc() {
        this(new TreeMap<zzdxa, zzdxx>());
    }

    private zzdxc(TreeMap<zzdxa, zzdxx> children) {
        super(children);
        this.children = children;
    }

    @Override
    public zzdxx zzl(zzdrc path, zzdxx node) {
        if (path.isEmpty()) {
            return node;
        }
        zzdxx child = children.containsKey(path.zzbsz()) ? children.get(path.zzbsz()) : new zzdxc();
        TreeMap<zzdxa, zzdxx> updated = new TreeMap<zzdxa, zzdxx>(children);
        updated.put(path.zzbsz(), child.zzl(path.zzbta(), node));
        return new zzdxc(updated);
    }

    @Override
    public boolean zzbwm() {
        return false;
    }

    /** Visits each child with its key, in key order or, with reverse, the other way. */
    public void zza(zzdsw<zzdxx> visitor, boolean reverse) {
        for (Map.Entry<zzdxa, zzdxx> child : (reverse ? children.descendingMap() : children).entrySet()) {
            visitor.zza(child.getKey(), child.getValue());
        }
    }
}
