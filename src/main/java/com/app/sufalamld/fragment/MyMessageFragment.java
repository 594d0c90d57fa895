/*
 * Shows the user's messages, which are kept in a local database and topped up from the server.
 * getMessageList sends the stored lastMessageId, and the single listener passes the reply to
 * handleMessageListResult, which adds any new messages to the database and reloads the full list
 * from it. After a reload that finds messages, updateLastMessageId sends that stored id back
 * through UpdateMessageID. Loading starts in onCreate when the tab opens for messages, and
 * otherwise on the first onPageSelected.
 */
package com.app.sufalamld.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.sufalamld.R;
import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.activitytab.TabActivity;
import com.app.sufalamld.adapter.MessageAdapter;
import com.app.sufalamld.database.DbAdapter;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.keyinterface.OnPageSelectedListener;
import com.app.sufalamld.modal.ClsMessage;
import com.app.sufalamld.parser.ResponseParser;
import com.app.sufalamld.serivices.AsyncTaskCompleteListener;
import com.app.sufalamld.serivices.BaseAsyncTaskCall;
import com.app.sufalamld.serivices.ClsResponse;
import com.app.sufalamld.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class MyMessageFragment extends Fragment implements KeyInterface,
		OnPageSelectedListener {

	private View view = null;
	private ListView listViewMessage = null;
	private ArrayList<ClsMessage> messageList = null;
	private MessageAdapter adapter = null;
	/**
	 * Obtained in onCreate and again in init, so it is set before any reply is handled.
	 */
	DbAdapter dbAdapter = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbAdapter = Utility.getDbAdapter(getActivity());
		// This runs only when the tab opens for messages, the case in which the visit fragment
		// skips its own fetch.
		if (messageList == null && TabActivity.isForMessage) {
			getMessageList();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_messgae_list, null);
		init();

		return view;
	}

	private void init() {
		dbAdapter = Utility.getDbAdapter(getActivity());
		listViewMessage = (ListView) view.findViewById(R.id.listViewMessage);
	}

	private void setAdapter() {
		if (messageList != null) {
			adapter = new MessageAdapter(getActivity(), messageList);
			listViewMessage.setAdapter(adapter);
		}
	}

	@Override
	public void onPageSelected() {
		// Loads on first display. messageList stays null until a load lists messages.
		if (messageList == null) {
			getMessageList();
		}
	}

	/**
	 * Its reply carries REQUEST_CODE_UPDATE_MESSAGE_ID, which the listener handles only through
	 * its default case, so nothing in this class acts on it.
	 */
	private void updateLastMessageId() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strAppType", "LD");
		map.put("strUserType",
				SufalamApp.preferenceData.getValueFromKey("app_type"));
		map.put("strUserID",
				SufalamApp.preferenceData.getValueFromKey("user_id"));
		map.put("strMobileNo",
				SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
		// The long preference value is turned into a string by concatenation. getMessageList sends
		// the same value.
		map.put("strLastMsgID",
				"" + SufalamApp.preferenceData.getLongValueFromKey("lastMessageId"));
		executeTask(REQUEST_CODE_UPDATE_MESSAGE_ID, "UpdateMessageID", map);
	}

	private void getMessageList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("strAppType", "LD");
		map.put("strUserType",
				SufalamApp.preferenceData.getValueFromKey("app_type"));
		map.put("strUserID",
				SufalamApp.preferenceData.getValueFromKey("user_id"));
		map.put("strMobileNo",
				SufalamApp.preferenceData.getValueFromKey("mobileNumber"));
		map.put("strLastMsgID",
				"" + SufalamApp.preferenceData.getLongValueFromKey("lastMessageId"));

		Utility.showProgress(R.string.progressPleaseWait, getActivity());
		executeTask(REQUEST_CODE_GET_MESSAGE_LIST, "getMessageList", map);
	}

	/**
	 * When offline, the alert has already been shown, so only the progress is dismissed and no
	 * request is sent.
	 */
	private void executeTask(int requestCode, String method,
			HashMap<String, String> map) {
		if (!isInternetConnectionAvailable()) {
			Utility.cancelProgress();
		} else {
			BaseAsyncTaskCall baseAsyncTask = new BaseAsyncTaskCall(
					getActivity());
			baseAsyncTask.setGet(false);
			baseAsyncTask.setmCallback(taskCompleteListener);
			baseAsyncTask.setParameter(map);
			baseAsyncTask.execute("https://service.example/labmodule/PatientModule.asmx", method, String.valueOf(requestCode));
		}
	}

	private boolean isInternetConnectionAvailable() {
		boolean isAvailable = true;
		if (!Utility.isInternetConnectionAvailable(getActivity())) {
			Utility.openAlertDialog(getActivity(), R.string.labelInternetNotAvailable);
			isAvailable = false;
		}
		return isAvailable;
	}

	private AsyncTaskCompleteListener<ClsResponse> taskCompleteListener = new AsyncTaskCompleteListener<ClsResponse>() {

		@Override
		public ClsResponse doBackGround(ClsResponse clsResponse) {
			return Utility.setDisplayMessage(clsResponse,
					clsResponse.getDispMessage());
		}

		@Override
		public void onTaskComplete(ClsResponse clsResponse) {
			// The progress is dismissed before branching, so every reply, including the
			// UpdateMessageID reply, closes it.
			Utility.cancelProgress();
			if (clsResponse.isSuccess()) {
				switch (clsResponse.getRequestCode()) {
				case REQUEST_CODE_GET_MESSAGE_LIST:
					handleMessageListResult(clsResponse);
					break;
				
				default:
					break;
				}
			} else {
				Utility.openAlertDialog(getActivity(),
						clsResponse.getDispMessage());
			}
		}
	};

	private void handleMessageListResult(ClsResponse clsResponse) {
		// NO means nothing new from the server. The messages already stored are listed.
		if (!clsResponse.getResultString().equals(NO)) {// fetch from server
			try {
				ArrayList<ClsMessage> messagesList = ResponseParser.parseMessage(clsResponse
						.getResultString());
				// store to local database.
				dbAdapter.insertMessageList(messagesList);
				// Reloading from the database lists the stored messages together with the new
				// ones, not just this reply.
				messageList = dbAdapter.getMessageList();
				setAdapter();
				// An empty database after the insert shows the no-message alert. Otherwise the
				// last message id is sent to the server.
				if(messageList.size()<1){
					Utility.openAlertDialog(getActivity(),R.string.labelNoMessageFound);
				}else{
					updateLastMessageId();
				}
			} catch (JSONException e) {
				// A parse failure alerts only when the database holds no messages at all, and
				// otherwise lists the stored ones.
				listStoredMessages();
				e.printStackTrace();
			}

		} else {// nothing new from server
			listStoredMessages();
		}
	}

	/**
	 * Shows the no-message alert when the database holds no records, and otherwise lists
	 * everything stored.
	 */
	private void listStoredMessages() {
		if(!dbAdapter.containRecord())
			Utility.openAlertDialog(getActivity(), R.string.labelNoMessageFound);
		else {
			messageList = dbAdapter.getMessageList();
			setAdapter();
		}
	}

}
