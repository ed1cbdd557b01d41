/*
 * Builds, without showing, a dialog from the dialog_two_button layout with the given title and
 * message, styled with custom_dialog_dim_enabled and with no window title bar.
 */
package com.sv.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.tools.PublicTools;

public class ReviewDialog {

    public static Dialog getTwoBtnDialog(Context activity, String title,String msg) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_dim_enabled);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_two_button, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(msg);

        // Width is twelve thirteenths of the x value PublicTools reports, in integer math. For
        // example, 1080 × 12 / 13 = 996 pixels. The height wraps the content.
        int width = PublicTools.getDisplayMetrics().x * 12 / 13;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

}
