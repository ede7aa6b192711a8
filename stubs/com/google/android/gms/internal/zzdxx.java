package com.google.android.gms.internal;

/**
 * Small replacement for the Firebase Database node (not served). This class is a leaf that holds
 * one value; zzdxc is the node with children.
 */
public class zzdxx {

    private final Object value;

    public zzdxx(Object value) {
        this.value = value;
    }

    /** The node with node set at path: a leaf holds no children, so it gives way to them. */
    public zzdxx zzl(zzdrc path, zzdxx node) {
        return path.isEmpty() ? node : new zzdxc().zzl(path, node);
    }

    /** True for a leaf, which can't be split into children. */
    public boolean zzbwm() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
