/*
 * Binds ClsReport entries to report_list_item rows showing date, lab id and patient name, with two
 * image buttons per row. The adapter is itself the click listener for both buttons: getView tags
 * each button with its row position, and onClick reads that tag back to find the report. The
 * text-report button opens ActivityFullTextReportList with the report's text message, while the
 * report button calls back into ActivityReportList, so the context passed in must be that
 * activity.
 */
package com.app.sufalamld.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.activityreportlisty.ActivityFullTextReportList;
import com.app.sufalamld.activityreportlisty.ActivityReportList;
import com.app.sufalamld.modal.ClsReport;

import java.util.ArrayList;

/**
 * Report list adapter is used to display report and text report of member.
 * 
 */
public class ReportListAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<ClsReport> reportList = null;
    private LayoutInflater inflater = null;
    /**
     * Used both to start activities and, in onClick, cast to ActivityReportList.
     */
    private Context context = null;

    public ReportListAdapter(Context context, ArrayList<ClsReport> reportList) {
        this.context = context;
        this.reportList = reportList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reportList.size();
    }

    @Override
    public ClsReport getItem(int position) {
        return reportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Listeners and view lookups happen only when a row is first inflated; recycled rows bring
        // them along through the Holder stored in the view tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.report_list_item, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtLabId = (TextView) convertView.findViewById(R.id.txtLabId);
            holder.txtPatientName = (TextView) convertView.findViewById(R.id.txtPatientName);
            holder.imgViewReport = (ImageView) convertView.findViewById(R.id.imgReport);
            holder.imgViewTextReport = (ImageView) convertView.findViewById(R.id.imgReportText);
            holder.imgViewReport.setOnClickListener(this);
            holder.imgViewTextReport.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ReportListAdapter.Holder) convertView.getTag();
        }
        
        // Positions are re-tagged on every bind because recycled buttons would otherwise point at
        // their old row; a view first bound at position 2 and reused for position 9 gets tag 9
        // here.
        holder.imgViewReport.setTag(position);
        holder.imgViewTextReport.setTag(position);
        ClsReport clsReport = getItem(position);
        holder.txtDate.setText(clsReport.getDate());
        holder.txtLabId.setText(clsReport.getLabId());
        holder.txtPatientName.setText(clsReport.getPatientName());
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in getView, so this unboxing depends on the clicked view
        // being one of the two row buttons.
        int pos = (Integer) view.getTag();
        
        switch (view.getId()) {
        case R.id.imgReportText:
            Intent intent = new Intent(context, ActivityFullTextReportList.class);
            intent.putExtra("reportList", getItem(pos).getTextMessage());
            context.startActivity(intent);
            break;

        case R.id.imgReport:
            // Both the report id and the lab id go to the activity's getReportUrl.
            ClsReport clsReport = getItem(pos);
            ((ActivityReportList)context).getReportUrl(clsReport.getReportId(), clsReport.getLabId());
            break;
        }
    }

    /**
     * Caches the views found once per inflated row so each later bind only writes texts and tags.
     */
    private class Holder {
        TextView txtDate = null;
        TextView txtLabId = null;
        TextView txtPatientName = null;
        ImageView imgViewReport = null;
        ImageView imgViewTextReport = null;
    }
}
