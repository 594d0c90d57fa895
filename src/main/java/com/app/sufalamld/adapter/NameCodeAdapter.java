/*
 * Feeds a spinner from a list of ClsCodeName entries, showing only each entry's name in a
 * simple_spinner_item row, while the whole entry, code included, stays reachable through getItem.
 */
package com.app.sufalamld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.modal.ClsCodeName;

import java.util.ArrayList;

/**
 * NameCode adapter is used to display name and code in spinner
 * 
 */
public class NameCodeAdapter extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater inflater = null;
    /**
     * Held by reference, since the constructor assigns the caller's list directly, so later
     * changes to that list show up here once the spinner redraws.
     */
    private ArrayList<ClsCodeName> codeNameList = null;

    public NameCodeAdapter(Context context, ArrayList<ClsCodeName> nameCodeList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        codeNameList = nameCodeList;
    }

    @Override
    public int getCount() {
        return codeNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return codeNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a null convertView needs inflating, since a recycled row already holds the layout;
        // the text is set on every call because a reused row still shows its earlier entry's name.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.simple_spinner_item, null);
        }
        TextView txtCodeName = (TextView) rowView.findViewById(R.id.text1);
        txtCodeName.setText(codeNameList.get(position).getName());
        return rowView;
    }
}
