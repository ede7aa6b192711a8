package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A node holds either a value in a or children in b. Writing a value at a node always clears b;
 * both null means an empty node.
 */
final class ll {
    private Map<zzdxa, ll> b;
    private zzdxx a;
    
    public ll() {
        this.a = null;
        this.b = null;
    }
    
    /**
     * A value here covers the whole subtree, so the visitor gets it once at path and child nodes
     * are not visited.
     */
    public final void a(final zzdrc path, final zzdsx visitor) {
        if (this.a != null) {
            visitor.zzf(path, this.a);
            return;
        }
        final zzdsw childVisitor = new ln(this, path, visitor);
        if (this.b != null) {
            for (final Map.Entry<zzdxa, ll> entry : this.b.entrySet()) {
                childVisitor.zza(entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * A value found partway down absorbs the write through zzl and no children are added below it.
     * Reaching the end of path replaces the whole subtree.
     */
    public final void a(zzdrc path, final zzdxx value) {
        ll node = this;
        while (!path.isEmpty()) {
            if (node.a != null) {
                node.a = node.a.zzl(path, value);
                return;
            }
            if (node.b == null) {
                node.b = new HashMap<zzdxa, ll>();
            }
            final zzdxa key = path.zzbsz();
            if (!node.b.containsKey(key)) {
                node.b.put(key, new ll());
            }
            final ll child = node.b.get(key);
            path = path.zzbta();
            node = child;
        }
        node.a = value;
        node.b = null;
    }
    
    /**
     * Returns true when this node is left empty, so the parent can drop it from b.
     */
    public final boolean a(final zzdrc path) {
        while (!path.isEmpty()) {
            if (this.a == null) {
                if (this.b == null) {
                    return true;
                }
                final zzdxa key = path.zzbsz();
                final zzdrc rest = path.zzbta();
                if (this.b.containsKey(key) && this.b.get(key).a(rest)) {
                    this.b.remove(key);
                }
                if (this.b.isEmpty()) {
                    this.b = null;
                    return true;
                }
                return false;
            }
            // Removing below a value: either keep the value and report non-empty, or expand it
            // into child nodes and retry.
            if (this.a.zzbwm()) {
                return false;
            }
            // Expand the stored value into child nodes, then retry the removal on them.
            final zzdxc node = (zzdxc)this.a;
            this.a = null;
            node.zza(new lm(this, path), false);
        }
        this.a = null;
        this.b = null;
        return true;
    }
}
