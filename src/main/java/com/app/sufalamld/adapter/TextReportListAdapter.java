/*
 * Shows the result lines of a text report, one row per ClsTextMessage with test name, result
 * value, unit and reference range. Rows follow the view-holder pattern: the views are looked up
 * once when a row is inflated, and each bind only writes the four texts. There is no click
 * handling, and the list passed to the constructor is read directly rather than copied.
 */
package com.app.sufalamld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.modal.ClsTextMessage;

import java.util.ArrayList;

/**
 * It display the report in the form of text.
 * 
 */
public class TextReportListAdapter extends BaseAdapter {
    private ArrayList<ClsTextMessage> reportList = null;
    private LayoutInflater inflater = null;

    public TextReportListAdapter(Context context, ArrayList<ClsTextMessage> reportList) {
        this.reportList = reportList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public ClsTextMessage getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated and its views found here; a recycled row brings its Holder
        // through the tag instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.text_report_list_item, null);
            holder.txtTestName = (TextView) convertView.findViewById(R.id.txtTestName);
            holder.txtResultValue = (TextView) convertView.findViewById(R.id.txtResultValue);
            holder.txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);
            holder.txtRange = (TextView) convertView.findViewById(R.id.txtReferenceRange);
            convertView.setTag(holder);
        } else {
            holder = (TextReportListAdapter.Holder) convertView.getTag();
        }

        // All four fields are rewritten on every bind so a reused row never keeps values from a
        // previous entry.
        ClsTextMessage clsReport = getItem(position);
        holder.txtTestName.setText(clsReport.getTestName());
        holder.txtResultValue.setText(clsReport.getResultValue());
        holder.txtUnit.setText(clsReport.getUnit());
        holder.txtRange.setText(clsReport.getReferenceRange());
        return convertView;
    }

    /**
     * One Holder per inflated row, stored as that row's tag.
     */
    private class Holder {
        TextView txtTestName = null;
        TextView txtResultValue = null;
        TextView txtUnit = null;
        TextView txtRange = null;
    }
}
