package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Reaches people outside the app: a phone call in the dialer.
 */
public class CallUtils {

    /** Opens the dialer with the number filled in, if the device has one. */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
