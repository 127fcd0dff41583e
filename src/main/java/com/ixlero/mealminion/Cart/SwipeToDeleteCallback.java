/*
 * ItemTouchHelper callback for cart rows that allows only a leftward swipe and moves just the
 * inner card of a row rather than the whole item view. Rows of view type 0 are treated as
 * CartItemViewHolder and every other type as CartItemDesViewHolder, and each hook takes the card
 * from whichever holder it gets. Selection and drawing are applied only while the shared
 * GlobalClass.cartDataArrayList holds more than one item, so a lone cart item does not visibly
 * move.
 */
package com.ixlero.mealminion.Cart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.GlobalClass.GlobalClass;

public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private Paint mClearPaint;
    private ColorDrawable mBackground;
    private int backgroundColor;
    private Drawable deleteDrawable;
    private int intrinsicWidth;
    private int intrinsicHeight;
    Context mContext;


    /**
     * Package-private constructor, so only code in the Cart package can create it.
     */
    SwipeToDeleteCallback(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // no drag, swipe to the left only
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }


    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * The card must travel 70% of the row width before the swipe counts; if it is released
     * earlier, it snaps back.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return 0.7f;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            CardView itemView;
            // The cast assumes type 0 rows are CartItemViewHolder and every other type is
            // CartItemDesViewHolder; a holder of any other class would throw ClassCastException
            // here and in the other hooks.
            if (viewHolder.getItemViewType() == 0) {
                itemView = ((CartItemViewHolder) viewHolder).cart_item_card;
            } else {
                itemView = ((CartItemDesViewHolder) viewHolder).cart_item_card;
            }

            // With a single cart item, the card is not lifted for the swipe.
            if (GlobalClass.cartDataArrayList.size() > 1) {
                getDefaultUIUtil().onSelected(itemView);
            }
        }
    }

    /**
     * Uses the same card lookup and single-item guard as onChildDraw, but draws above the other
     * children.
     */
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        CardView itemView;
        if (viewHolder.getItemViewType() == 0) {
            itemView = ((CartItemViewHolder) viewHolder).cart_item_card;
        } else {
            itemView = ((CartItemDesViewHolder) viewHolder).cart_item_card;
        }

        if (GlobalClass.cartDataArrayList.size() > 1) {
            getDefaultUIUtil().onDrawOver(c, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        CardView itemView;
        if (viewHolder.getItemViewType() == 0) {
            itemView = ((CartItemViewHolder) viewHolder).cart_item_card;
        } else {
            itemView = ((CartItemDesViewHolder) viewHolder).cart_item_card;
        }

        // Translating only the card by dX leaves the rest of the row in place behind it; with one
        // cart item, no offset is drawn.
        if (GlobalClass.cartDataArrayList.size() > 1) {
            getDefaultUIUtil().onDraw(c, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        CardView itemView;
        if (viewHolder.getItemViewType() == 0) {
            itemView = ((CartItemViewHolder) viewHolder).cart_item_card;
        } else {
            itemView = ((CartItemDesViewHolder) viewHolder).cart_item_card;
        }

        // The reset has no item-count guard, so the card returns to its resting state whatever the
        // cart size.
        getDefaultUIUtil().clearView(itemView);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

}
