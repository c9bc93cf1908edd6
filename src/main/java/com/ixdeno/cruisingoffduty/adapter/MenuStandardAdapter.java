/*
 * Binds a list of MenuModel entries to row_menu_standard rows. getCount follows the list size, and
 * getView inflates one row per position, sets the title, loads the icon through Universal Image
 * Loader and collapses rows whose show flag is not yes. Positions serve as both item and id.
 */
package com.ixdeno.cruisingoffduty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.MenuModel;

import java.util.List;

public class MenuStandardAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<MenuModel> list_data;
    ImageLoader imageLoader;

    public MenuStandardAdapter(Context context, List<MenuModel> list_data) {
        this.context = context;

        this.list_data = list_data;

        // The inflater comes from the given context, so the context must be non-null at
        // construction.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (null == this.imageLoader) {
            // Uses the image library's shared singleton for every row.
            this.imageLoader = ImageLoader.getInstance();
        }
    }

    @Override
    public int getCount() {
        return this.list_data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, so getItem(2) gives 2 and not a MenuModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new row, and the passed-in view is not reused.
        view = layoutInflater.inflate(R.layout.row_menu_standard, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.lay_main = view.findViewById(R.id.lay_main);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.iv_icon = view.findViewById(R.id.iv_icon);

        view.setTag(holder);

        MenuModel object = this.list_data.get(position);

        // The icon URL goes to the loader whatever its value.
        this.imageLoader.displayImage(object.getIcon_url(), holder.iv_icon);
        holder.tv_title.setText(object.getTitle());

        //hide the row unless show is "yes"
        if (object.getShow().toLowerCase().equals("yes")) {
            holder.lay_main.setVisibility(View.VISIBLE);
        } else {
            holder.lay_main.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        LinearLayout lay_main;
        TextView tv_title;
        ImageView iv_icon;
    }
}
