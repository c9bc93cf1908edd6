/*
 * Stand-in for the DragDropListView library (cc.solart.dragdrop), which no registry here serves:
 * told by DragDropController of each step of a tile's drag.
 */
package cc.solart.dragdrop;

import android.view.View;

public interface OnDragDropListener {
    void onDragStarted(View tile);

    void onDragHovered(View tile);

    void onDragFinished();
}
