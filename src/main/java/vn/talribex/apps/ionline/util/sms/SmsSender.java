package vn.talribex.apps.ionline.util.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a number and a message to the SMS app, which sends it once the user confirms.
 */
public final class SmsSender {
    private SmsSender() {
    }

    public static void send(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
