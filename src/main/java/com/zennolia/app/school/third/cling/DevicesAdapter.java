/*
 * Reuses the stock one-line item layout's TextView and replaces its text with each device's
 * friendly name.
 */
package com.zennolia.app.school.third.cling;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备列表：每行显示设备名称
 */
public class DevicesAdapter extends ArrayAdapter<Device> {

    public DevicesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Device device = getItem(position);
        // A null device, or one without details, shows as a blank row instead of throwing.
        view.setText(device == null || device.getDetails() == null ? "" : device.getDetails().getFriendlyName());
        return view;
    }
}
