// Stand-in for the maker's horizontal button list (droidcomps), written for this app: a
// horizontally scrolling row of item views that the subclass builds in getView; a tap on an item
// reaches the OnItemClickListener with its position and id.
package pt.lanretra.droidcomps.view.horizontalListButtons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class HorizontalListButtons extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int itemId);
    }

    private final LinearLayout row;
    private OnItemClickListener onItemClickListener;

    public HorizontalListButtons(Context context) {
        this(context, null);
    }

    public HorizontalListButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    /** The view of item position; root is the row it goes into (not attached by the subclass). */
    public abstract View getView(int position, LayoutInflater inflater, ViewGroup root);

    public abstract int getCount();

    public abstract int getItemId(int position);

    /** May be set before or after refresh(). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Rebuilds the row from getCount() and getView(). */
    public void refresh() {
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < getCount(); i++) {
            final int position = i;
            View item = getView(position, inflater, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position, getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
