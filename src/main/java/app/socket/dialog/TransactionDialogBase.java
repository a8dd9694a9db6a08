/*
 * Shows a blocking progress dialog over an activity while a transaction runs, and turns a back
 * press into a confirmation prompt. The dialog lives in one static field, so every subclass
 * instance shares it until hideProgressDialog or a failed show clears it. Choosing Ok in the
 * prompt calls the subclass's onTranscationCancelled; choosing Cancel shows the progress dialog
 * again.
 */
package app.socket.dialog;

import app.socket.logging.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.payu.socketverification.R;
import com.payu.socketverification.widgets.PayUProgressDialog;

public abstract class TransactionDialogBase {
    /**
     * Shared by all instances and built once with whatever customView is set at that moment, so a
     * view set later only takes effect after this field has been cleared.
     */
    public static PayUProgressDialog progressDialog;
    public View customView;

    public void showProgressDialog(final Activity activity) {
        Logger.log("Showing Progress Bar");
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            if (progressDialog == null) {
                progressDialog = new PayUProgressDialog(activity, customView);
            }
            // Set on every show, including on a reused dialog, so the dialog cannot cancel itself;
            // the only ways out are hideProgressDialog and the back-key path below.
            progressDialog.setCancelable(false);

            Logger.log("Progress Dialog " + progressDialog);
            // Default dialog settings are applied only when no custom view was supplied.
            if (customView == null) {
                progressDialog.setPayUDialogSettings(activity);
            }

            Logger.log("Progress Dialog showing" + progressDialog);
            // The activity is checked again because it may have begun finishing; a dialog already
            // on screen is left as it is and gets no new key listener.
            if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    if (e.getMessage() != null) {
                        Logger.log("Catched Exception " + e.getMessage());
                    }
                    // The dialog cannot be shown any more: the next show builds a new one.
                    progressDialog = null;
                    return;
                }

                // Attached after each successful show, replacing any listener set by an earlier
                // show.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Back dismisses the progress dialog and asks for confirmation; returning
                        // true for every key also swallows all other keys, so none reach the
                        // dialog's default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            showCancelDialog(activity);
                        }
                        return true;
                    }
                });
            }
        }
    }

    public View getProgressDialogCustomView() {
        return customView;
    }

    /**
     * The shared field is cleared even when nothing was dismissed, so the next showProgressDialog
     * builds a fresh dialog with the current customView.
     */
    public void hideProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void setProgressDialogCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Shown after a back press: Ok hands off to onTranscationCancelled, and Cancel goes back
     * through showProgressDialog, which reuses the dismissed shared instance because the back
     * handler did not clear it.
     */
    public final void showCancelDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.payu_network_dialog);
            builder.setCancelable(false);
            builder.setMessage("Do you really want to cancel the transaction ?");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onTranscationCancelled();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showProgressDialog(activity);
                }
            });
            builder.show();
        }
    }

    /**
     * Called when the user confirms cancellation in the prompt from showCancelDialog.
     */
    public abstract void onTranscationCancelled();
}
