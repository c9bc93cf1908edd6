/*
 * Stand-in for the DragDropListView library (cc.solart.dragdrop), which no registry here serves:
 * a working grid of tiles. A drag whose local state is "FAVORITE_TILE" picks up the tile under the
 * finger, moves over the other tiles and drops; the controller tells the adapter each step, and the
 * overlay shows the picked-up tile under the finger.
 */
package cc.solart.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

public class DragDropListView extends GridView {
    private static final String DRAG_TILE = "FAVORITE_TILE";

    private final DragDropController mDragDropController = new DragDropController();
    private ImageView mDragShadowOverlay;
    private int mTouchX, mTouchY;

    public DragDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropController getDragDropController() {
        return mDragDropController;
    }

    public void setDragShadowOverlay(ImageView overlay) {
        mDragShadowOverlay = overlay;
    }

    /**
     * A drag starts from a long press, so the last touch down tells which tile it picks up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = (int) ev.getX();
            mTouchY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (!DRAG_TILE.equals(event.getLocalState())) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                View tile = tileAt(mTouchX, mTouchY);
                if (tile == null) {
                    return false;
                }
                showOverlay(tile);
                mDragDropController.handleDragStarted(tile);
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                moveOverlay((int) event.getX(), (int) event.getY());
                View hovered = tileAt((int) event.getX(), (int) event.getY());
                if (hovered != null) {
                    mDragDropController.handleDragHovered(hovered);
                }
                return true;
            case DragEvent.ACTION_DROP:
            case DragEvent.ACTION_DRAG_ENDED:
                if (mDragShadowOverlay != null) {
                    mDragShadowOverlay.setVisibility(View.GONE);
                }
                mDragDropController.handleDragFinished();
                return true;
            default:
                return true;
        }
    }

    private View tileAt(int x, int y) {
        int position = pointToPosition(x, y);
        return position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    }

    private void showOverlay(View tile) {
        if (mDragShadowOverlay == null || tile.getWidth() == 0 || tile.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(bitmap));
        mDragShadowOverlay.setImageBitmap(bitmap);
        mDragShadowOverlay.setVisibility(View.VISIBLE);
        moveOverlay(mTouchX, mTouchY);
    }

    private void moveOverlay(int x, int y) {
        if (mDragShadowOverlay != null && mDragShadowOverlay.getDrawable() != null) {
            mDragShadowOverlay.setX(getX() + x - mDragShadowOverlay.getDrawable().getIntrinsicWidth() / 2);
            mDragShadowOverlay.setY(getY() + y - mDragShadowOverlay.getDrawable().getIntrinsicHeight() / 2);
        }
    }
}
