/*
 * Tests AdLoadDelegate as the owner of a doubly linked chain of AdLoaderNode objects, covering
 * head and tail, next and previous links, adding, removing, moving a loader to the front,
 * readiness and release. Node is a loader whose load and show do nothing, and the test fires its
 * results by hand. chain() walks from the head along next links and writes each name with its
 * previous neighbour after "<", so one list shows both directions.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.gzsyhsdk.ad.loader.base.AdLoadContext;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.core.delegate.AdLoadDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbstractAdLoaderTest {
    private final List<String> released = new ArrayList<>();

    /** A per-source loader whose load ends as the test says. */
    private class Node extends AdLoaderNode {
        final String name;

        Node(String name) {
            super(new AdLoadContext());
            this.name = name;
        }

        @Override
        public void load() {
        }

        @Override
        public void show(Activity activity, ViewGroup container) {
        }

        /**
         * Logging the name into released lets the test check the order in which release destroys
         * loaders.
         */
        @Override
        protected void destroyAd() {
            released.add(name);
        }

        void fail() {
            onFailed(new AdErrorInfo(1, "no fill"));
        }

        void succeed() {
            onLoaded();
        }
    }

    private final AdLoadDelegate group = new AdLoadDelegate(new AbstractAdLoader.LoaderParams(), "request");

    private List<String> chain() {
        List<String> names = new ArrayList<>();
        for (AdLoaderNode node = group.head; node != null; node = node.getNextAdLoader()) {
            // A chain a, b, c reads as a, b<a, c<b. A broken previous link shows up as a wrong or
            // missing name after "<".
            names.add(((Node) node).name + (node.getPreAdLoader() == null ? "" : "<" + ((Node) node.getPreAdLoader()).name));
        }
        return names;
    }

    @Test
    public void addsRemovesAndReplacesLoadersInTheChain() {
        Node a = new Node("a");
        Node b = new Node("b");
        Node c = new Node("c");
        group.addLoader(a);
        group.addLoader(b);
        group.addLoader(c);
        assertEquals(List.of("a", "b<a", "c<b"), chain());

        group.removeLoader(a);
        assertEquals(List.of("b", "c<b"), chain());

        // replaceLoader(c) is expected to move c to the head, so b, c becomes c, b, with b as the
        // tail.
        group.replaceLoader(c);
        assertEquals(List.of("c", "b<c"), chain());
        assertSame(b, group.tail);

        // Removing every loader must leave the group empty. A later add must then start a fresh
        // one-node chain with no previous link.
        group.removeLoader(b);
        group.removeLoader(c);
        assertTrue(group.isEmpty());
        group.addLoader(a);
        assertEquals(List.of("a"), chain());
    }

    /** A group that takes the loaders' results without acting on them. */
    private static class QuietGroup extends AdLoadDelegate {
        QuietGroup() {
            super(new AbstractAdLoader.LoaderParams(), "quiet");
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdLoadFailed(AdErrorInfo errorInfo) {
        }
    }

    @Test
    public void readyOnlyWithALoadedLoaderAndFinishedWhenAllWereTaken() {
        Node a = new Node("a");
        Node b = new Node("b");
        group.addLoader(a);
        group.addLoader(b);
        // Each node gets a QuietGroup, whose result callbacks do nothing, so only the nodes' own
        // state changes when results are fired.
        a.setAdLoaderGroup(new QuietGroup());
        b.setAdLoaderGroup(new QuietGroup());
        assertFalse(group.isReadyToShow());

        // A failed loader does not make the group ready, and with b not yet started the group is
        // not all started. After b starts and loads, both checks pass and b is the current loader.
        a.markStarted();
        a.fail();
        assertFalse(group.isReadyToShow());
        assertFalse(group.isAllStarted());
        b.markStarted();
        b.succeed();
        assertTrue(group.isReadyToShow());
        assertTrue(group.isAllStarted());
        assertSame(b, group.getCurrentLoader());

        // release(true) must destroy the loaders from the head, a then b, and clear the chain so
        // that tail is null.
        group.release(true);
        assertEquals(List.of("a", "b"), released);
        assertTrue(group.isEmpty());
        assertNull(group.tail);
    }
}
