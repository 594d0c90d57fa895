/*
 * Binds ClsMessage items to rows showing the message text and its date and time, reusing recycled
 * rows through a Holder kept in the view's tag. Utility.parseVisitDate splits the date text into a
 * display date and a time.
 */
package com.app.sufalamld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sufalamld.R;
import com.app.sufalamld.modal.ClsMessage;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;

/**
 * It display list of message with its date.
 * 
 */
public class MessageAdapter extends BaseAdapter {
    private ArrayList<ClsMessage> messageList = null;
    private LayoutInflater inflater = null;

    public MessageAdapter(Context context, ArrayList<ClsMessage> messageList) {
        this.messageList = messageList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public ClsMessage getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id, so a row's id follows its message rather than its position.
        return getItem(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.message_list_item, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
            convertView.setTag(holder);
        } else {
            holder = (MessageAdapter.Holder) convertView.getTag();
        }
        ClsMessage clsMessage = getItem(position);
        // Text that parses gives {date, "HH:mm"}, so "2026-12-20T09:05:00" ends in " 09:05". Text
        // that does not parse comes back whole with an empty time, so the row shows it followed by
        // a space.
        String[] dateTime = Utility.parseVisitDate(clsMessage.getMessageDate());
        holder.txtDate.setText(dateTime[0] + " " + dateTime[1]);
        holder.txtMessage.setText(clsMessage.getMessage());
        return convertView;
    }

    private class Holder {
        TextView txtDate = null;
        TextView txtMessage = null;
    }
}
