// Stand-in for the maker's reward dialog (rentcomps), written for this app: explains that a
// rewarded video unlocks the action; its button hands over to the listener, which asks for the
// video.
package pt.lanretra.rentcomps.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogJustificaAdPremio {

    /** Shows the dialog at once. */
    public DialogJustificaAdPremio(Context context, String title, String summary, String buttonText,
                                   int iconRes, final MyInterface_JustificaAdPremio listener) {
        new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(summary)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick_show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
