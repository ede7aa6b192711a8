/*
 * Stores values in an ll at zzdrc paths, then visits from the root and compares the path=value
 * strings the visitor collects. The last test also checks the boolean returned by the one-argument
 * a.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class llTest {

    /**
     * The visitor records each path and node through their toString, and the order comes from the
     * tree, so the tests check with contains or against a single expected entry.
     */
    private static List<String> visit(ll tree) {
        final List<String> visited = new ArrayList<String>();
        tree.a(new zzdrc(), new zzdsx() {
            @Override
            public void zzf(zzdrc path, zzdxx node) {
                visited.add(path + "=" + node);
            }
        });
        return visited;
    }

    @Test
    public void remembersAndVisitsValuesAtPaths() {
        ll tree = new ll();
        tree.a(new zzdrc("a", "b"), new zzdxx(1));
        tree.a(new zzdrc("c"), new zzdxx(2));
        List<String> visited = visit(tree);
        assertEquals(2, visited.size());
        assertTrue(visited.contains("/a/b=1"));
        assertTrue(visited.contains("/c=2"));
    }

    @Test
    public void valueAtParentCoversItsSubtree() {
        ll tree = new ll();
        tree.a(new zzdrc("a", "b"), new zzdxx(1));
        zzdxx children = new zzdxc().zzl(new zzdrc("x"), new zzdxx(3));
        tree.a(new zzdrc("a"), children);
        tree.a(new zzdrc("a", "y"), new zzdxx(4));
        // The value stored at a covers the earlier a/b entry and takes in the later a/y, so a
        // single entry a={x=3, y=4} is expected.
        assertEquals(1, visit(tree).size());
        assertEquals("/a={x=3, y=4}", visit(tree).get(0));
    }

    @Test
    public void forgetting() {
        // The one-argument a returns false while any value remains and true once the last one is
        // gone, as the four calls below show.
        ll tree = new ll();
        zzdxx children = new zzdxc().zzl(new zzdrc("x"), new zzdxx(3)).zzl(new zzdrc("y"), new zzdxx(4));
        tree.a(new zzdrc("a"), children);
        // one child of a stored children value goes, its sibling stays
        assertFalse(tree.a(new zzdrc("a", "x")));
        assertEquals("[/a/y=4]", visit(tree).toString());

        // under a leaf value nothing is taken
        tree.a(new zzdrc("b"), new zzdxx(5));
        assertFalse(tree.a(new zzdrc("b", "z")));
        assertTrue(visit(tree).contains("/b=5"));

        // the last values leave the tree empty
        assertFalse(tree.a(new zzdrc("b")));
        assertTrue(tree.a(new zzdrc("a", "y")));
        assertEquals(0, visit(tree).size());
    }
}
