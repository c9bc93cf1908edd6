/*
 * Binds a list of SearchModel results to row_search rows, copying each result's title, description
 * and link into three text views. getCount follows the list size, and getView builds a fresh row
 * for each position. The list is kept by reference.
 */
package com.ixdeno.cruisingoffduty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.SearchModel;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<SearchModel> list_data;

    public SearchAdapter(Context context, List<SearchModel> list_data) {
        this.context = context;

        this.list_data = list_data;

        // The inflater comes from the given context, so the context must be non-null.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.list_data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, so getItem(4) gives 4 and not a SearchModel.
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
        view = layoutInflater.inflate(R.layout.row_search, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.tv_description = view.findViewById(R.id.tv_description);
        holder.tv_title = view.findViewById(R.id.tv_title);
        holder.tv_link = view.findViewById(R.id.tv_link);

        view.setTag(holder);

        SearchModel model = this.list_data.get(position);

        holder.tv_description.setText(model.getDescription());
        holder.tv_title.setText(model.getTitle());
        // The link is shown as plain text, and this adapter sets no click handling on it.
        holder.tv_link.setText(model.getLink());

        return view;
    }

    private class ViewHolder {
        TextView tv_description, tv_title, tv_link;
    }
}
