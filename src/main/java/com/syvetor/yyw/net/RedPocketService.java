package com.syvetor.yyw.net;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.KvStore;

/** The red-pocket page's address as the config gives it; none ("") sends the page to its default address. */
public class RedPocketService {
    public void fetchUrl(Callback<String> callback) {
        // Answers synchronously on the caller's thread. The callback must not be null.
        callback.onResult(KvStore.getInstance().getStore("yyw_red_pocket").decodeString("page_url", ""));
    }
}
