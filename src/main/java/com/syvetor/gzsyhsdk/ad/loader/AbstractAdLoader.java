/*
 * Manages a group of ad loader nodes kept in a doubly linked list, while subclasses decide how the
 * first and later nodes load and how a loaded ad is shown. The two async start methods run on a
 * background runner. Each skips a node that is already load-called, marks it started, calls the
 * subclass hook and then sets the load-called flag. Nodes are appended, unlinked, or moved to the
 * head, and each node added or moved is pointed back at this group. Readiness and all-started
 * checks scan the list from head to tail.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import android.app.Activity;

import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.gzsyhsdk.loader.AdLoaderCallback;
import com.syvetor.gzsyhsdk.loader.AdLoader;
import com.syvetor.gzsyhsdk.core.adsource.error.AdErrorInfo;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;

public abstract class AbstractAdLoader implements AdLoaderCallback {
    // Loaders form a doubly linked list from head to tail.
    protected AdLoaderNode head;
    protected AdLoaderNode tail;
    protected LoaderParams loaderParams;
    protected boolean destroyed;
    protected boolean finished;


    public abstract AdLoaderNode getCurrentLoader();

    public abstract void show(Activity activity);

    public abstract void loadFirstLoader(AdLoaderNode adLoader);

    public abstract void tryNextLoader(AdErrorInfo adErrorInfo);

    public abstract void startLoading();

    public abstract void loadNextLoader(AdLoaderNode loader);

    public AbstractAdLoader(LoaderParams params) {
        this.loaderParams = params;
    }

    public void startNextLoaderAsync(AdLoaderNode adLoader) {
        BackgroundRunner.execute(() -> {
            startNextLoader(adLoader);
        });
    }

    /**
     * The node is marked started before the hook so isAllStarted counts it while it loads. The
     * flag set afterwards makes later calls for the same node return at once.
     */
    private void startNextLoader(AdLoaderNode adLoader) {
        if (adLoader.isLoadCalled()) {
            return;
        }
        adLoader.markStarted();
        loadNextLoader(adLoader);
        adLoader.setLoadCalled(true);
    }

    public void startFirstLoaderAsync(AdLoaderNode adLoader) {
        BackgroundRunner.execute(() -> {
            startFirstLoader(adLoader);
        });
    }

    private void startFirstLoader(AdLoaderNode adLoader) {
        if (adLoader.isLoadCalled()) {
            return;
        }
        adLoader.markStarted();
        loadFirstLoader(adLoader);
        adLoader.setLoadCalled(true);
    }

    /**
     * Walks from the head first, so a node that is not in this list leaves it unchanged. Example:
     * removing B from A<->B<->C links A straight to C.
     */
    public void removeLoader(AdLoaderNode adLoader) {
        AdLoaderNode loader = head;
        while (loader != null && loader != adLoader) {
            loader = loader.getNextAdLoader();
        }
        if (loader == null) {
            return;
        }
        // A head with no successor means this was the only node, so tail is cleared too and the
        // list becomes empty.
        if (loader == head) {
            head = loader.getNextAdLoader();
            if (head != null) {
                head.setPreAdLoader(null);
            } else {
                tail = null;
            }
        } else if (loader == tail) {
            tail = loader.getPreAdLoader();
            loader.getPreAdLoader().setNextAdLoader(null);
        } else {
            loader.getPreAdLoader().setNextAdLoader(loader.getNextAdLoader());
            loader.getNextAdLoader().setPreAdLoader(loader.getPreAdLoader());
        }
        // The detached node's links are cleared so it can be appended again or moved to the head
        // without dragging old neighbours along.
        loader.setPreAdLoader(null);
        loader.setNextAdLoader(null);

    }

    /**
     * Expects a node with no links, such as a new or removed one. Tail is non-null whenever head
     * is, because both are set together.
     */
    public void addLoader(AdLoaderNode adLoader) {
        if (head == null) {
            head = adLoader;
        } else {
            tail.setNextAdLoader(adLoader);
            adLoader.setPreAdLoader(tail);
        }
        tail = adLoader;
        adLoader.setAdLoaderGroup(this);
    }

    public boolean isEmpty() {
        return head == null;
    }

    /**
     * A finished group never reports ready. Otherwise a single node that is loaded and not failed
     * is enough.
     */
    public boolean isReadyToShow() {
        AdLoaderNode loader;
        if (finished) {
            return false;
        }
        for (loader = head; loader != null; loader = loader.getNextAdLoader()) {
            if (loader.isLoaded() && !loader.isFailed()) {
                return true;
            }
        }
        return false;
    }


    public void destroy() {
        release(true);
    }

    /**
     * Returns true for an empty list, since no node is left unstarted.
     */
    public boolean isAllStarted() {
        AdLoaderNode loader = head;
        while (loader != null) {
            if (loader.isStarted()) {
                loader = loader.getNextAdLoader();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * With false, the list is only forgotten and the nodes are left alone. With true, destroyChain
     * is called on the head node alone before the list is forgotten.
     */
    public void release(boolean isDestroy) {
        AdLoaderNode loader = head;
        if (loader == null) {
            return;
        }
        if (isDestroy) {
            loader.destroyChain();
        }
        head = null;
        tail = null;
    }

    protected  void onLoaderReplaced(AdLoaderNode adLoader) {
        // The retry is counted against this request's id on the shared loader.
        loaderParams.loader.incrementRetry(loaderParams.requestId);
    }

    /**
     * Moves a node to the front. Example: replacing C in A<->B<->C gives C<->A<->B, and
     * removeLoader has already made B the tail.
     */
    public void replaceLoader(AdLoaderNode adLoader) {
        if (adLoader == head) {
            return;
        }
        removeLoader(adLoader);
        if (head != null) {
            head.setPreAdLoader(adLoader);
            adLoader.setNextAdLoader(head);
        }
        head = adLoader;
        adLoader.setAdLoaderGroup(this);
    }

    protected boolean isHeadFailedAndLoaded() {
        return head != null && head.isFailed() && head.isLoaded();
    }

    public static class LoaderParams {
        public AdLoaderCallback callback;
        public String requestId;
        public AdLoader loader;

    }
}
