/*
 * Binds a list of NotificationModel entries to row_notification rows. Each row shows the
 * description and time text and picks a read or unread mail icon from the model's read flag. The
 * constructor also stores a BaseActivity and a request code next to the list, and positions serve
 * as both item and id.
 */
package com.ixdeno.cruisingoffduty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.BaseActivity;
import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.NotificationModel;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    Context context;
    BaseActivity baseActivity;
    LayoutInflater layoutInflater;
    List<NotificationModel> list_data;

    /**
     * The constructor always overwrites this default of 10 with the value it is given.
     */
    int REQUEST_WEB_CODE = 10;

    public NotificationAdapter(Context context, BaseActivity baseActivity, int REQUEST_WEB_CODE, List<NotificationModel> list_data) {
        this.context = context;

        this.baseActivity = baseActivity;

        this.list_data = list_data;

        // The inflater comes from the given context, so the context must be non-null.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.REQUEST_WEB_CODE = REQUEST_WEB_CODE;
    }

    @Override
    public int getCount() {
        return this.list_data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, so getItem(1) gives 1 and not a NotificationModel.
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
        view = layoutInflater.inflate(R.layout.row_notification, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.tv_description = view.findViewById(R.id.tv_description);
        holder.tv_time = view.findViewById(R.id.tv_time);
        holder.iv_icon = view.findViewById(R.id.iv_icon);

        view.setTag(holder);

        NotificationModel object = this.list_data.get(position);

        holder.tv_description.setText(object.getDescription());
        holder.tv_time.setText(object.getTime());

        // A read entry gets ic_mail_read and an unread entry gets ic_mail, so every row ends up
        // with one of the two icons.
        if (object.isIs_read()) {
            holder.iv_icon.setImageResource(R.drawable.ic_mail_read);
        } else {
            holder.iv_icon.setImageResource(R.drawable.ic_mail);
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_description, tv_time;
        ImageView iv_icon;
    }
}
