/*
 * Lists requested visits for BookMyVisitFragment, each row showing date and time, a visit type
 * label, edit and delete buttons, and a divider. The adapter is the click listener for both
 * buttons: getView stores the row position in each button's tag, and onClick uses it to hand the
 * visit back to the fragment, either for editing together with its position or for a delete
 * dialog. setList only swaps the backing list and does not call notifyDataSetChanged, so a redraw
 * has to be triggered separately.
 */
package com.app.sufalamld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.fragment.BookMyVisitFragment;
import com.app.sufalamld.modal.ClsVisit;

import java.util.ArrayList;

/**
 * It display list of requested visit.
 * 
 */
public class VisitAdapter extends BaseAdapter implements View.OnClickListener {
    ArrayList<ClsVisit> visitList = null;
    LayoutInflater inflater = null;
    BookMyVisitFragment bookMyVisitFragment = null;

    public VisitAdapter(BookMyVisitFragment fragment, Context context, ArrayList<ClsVisit> visitList) {
        this.visitList = visitList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bookMyVisitFragment = fragment;
    }

    @Override
    public int getCount() {
        return visitList.size();
    }

    @Override
    public ClsVisit getItem(int position) {

        return visitList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.memeber_list_item, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgRemove);
            holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            holder.view = convertView.findViewById(R.id.divider);
            holder.imgDelete.setOnClickListener(this);
            holder.imgEdit.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (VisitAdapter.Holder) convertView.getTag();
        }

        // Re-tagged on every bind because a recycled row would otherwise keep the position of the
        // row it showed before.
        holder.imgDelete.setTag(position);
        holder.imgEdit.setTag(position);
        holder.txtDate.setText(getItem(position).getVisitDate() + " " + getItem(position).getVisitTime());
        // Only a request text of exactly "R" selects labelRound; anything else, such as "r" or an
        // empty string, gets labelPhelob. The request text must not be null, since equals is
        // called on it.
        if (getItem(position).getRequestText().equals("R")) {
            holder.txtType.setText(R.string.labelRound);
        } else {
            holder.txtType.setText(R.string.labelPhelob);
        }
        // The divider is hidden only under the last row; with 5 visits, position 4 hides it and
        // positions 0 to 3 show it. The else branch is needed because a recycled last row may be
        // reused higher up the list.
        if (position == (getCount() - 1)) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class Holder {
        TextView txtDate = null;
        ImageView imgEdit = null;
        ImageView imgDelete = null;
        View view = null;
        TextView txtType;
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer position set on the button in getView.
        int pos = (Integer) view.getTag();
        switch (view.getId()) {
        case R.id.imgEdit:
            // The position is passed along with the visit so the fragment can tell which list
            // entry is being edited.
            bookMyVisitFragment.setVisit(getItem(pos), pos);
            break;

        case R.id.imgRemove:
            bookMyVisitFragment.deleteVisitDialog(getItem(pos));
            break;
        }
    }

    /**
     * Set list of visit to the adapter
     * 
     * @param visitList
     */
    public void setList(ArrayList<ClsVisit> visitList) {
        // Replaces the reference only; the old list is not modified.
        this.visitList = visitList;
    }
}
