/*
 * Stand-in for the DragDropListView library (cc.solart.dragdrop), which no registry here serves:
 * the adapter of a DragDropListView. While a tile is dragged, BLANK_ENTRY holds its place and
 * follows the finger; the drop puts the tile there and hands the new order to the listener.
 */
package cc.solart.dragdrop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cc.solart.dragdrop.DragDropListView;
import cc.solart.dragdrop.IDragEntity;
import cc.solart.dragdrop.OnDragDropListener;

public abstract class AbsTileAdapter extends BaseAdapter implements OnDragDropListener {
    public static final IDragEntity BLANK_ENTRY = new IDragEntity() {
    };

    protected Context mContext;
    protected ArrayList<IDragEntity> mDragEntries = new ArrayList<IDragEntity>();
    private final DragDropListener mDragDropListener;
    private IDragEntity mDraggedEntry;

    public interface DragDropListener {
        DragDropListView getDragDropListView();

        void onDataSetChangedForResult(ArrayList<IDragEntity> list);
    }

    public AbsTileAdapter(Context context, DragDropListener dragDropListener) {
        mContext = context;
        mDragDropListener = dragDropListener;
    }

    public void setData(List<IDragEntity> data) {
        mDragEntries = new ArrayList<IDragEntity>(data);
        notifyDataSetChanged();
    }

    protected abstract IDragEntity getDragEntity(View view);

    @Override
    public int getCount() {
        return mDragEntries.size();
    }

    @Override
    public IDragEntity getItem(int position) {
        return mDragEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onDragStarted(View tile) {
        int index = mDragEntries.indexOf(getDragEntity(tile));
        if (index >= 0) {
            mDraggedEntry = mDragEntries.get(index);
            mDragEntries.set(index, BLANK_ENTRY);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragHovered(View tile) {
        int blank = mDragEntries.indexOf(BLANK_ENTRY);
        int target = mDragEntries.indexOf(getDragEntity(tile));
        if (mDraggedEntry != null && target >= 0 && target != blank) {
            mDragEntries.remove(blank);
            mDragEntries.add(target, BLANK_ENTRY);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragFinished() {
        if (mDraggedEntry == null) {
            return;
        }
        mDragEntries.set(mDragEntries.indexOf(BLANK_ENTRY), mDraggedEntry);
        mDraggedEntry = null;
        notifyDataSetChanged();
        mDragDropListener.onDataSetChangedForResult(new ArrayList<IDragEntity>(mDragEntries));
    }
}
