/*
 * Sets the theme through the Dialog constructor and the layout at once, so views can be looked up
 * right after construction.
 */
package com.sv.travel.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given theme that shows the given layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        setContentView(layoutResId);
    }
}
