package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A node holds either a value or children. Writing a value at a node always clears children;
 * both null means an empty node.
 */
final class ll {
    private Map<zzdxa, ll> children;
    private zzdxx value;
    
    public ll() {
        this.value = null;
        this.children = null;
    }
    
    /**
     * A value here covers the whole subtree, so the visitor gets it once at path and child nodes
     * are not visited.
     */
    public final void a(final zzdrc path, final zzdsx visitor) {
        if (this.value != null) {
            visitor.zzf(path, this.value);
            return;
        }
        final zzdsw childVisitor = new ln(this, path, visitor);
        if (this.children != null) {
            for (final Map.Entry<zzdxa, ll> entry : this.children.entrySet()) {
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
            if (node.value != null) {
                node.value = node.value.zzl(path, value);
                return;
            }
            if (node.children == null) {
                node.children = new HashMap<zzdxa, ll>();
            }
            final zzdxa key = path.zzbsz();
            if (!node.children.containsKey(key)) {
                node.children.put(key, new ll());
            }
            final ll child = node.children.get(key);
            path = path.zzbta();
            node = child;
        }
        node.value = value;
        node.children = null;
    }
    
    /**
     * Returns true when this node is left empty, so the parent can drop it from its children.
     */
    public final boolean a(final zzdrc path) {
        while (!path.isEmpty()) {
            if (this.value == null) {
                if (this.children == null) {
                    return true;
                }
                final zzdxa key = path.zzbsz();
                final zzdrc rest = path.zzbta();
                if (this.children.containsKey(key) && this.children.get(key).a(rest)) {
                    this.children.remove(key);
                }
                if (this.children.isEmpty()) {
                    this.children = null;
                    return true;
                }
                return false;
            }
            // Removing below a value: either keep the value and report non-empty, or expand it
            // into child nodes and retry.
            if (this.value.zzbwm()) {
                return false;
            }
            // Expand the stored value into child nodes, then retry the removal on them.
            final zzdxc node = (zzdxc)this.value;
            this.value = null;
            node.zza(new lm(this, path), false);
        }
        this.value = null;
        this.children = null;
        return true;
    }
}
