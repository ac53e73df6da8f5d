package com.rentatix.rentatix.trackingar;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that opens the messaging app for an "sms:" or "smsto:" link, with the
 * recipients from the link and the text from its "body" parameter, if any.
 */
public final class SmsIntentFactory {

    private SmsIntentFactory() {
    }

    public static Intent createSmsIntent(final String url) {
        // sms:<recipients>?body=<text> is an opaque uri, so the query is split off by hand
        final int schemeEnd = url.indexOf(':');
        // Everything after the first colon: "sms:555?body=hi" leaves "555?body=hi". With no colon,
        // indexOf gives -1 and the whole url is kept.
        String recipients = url.substring(schemeEnd + 1);
        String body = null;
        final int queryStart = recipients.indexOf('?');
        if (queryStart >= 0) {
            body = Uri.parse("sms://x" + recipients.substring(queryStart)).getQueryParameter("body");
            recipients = recipients.substring(0, queryStart);
        }
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipients));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        return intent;
    }
}
