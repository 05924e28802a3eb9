package com.syvetor.gzsyhsdk.policy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The user agreement and the privacy policy: each opens as a page at the address the app's config sets. */
public class PolicyPages {
    private static String userAgreementUrl = "";
    private static String privacyPolicyUrl = "";

    /** Nothing to load ahead: the pages open at their addresses. */
    public static void prepare(Context context) {
    }

    /** Opens the privacy policy. */
    public static void show(Context context) {
        showPrivacyPolicy(context);
    }

    public static void showUserAgreement(Context context) {
        open(context, userAgreementUrl);
    }

    public static void showPrivacyPolicy(Context context) {
        open(context, privacyPolicyUrl);
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app handles the address.
        context.startActivity(intent);
    }
}
