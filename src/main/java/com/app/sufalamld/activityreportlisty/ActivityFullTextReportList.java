/*
 * Shows a list of text reports parsed from the JSON string in the "reportList" extra, using
 * TextReportListAdapter. If parsing throws or returns null, no adapter is set and the list stays
 * empty.
 */
package com.app.sufalamld.activityreportlisty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.app.sufalamld.R;
import com.app.sufalamld.adapter.TextReportListAdapter;
import com.app.sufalamld.modal.ClsTextMessage;
import com.app.sufalamld.parser.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityFullTextReportList extends Activity {
	
	private ListView listReport 			     = 		null;
	private TextReportListAdapter adapter        =     	null;
	private ArrayList<ClsTextMessage> textMessageList =     null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_report_list);
		init();
	}
	
	
	private void init(){
		listReport = (ListView) findViewById(R.id.listReport);
		setTextMessageList();
	}
	
	
	private void setTextMessageList(){
		 String textMessageJson  = getIntent().getStringExtra("reportList");
		 try {
			// A JSONException skips setAdapter, so a malformed payload only prints a stack trace.
			textMessageList  = 	ResponseParser.parseTextMessage(textMessageJson);
			setAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	
	private void setAdapter(){
		// Guards against a null parse result, which would otherwise reach the adapter.
		if(textMessageList != null){
			adapter = new TextReportListAdapter(this,textMessageList);
			listReport.setAdapter(adapter);
		}
	}
	

}
