/*
 * A drag-and-drop tile that shows one menu entry, with an icon, a title and a remove icon.
 * renderData binds an IDragEntity to the tile's child views, which onFinishInflate looks up, so it
 * needs to run after inflation. A tap sends the entity to the OnSelectedListener. A long press
 * starts a drag, except on the reset tile, and then reports the long selection. A null or blank
 * entry hides the tile but keeps its space.
 */
package com.ixdeno.cruisingoffduty.view;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.solart.dragdrop.IDragEntity;
import cc.solart.dragdrop.adapter.AbsTileAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.MenuModel;

public class TileView extends LinearLayout {
	private static final String TAG = TileView.class.getSimpleName();
	/**
	 * Every drag uses this shared empty clip. The drop side tells a tile drag apart by the
	 * "FAVORITE_TILE" local state passed to startDrag.
	 */
	private static final ClipData EMPTY_CLIP_DATA = ClipData.newPlainText("", "");
	
	Context context;
	protected OnSelectedListener mListener;

    LinearLayout lay_main;
    TextView tv_title;
    ImageView iv_icon;
    public ImageView iv_remove;
    ImageLoader imageLoader;
	
	private IDragEntity mIDragEntity;
    					   
	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// ImageLoader.getInstance() returns the shared loader, which needs to be configured
		// elsewhere before displayImage runs.
		if(imageLoader == null) imageLoader = ImageLoader.getInstance();

		lay_main = (LinearLayout)findViewById(R.id.lay_main);
		tv_title = (TextView)findViewById(R.id.tv_title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_remove = (ImageView) findViewById(R.id.iv_remove);

        setOnClickListener(createClickListener());
        
		setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

            	MenuModel menu_model = (MenuModel) mIDragEntity;
            	// the reset tile cannot be dragged
            	if (!menu_model.getTitle().equals(context.getString(R.string.reset))) {
            		v.startDrag(EMPTY_CLIP_DATA, new View.DragShadowBuilder(v), "FAVORITE_TILE", 0);
            	}
                
                // The listener hears about a long press even for the reset tile, which never
                // starts a drag.
                if(mListener != null) {
                    mListener.onTileLongSelected(mIDragEntity);
                }
                
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
	}		
	
	protected OnClickListener createClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onTileSelected(mIDragEntity);
		        }
			}
		};
	}
	
	public IDragEntity getDragEntity() {
        return mIDragEntity;
    }

	public void renderData(IDragEntity data) {
        mIDragEntity = data;
        // BLANK_ENTRY marks an empty slot. It is made INVISIBLE, not GONE, so the grid keeps that
        // slot's space.
        if (mIDragEntity != null && mIDragEntity != AbsTileAdapter.BLANK_ENTRY) {
        	if (mIDragEntity instanceof MenuModel) {
        		MenuModel menu_model = (MenuModel) mIDragEntity;
        		// With an empty icon url, iv_icon is cleared of the image a reused tile held.
        		if (!menu_model.getIcon_url().equals("")) {
        			imageLoader.displayImage(menu_model.getIcon_url(), iv_icon);
        		} else {
        			imageLoader.cancelDisplayTask(iv_icon);
        			iv_icon.setImageDrawable(null);
        		}
        		tv_title.setText(menu_model.getTitle());
        		// The show flag is matched case-insensitively against "yes". Any other value hides
        		// lay_main, but the tile itself stays VISIBLE.
        		if (menu_model.getShow().toLowerCase().equals("yes")) {
        			lay_main.setVisibility(View.VISIBLE);
        		}
        		else {
        			lay_main.setVisibility(View.GONE);
        		}
        	}
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
	
	public void setListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSelectedListener {
    	void onTileSelected(IDragEntity entity);
        void onTileLongSelected(IDragEntity entity);
    }
    
    public interface OnRemoveListener {
        void onTileRemove(int position);
    }
}
