/*
 * Binds a list of MenuModel entries to row_menu_cirlce rows. getCount follows the list size, and
 * getView inflates one row per position, sets the title, loads the icon through Universal Image
 * Loader and collapses rows whose show flag is not yes. The list is held by reference, so the
 * adapter sees later changes to it.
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

public class MenuCircleAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<MenuModel> list_data;
    ImageLoader imageLoader;

    public MenuCircleAdapter(Context context, List<MenuModel> list_data) {
        this.context = context;
        this.list_data = list_data;

        // The inflater comes from the given context, so the context must be non-null when the
        // adapter is built.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (null == this.imageLoader) {
            // Takes the image library's shared singleton, which every displayImage call in getView
            // uses.
            this.imageLoader = ImageLoader.getInstance();
        }
    }

    @Override
    public int getCount() {
        return this.list_data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so getItem(3) gives 3 and not the MenuModel at index 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a fresh row and ignores the incoming view, so the holder stored by
        // setTag is not read back here.
        view = layoutInflater.inflate(R.layout.row_menu_cirlce, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.lay_main = view.findViewById(R.id.lay_main);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.iv_icon = view.findViewById(R.id.iv_icon);

        view.setTag(holder);

        MenuModel object = this.list_data.get(position);

        //load the icon only when a URL is given
        if (!object.getIcon_url().equals("")) {
            this.imageLoader.displayImage(object.getIcon_url(), holder.iv_icon);
        }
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
