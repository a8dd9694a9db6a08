package com.payu.socketverification.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Progress dialog showing the caller's custom view, or, after setPayUDialogSettings, a spinning
 * progress bar on a transparent background.
 */
public class PayUProgressDialog extends Dialog {

    public PayUProgressDialog(Context context, View customView) {
        super(context);
        // A null view leaves the dialog empty until setPayUDialogSettings supplies a progress bar.
        if (customView != null) {
            setContentView(customView);
        }
    }

    /**
     * The default look, for a dialog made without a custom view.
     */
    public void setPayUDialogSettings(Context context) {
        // Replaces any custom view set in the constructor.
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        // getWindow can be null; the background is then left as it is.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
