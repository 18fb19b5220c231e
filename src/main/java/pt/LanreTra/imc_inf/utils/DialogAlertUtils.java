/*
 * Builds and immediately shows AlertDialogs, returning the shown dialog to the caller.
 * Confirmations offer two buttons and conclusions a single OK button. In both, one shared click
 * handler forwards only the positive button to the ConfirmationListner callback.
 */
package pt.LanreTra.imc_inf.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogAlertUtils {

    public interface ConfirmationListner {
        void onConfirmationListner();
    }

    public static AlertDialog showConfirmation(Context context, int mesageRes, final ConfirmationListner listener) {
        // Uses the platform's stock yes/no strings as the button labels.
        return showConfirmation(context, mesageRes, android.R.string.yes, android.R.string.no, listener);
    }

    public static AlertDialog showConfirmation(Context context, int mesageRes, int positiveRes, int nagetiveRes, final ConfirmationListner listener) {
        DialogInterface.OnClickListener handleClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // A null listener is allowed; the dialog still closes on the press, with
                        // no callback.
                        if (listener != null) {
                            listener.onConfirmationListner();
                        }
                        break;
                    // The negative button gets no callback; the builder's button handling still
                    // dismisses the dialog.
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        return new AlertDialog.Builder(context)
                .setMessage(mesageRes)
                .setPositiveButton(positiveRes, handleClick)
                .setNegativeButton(nagetiveRes, handleClick)
                .show();
    }

    /**
     * Like showConfirmation but with one positive button, so the only way to trigger the listener
     * is pressing OK.
     */
    public static AlertDialog showConclusion(Context context, int mesageRes, final ConfirmationListner listener) {
        DialogInterface.OnClickListener handleClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (listener != null) {
                            listener.onConfirmationListner();
                        }
                        break;
                }
            }
        };

        return new AlertDialog.Builder(context)
                .setMessage(mesageRes)
                .setPositiveButton("OK", handleClick)
                .show();
    }
}
