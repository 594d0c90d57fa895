/*
 * Shows the member list it was given as list rows, and holds the same ArrayList reference as
 * ActivityCreateMemeber. Each row shows the name and "birth date (age, gender)". The adapter is
 * the click listener for every row's edit and remove icons. It reads the row position stored in
 * the icon's tag and hands the member at that index to setMember or deleteMemberDialog on the
 * activity.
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
import com.app.sufalamld.activityaddmember.ActivityCreateMemeber;
import com.app.sufalamld.modal.ClsMember;

import java.util.ArrayList;

/**
 * It display list of member with edit and remove buttons.
 * 
 */
public class MemberListAdapter extends BaseAdapter implements View.OnClickListener {
    ArrayList<ClsMember> memberList = null;
    LayoutInflater inflater = null;
    ActivityCreateMemeber activityCreateMemeber = null;

    public MemberListAdapter(ActivityCreateMemeber activity, ArrayList<ClsMember> memberList) {
        this.memberList = memberList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activityCreateMemeber = activity;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public ClsMember getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position, never by id.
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
            holder = (MemberListAdapter.Holder) convertView.getTag();
        }

        // The tags are set on every bind, not only when inflating, because a recycled row may now
        // stand for another position.
        holder.imgDelete.setTag(position);
        holder.imgEdit.setTag(position);
        ClsMember member = getItem(position);
        holder.txtType.setText(member.getMemberName());
        // A member born 9/4/2010, aged 16, gender M gives "9/4/2010 (16, M)".
        holder.txtDate.setText(member.getDateOfBrith() + " (" + member.getAge() + ", " + member.getGender() + ")");
        // Hides the divider under the last row only; the else branch is needed because a recycled
        // view may have been the last row earlier.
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
        // The position is the one stored at the row's last bind, and getItem reads whatever member
        // sits at that index in the shared list now.
        int pos = (Integer) view.getTag();
        switch (view.getId()) {
        case R.id.imgEdit:
            activityCreateMemeber.setMember(getItem(pos), pos);
            break;

        case R.id.imgRemove:
            activityCreateMemeber.deleteMemberDialog(getItem(pos), pos);
            break;
        }
    }
}
