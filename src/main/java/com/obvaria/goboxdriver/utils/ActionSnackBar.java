package com.obvaria.goboxdriver.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class ActionSnackBar {

    /**
     * Shows the message in a long Snackbar attached to the given view.
     */
    public void show(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
