/*
 * Builds a full-screen dimmed dialog with a title bar and close button, and puts a subclass's own
 * content view into its padded container. The constructor only creates the Dialog. show() calls
 * build(), which inflates the frame and asks the subclass for getTitle() and onCreateView().
 * build() then applies the dp margins and sets the finished tree as the dialog's content.
 */
package pt.LanreTra.imc_inf.dilalog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.LanreTra.imc_inf.R;

public abstract class DialogBase {

    private Dialog mDialog = null;

    public DialogBase(@NonNull Context context){
        mDialog = new Dialog(context,android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        // ColorDrawable takes an ARGB int; alpha 0x88 over black gives the semi-transparent
        // backdrop around the frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
    }

    protected void build(){


        LayoutInflater inflater = mDialog.getLayoutInflater();
        View vrootView = inflater.inflate(R.layout.layout_dialog_fragment, null,false);

        TextView tv_title = vrootView.findViewById(R.id.tv_title);
        tv_title.setText(getTitle());
        vrootView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Margins are given in dp and multiplied by density to get pixels, e.g. 25 at density 2.0
        // gives 50 px, with the fraction dropped by the int cast.
        float scala = getContext().getResources().getDisplayMetrics().density;


        vrootView.findViewById(R.id.background).setPadding((int) (getMarginOut() * scala),(int) (getMarginOut() * scala),(int) (getMarginOut() * scala),(int) (getMarginOut() * scala));

        FrameLayout layout = vrootView.findViewById(R.id.fragContainer);

        layout.setPadding((int) (getMarginIn() * scala),(int) (getMarginIn() * scala),(int) (getMarginIn() * scala),(int) (getMarginIn() * scala));


        // The returned view is added to the container right after, so onCreateView must return a
        // view without a parent, or addView throws.
        View fragmenLayout = onCreateView(inflater,layout);

        layout.addView(fragmenLayout);

        mDialog.setContentView(vrootView);


        mDialog.setCancelable(true);
    }


    protected void show(){
        // Each call rebuilds the whole view tree and replaces the dialog's content, so the
        // subclass's onCreateView runs again on every show.
        build();
        getDialog().show();
    }

    protected int getMarginIn(){ return 4; }


    protected int getMarginOut(){
        return 25;
    }




    public Dialog getDialog(){
        return mDialog;
    }

    public Context getContext(){
        return mDialog.getContext();
    }

    protected abstract String  getTitle();
    protected abstract View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup mContainer);
}
