package pt.LanreTra.imc_inf.utils.swipController;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import pt.LanreTra.imc_inf.R;

/**
 * Swiping a row never removes it: a row let go past the button width stays open over a button.
 * Swiping right uncovers the left button ("Editar", onLeftClicked); swiping left uncovers the
 * right button ("Apagar", onRightClicked). The next touch on the list closes the open row, and a
 * tap that lifts inside the button runs its action. onDraw(Canvas) paints the button and must be
 * called from an ItemDecoration of the same list.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private static final float BUTTON_WIDTH_DP = 100;

    private final SwipeControllerActions buttonsActions;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    private RecyclerView.ViewHolder currentItemViewHolder;
    private RectF buttonInstance;
    private RecyclerView recyclerView;
    private float buttonWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeController(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // Nem distância nem velocidade completam o swipe: a linha volta sempre atrás
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attach(recyclerView);
            if (currentItemViewHolder != null && currentItemViewHolder != viewHolder) {
                currentItemViewHolder.itemView.setTranslationX(0);
            }
            currentItemViewHolder = viewHolder;
            // While the finger is down the state follows the row; once let go it stays as it was.
            if (isCurrentlyActive) {
                buttonShowedState = dX > buttonWidth ? ButtonsState.LEFT_VISIBLE
                        : (dX < -buttonWidth ? ButtonsState.RIGHT_VISIBLE : ButtonsState.GONE);
            }
            if (buttonShowedState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidth);
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -buttonWidth);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // At the end of the swipe-back the helper puts the row at 0; an open row is kept open.
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder == currentItemViewHolder && buttonShowedState != ButtonsState.GONE) {
            viewHolder.itemView.setTranslationX(buttonShowedState == ButtonsState.LEFT_VISIBLE ? buttonWidth : -buttonWidth);
        }
    }

    public void onDraw(Canvas c) {
        if (currentItemViewHolder == null || buttonShowedState == ButtonsState.GONE) {
            buttonInstance = null;
            return;
        }
        View itemView = currentItemViewHolder.itemView;
        boolean left = buttonShowedState == ButtonsState.LEFT_VISIBLE;
        buttonInstance = left
                ? new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + buttonWidth, itemView.getBottom())
                : new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());

        paint.setColor(ContextCompat.getColor(itemView.getContext(), left ? R.color.colorBlue : R.color.colorRed));
        c.drawRect(buttonInstance, paint);

        paint.setColor(ContextCompat.getColor(itemView.getContext(), R.color.colorWhite));
        paint.setTextSize(buttonWidth / 6);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(left ? "Editar" : "Apagar", buttonInstance.centerX(), buttonInstance.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    // Escuta os toques da lista (antes das linhas) enquanto uma linha estiver aberta
    private void attach(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) return;
        this.recyclerView = recyclerView;
        buttonWidth = BUTTON_WIDTH_DP * recyclerView.getResources().getDisplayMetrics().density;
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return e.getActionMasked() == MotionEvent.ACTION_DOWN && buttonShowedState != ButtonsState.GONE;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getActionMasked();
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return;

                ButtonsState state = buttonShowedState;
                boolean onButton = action == MotionEvent.ACTION_UP && buttonInstance != null && buttonInstance.contains(e.getX(), e.getY());
                int position = currentItemViewHolder.getAdapterPosition();
                currentItemViewHolder.itemView.setTranslationX(0);
                buttonShowedState = ButtonsState.GONE;
                buttonInstance = null;
                rv.invalidate();

                if (onButton && position != RecyclerView.NO_POSITION) {
                    if (state == ButtonsState.LEFT_VISIBLE) buttonsActions.onLeftClicked(position);
                    else buttonsActions.onRightClicked(position);
                }
            }
        });
    }
}
