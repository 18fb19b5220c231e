/*
 * Activity that shows a fragment inside a dialog-styled window with a title and a close button.
 * showDialog keeps the fragment in a static field, since an Intent can't carry it, and starts the
 * activity with the title as an extra. onCreate then adds that fragment to the container. The
 * static field holds one fragment at a time, so a second showDialog before onCreate replaces the
 * first.
 */
package pt.LanreTra.imc_inf.dilalog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pt.LanreTra.imc_inf.R;
import pt.LanreTra.imc_inf.fragment.base.FragmentWorkFlow;

public class Dialog_Fragment extends FragmentActivity {

	public static Fragment fragment;
	public static String TITLE = "title";
	
	public static void showDialog(Context context, Fragment fragment, String title) {
		
		Dialog_Fragment.fragment = fragment;
		
		// A null title becomes an empty string, so the title view shows nothing.
		if (title == null)
			title = "";
		
		Intent intent = new Intent(context, Dialog_Fragment.class);
		intent.putExtra(TITLE, title);
		
		context.startActivity(intent);
		
	}

	public void dismiss() {
		
		// Clears the shared fragment and finishes, also when a recreation left it unset.
		fragment = null;
		this.finish();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_fragment);
		// The transparent window background lets the layout's own shape show as the dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		String title = getIntent().getStringExtra(TITLE);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		
		final ImageButton close = findViewById(R.id.ib_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// On a recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null)
			FragmentWorkFlow.addFragment(this, R.id.fragContainer, fragment);
	}

}
