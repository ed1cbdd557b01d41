/*
 * Shows a toast at once with a custom view: white 15sp text on the toast_bg drawable, placed at
 * the bottom of the screen and raised 100 dp, converted to pixels through PublicTools.
 */
package com.sv.travel.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.tools.PublicTools;

public class ToastView {

    public static void ToastShow(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.BOTTOM, 1, PublicTools.dip2px(100));
        LinearLayout linear = new LinearLayout(context);
        linear.setBackgroundResource(R.drawable.toast_bg);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(30, 20, 30, 20);
        TextView txtView = new TextView(context);
        txtView.setTextColor(Color.WHITE);
        txtView.setTextSize(15.0f);
        txtView.setText(message);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linear.addView(txtView, lParam);
        // This call replaces the padding set above, so the bubble ends with 20 px left and right
        // and 10 px top and bottom; the earlier 30/20 values have no effect.
        linear.setPadding(20, 10, 20, 10);
        toast.setView(linear);
        toast.show();
    }

}
