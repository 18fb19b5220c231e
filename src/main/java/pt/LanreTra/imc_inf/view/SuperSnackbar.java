/*
 * Shows a Snackbar whose default content is replaced by an inflated custom layout holding the
 * message text and a close button. The message is given either as a String or as a string resource
 * id.
 */
package pt.LanreTra.imc_inf.view;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import pt.LanreTra.imc_inf.R;

public class SuperSnackbar {

    public static void show(View root, Object mensagem){
        show(root, mensagem, null);
    }

    public static void show(View root, Object mensagem, Integer length){
        final String text;
        // Anything that is not a String is cast to Integer and read as a string resource id.
        if(mensagem instanceof String)  text= (String)mensagem;
        else
            text= root.getContext().getString(((Integer)mensagem).intValue());
        if(length==null){
            // Allows 3000 ms per whole 45 characters, so 100 characters gives 6000 ms. Under 45
            // characters gives 0, which equals Snackbar.LENGTH_LONG.
            length= (text.length()/45)*3000;
            Log.v("SuperSnackbar", "Partes: "+(text.length()/30));
        }
        final Snackbar snackbar= Snackbar.make(root, "", length);
        View view           = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_snackbar, null);
        // Clears the default background and padding so that only the custom layout shows.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        snackbar.getView().setPadding(0,0,0,0);
        ((ViewGroup)snackbar.getView()).removeAllViews();
        ((ViewGroup)snackbar.getView()).addView(view);
        ((TextView)view.findViewById(R.id.text)).setText(text);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the snackbar is still on screen.
                if(snackbar.isShown())
                    snackbar.dismiss();
            }
        });
        snackbar.show();
    }
}
