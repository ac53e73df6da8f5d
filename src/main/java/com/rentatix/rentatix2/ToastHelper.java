/*
 * Builds a long toast from the app's custom layout, with the message in its text view near the
 * bottom of the screen; the caller must call show.
 */
package com.rentatix.rentatix2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.views.GothamTextView;

public final class ToastHelper {
   public static Toast makeToast(Context context, CharSequence message) {
      
      Toast toast = new Toast(context);

      View custToast =
         ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rentatix_custom_toast, null);
      
      GothamTextView text = (GothamTextView) custToast.findViewById(R.id.rentatix_toast_text);
      text.setText(message);
      
      // Bottom gravity with a y offset of 100 pixels lifts the toast above the screen's bottom
      // edge.
      toast.setGravity(Gravity.BOTTOM, 0, 100);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.setView(custToast);

      return toast;
   }
}
