/*
 * Feeds drag-and-drop tiles to the dragdrop library, binding each entry to a TileView that reports
 * selections to one listener and remove clicks to another. An edit flag, set through setEditting,
 * shows remove icons and starts an endless wobble on each bound tile. The animators are kept in
 * list_anim so that a later bind outside edit mode can cancel them. A change to the flag shows
 * only when tiles are bound again through getView.
 */
package com.ixdeno.cruisingoffduty.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cc.solart.dragdrop.IDragEntity;
import cc.solart.dragdrop.adapter.AbsTileAdapter;

import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.view.TileView;

import java.util.ArrayList;
import java.util.List;

public class MenuPersonalAdapter extends AbsTileAdapter {

    private TileView.OnSelectedListener mListener;

    private TileView.OnRemoveListener mListenerRemove;
    /**
     * Read on every bind, and it decides both the remove icon and the wobble.
     */
    boolean is_editting = false;

    /**
     * Holds one running animator per tile bound in edit mode, and the backward loop in getView
     * empties it.
     */
    List<ObjectAnimator> list_anim = new ArrayList<>();

    public MenuPersonalAdapter(Context context,
                               DragDropListener dragDropListener,
                               TileView.OnSelectedListener listener,

                               TileView.OnRemoveListener mListenerRemove) {
        super(context, dragDropListener);
        this.mListener = listener;
        this.mListenerRemove = mListenerRemove;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TileView tile = null;

        // A recycled view is reused only when it is a TileView, and otherwise row_personal_menu is
        // inflated with no parent.
        if (null != convertView && convertView instanceof TileView) {
            tile = (TileView) convertView;
        }

        if (null == tile) {
            tile = (TileView) View.inflate(this.mContext, R.layout.row_personal_menu, null);
        }

        tile.setListener(this.mListener);
        tile.renderData(getItem(position));
        if (is_editting) {
            tile.iv_remove.setVisibility(View.VISIBLE);
        } else {
            tile.iv_remove.setVisibility(View.GONE);
        }

        // the last tile can never be removed
        if (position == mDragEntries.size() - 1) {
            tile.iv_remove.setVisibility(View.GONE);
        }

        // A bind in edit mode starts an animator only for a tile that has none running yet, so
        // a reused tile keeps the one it has.
        if (is_editting) {
            ObjectAnimator anim = null;
            for (ObjectAnimator running : list_anim) {
                if (running.getTarget() == tile) {
                    anim = running;
                }
            }
            if (anim == null) {
                anim = getAnimator(tile);
                anim.start();
                list_anim.add(anim);
            }
        } else {
            // Walking from the end lets remove(i) drop entries without shifting the ones not yet
            // visited. With 3 animators it cancels and removes indices 2, 1 and 0, and any null
            // entry stays in the list.
            for (int i = list_anim.size() - 1; i >= 0; i--) {
                if (null != list_anim.get(i)) {
                    list_anim.get(i).cancel();
                    list_anim.remove(i);
                }
            }
        }

        // A new listener replaces the old one on each bind, so a reused tile reports its current
        // position and not the one it had before.
        tile.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListenerRemove.onTileRemove(position);
            }
        });

        return tile;
    }

    public ObjectAnimator getAnimator(View view) {
        // Rotates 0 to -2 to 0 to 2 to 0 degrees in one 300 ms cycle, repeating without end until
        // cancelled. The caller starts it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, -2, 0, 2, 0);
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    @Override
    protected IDragEntity getDragEntity(final View view) {
        // The view must be a TileView, and getView only hands out TileViews.
        return ((TileView) view).getDragEntity();
    }

    public void setEditting(boolean editting) {
        is_editting = editting;
    }
}
