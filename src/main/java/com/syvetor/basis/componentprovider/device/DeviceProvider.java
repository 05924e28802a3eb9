package com.syvetor.basis.componentprovider.device;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.HashUtils;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.basis.utils.DeviceUtils;

import java.util.UUID;

/** The ids of this install and this device (the device facet of ComponentManager). */
public class DeviceProvider {
    private static final String KEY_UNIQUE_ID = "device_unique_id";
    private static final DeviceProvider INSTANCE = new DeviceProvider();

    public static DeviceProvider getInstance() {
        return INSTANCE;
    }

    /** A random id made once per install and kept. */
    public synchronized String getUniqueId() {
        // Synchronized so two first calls cannot each make and store a different id. An empty
        // stored value counts as none and is replaced.
        String id = KeyValueStore.getInstance().get(KEY_UNIQUE_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            KeyValueStore.getInstance().put(KEY_UNIQUE_ID, id);
        }
        return id;
    }

    /** A stable id of the device, from its Android id. */
    public String getDeviceUidString() {
        // Lower-cased so the id reads the same whatever case the hash comes back in.
        return HashUtils.computeHash(DeviceUtils.getDeviceIdValue(AppContextHolder.getContext())).toLowerCase();
    }
}
