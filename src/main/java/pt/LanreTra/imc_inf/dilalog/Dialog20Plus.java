/*
 * Shows a cancelable dialog with no title bar whose only content is the maiores_de20 layout; the
 * dialogs below open it when an age reaches 240 months.
 */
package pt.LanreTra.imc_inf.dilalog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import pt.LanreTra.imc_inf.R;

public class Dialog20Plus {
	
	public static void show(final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.maiores_de20);
		dialog.setCancelable(true);
		
		dialog.show();

	}

}
