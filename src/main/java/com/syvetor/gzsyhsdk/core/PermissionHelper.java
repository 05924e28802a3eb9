package com.syvetor.gzsyhsdk.core;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.syvetor.gzsyhsdk.config.TestConfig;
import com.syvetor.gzsyhsdk.permission.PermissionListener;

/** The phone-state permission the SDK's device report uses. */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Shared by preload and request; a denial reports this code to onFailed.
     */
    private static final int REQUEST_CODE = 4301;

    public static void preload(Activity activity) {
        if (!isGranted(activity)) {
            // Asks without a listener; the answer goes to the activity's own
            // onRequestPermissionsResult.
            activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    /** Answers at once when granted (or overridden by the test settings), else once the user has answered. */
    public static void request(Activity activity, PermissionListener listener) {
        if (TestConfig.isOverridePermissionRequests || isGranted(activity)) {
            listener.onSuccess();
        } else {
            AnswerFragment fragment = new AnswerFragment();
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
            // Runs the add now so the fragment is attached before it asks; an unattached fragment
            // cannot request permissions.
            activity.getFragmentManager().executePendingTransactions();
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    private static boolean isGranted(Activity activity) {
        // Only the one permission in the list is checked.
        return activity.checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /** A fragment without a view on the asking page: it hears the user's answer to the request. */
    public static class AnswerFragment extends Fragment {
        private PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment leaves as soon as the answer comes, so each request adds and removes
            // exactly one fragment.
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty result, as when the request was cut short, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onSuccess();
            } else {
                listener.onFailed(REQUEST_CODE);
            }
        }
    }
}
