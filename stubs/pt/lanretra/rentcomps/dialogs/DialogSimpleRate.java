// Stand-in for the maker's rate prompt (rentcomps), written for this app: every TURN-th call asks
// the user to rate the app in the store, until the user rates it or declines for good. The count
// and the answer are kept in SharedPreferences.
package pt.lanretra.rentcomps.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import pt.lanretra.rentcomps.utils.UtilsMarcket;

public class DialogSimpleRate {

    public static final String PREFS = "rentcomps_rate";
    public static final int TURN = 5;
    private static final String COUNT = "count";
    private static final String DONE = "done";

    /** Counts this call; returns true when the prompt was shown now. */
    public static boolean show(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONE, false)) {
            return false;
        }
        int count = prefs.getInt(COUNT, 0) + 1;
        if (count < TURN) {
            prefs.edit().putInt(COUNT, count).apply();
            return false;
        }
        prefs.edit().putInt(COUNT, 0).apply();
        new AlertDialog.Builder(context)
                .setTitle("Avaliar a aplicação")
                .setMessage("Está a gostar da aplicação? Deixe a sua avaliação na loja, ajuda-nos muito.")
                .setPositiveButton("Avaliar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                        UtilsMarcket.openAppInStore(context);
                    }
                })
                .setNeutralButton("Mais tarde", null)
                .setNegativeButton("Não, obrigado", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                    }
                })
                .show();
        return true;
    }
}
