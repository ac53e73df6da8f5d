/*
 * Builds Android intents for sharing a channel subscribe link. createShareLinkIntent makes the
 * link from the share scheme and host string resources and the given id. createShareIntent then
 * wraps the link for the chosen channel type: 1 e-mail, 2 SMS, 3 Twitter, 4 Facebook.
 */
package com.rentatix.rentatix2.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.ChannelLinkBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public final class ShareIntents
{
  public static Intent createShareLinkIntent(String id, Context context, int type)
    throws UnsupportedEncodingException, MalformedURLException
  {
    String subFeedLink = new ChannelLinkBuilder(context.getString(R.string.rentatix_share_link_scheme), context.getString(R.string.rentatix_share_link_host)).buildSubscribeUrl(id).toString();
    return createShareIntent(subFeedLink, context, type);
  }

  public static Intent createShareIntent(String subFeedLink, Context context, int type) throws UnsupportedEncodingException, MalformedURLException
  {
    Intent intent = null;
    String message = null;

    // Any other type matches no case, and the method returns null.
    switch(type)
    {
        case 3: // twitter
          // Only the tweet text is URL-encoded as UTF-8; the link is appended to the query
          // unchanged.
          message =
              "http://www.twitter.com/share/?text=" +
              URLEncoder.encode(context.getString(R.string.rentatix_share_tweet_message), "UTF-8") +
              "!&url=" +
              subFeedLink +
              "&via=sampleapp";

          intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(message));

          break;
        case 4: // facebook
          // The link is appended unencoded as the u parameter of the sharer address.
          message = "http://www.facebook.com/sharer.php?u=" + subFeedLink;

          intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(message));

          break;
        case 1: // e-mail
          // The link is the single argument to the e-mail body pattern taken from resources.
          message = String.format(context.getString(R.string.rentatix_share_email_message), subFeedLink);

          intent = new Intent(android.content.Intent.ACTION_SEND);
          intent.setType("plain/text");
          intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.rentatix_share_email_subject));
          intent.putExtra(android.content.Intent.EXTRA_TEXT, message);

          break;
        case 2: // sms
          message = context.getString(R.string.rentatix_share_sms_message) + " " + subFeedLink;

          // The SMS intent carries its text in the sms_body extra rather than in a data address.
          intent = new Intent(android.content.Intent.ACTION_VIEW);
          intent.setType("vnd.android-dir/mms-sms");
          intent.putExtra("sms_body",  message);
          intent.putExtra("exit_on_sent", true);

          break;
    }

    // The share screen opens without a transition animation.
    if (intent != null)
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    return intent;
  }
}
