// Stand-in for the maker's options popup (rentcomps), written for this app: a PopupWindow under
// the anchor listing a menu resource's items; a tap closes it and hands the caller's listener a
// view whose id is the item's id.
package pt.lanretra.rentcomps.optionsPopUpList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

public class OptionsPopupWindow {

    /** onDismiss may be null. */
    public static PopupWindow openPopup(View anchor, int menuRes, final View.OnClickListener listener,
                                        PopupWindow.OnDismissListener onDismiss) {
        Context context = anchor.getContext();
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(menuRes);
        Menu menu = popupMenu.getMenu();

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                    listener.onClick(view);
                }
            });
            list.addView(row);
        }

        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setElevation(padding / 2f);
        popup.setOnDismissListener(onDismiss);
        popup.showAsDropDown(anchor);
        return popup;
    }
}
