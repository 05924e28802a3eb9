package com.syvetor.basis.componentprovider;

import com.syvetor.basis.utils.KvStore;

/** Whether the user accepted the privacy policy and granted the app's permissions; both kept in the store. */
public class PrivacyService {
    private static final String STORE = "privacy";
    private static final String KEY_ACCEPTED = "privacy_accepted";
    private static final String KEY_GRANTED = "permission_granted";

    public boolean isPrivacyAccepted() {
        // Stored as the text true or false. A missing key or any other text reads false.
        return Boolean.parseBoolean(KvStore.getDefault().getStore(STORE).decodeString(KEY_ACCEPTED, "false"));
    }

    public boolean isPermissionGranted() {
        return Boolean.parseBoolean(KvStore.getDefault().getStore(STORE).decodeString(KEY_GRANTED, "false"));
    }

    public void setPrivacyAccepted(boolean accepted) {
        // Written as "true"/"false" text, the form the getters parse.
        KvStore.getDefault().getStore(STORE).encode(KEY_ACCEPTED, String.valueOf(accepted));
    }
}
