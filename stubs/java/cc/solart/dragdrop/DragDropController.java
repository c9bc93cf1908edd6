/*
 * Stand-in for the DragDropListView library (cc.solart.dragdrop), which no registry here serves:
 * hands the steps of a drag on to its listeners.
 */
package cc.solart.dragdrop;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DragDropController {
    private final List<OnDragDropListener> mListeners = new ArrayList<OnDragDropListener>();

    public void addOnDragDropListener(OnDragDropListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void handleDragStarted(View tile) {
        for (OnDragDropListener listener : mListeners) {
            listener.onDragStarted(tile);
        }
    }

    void handleDragHovered(View tile) {
        for (OnDragDropListener listener : mListeners) {
            listener.onDragHovered(tile);
        }
    }

    void handleDragFinished() {
        for (OnDragDropListener listener : mListeners) {
            listener.onDragFinished();
        }
    }
}
