/*
 * Runs one SOAP call on an AsyncTask worker thread and hands the outcome to a listener. A caller
 * sets the listener, the optional parameter map and the update fields, then executes with URL,
 * SOAP method name and request code. doInBackground checks connectivity, calls getSoapResponse,
 * stamps the update fields, lets the listener's doBackGround rework the response, and
 * onPostExecute passes that to onTaskComplete. Caught failures come back as a ClsResponse with
 * success false and a display message, not as exceptions. The SOAP envelope, request and transport
 * sit in static fields shared by all instances and are replaced on each call.
 */
package com.app.sufalamld.serivices;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.sufalamld.R;
import com.app.sufalamld.keyinterface.KeyInterface;
import com.app.sufalamld.logger.Logger;
import com.app.sufalamld.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BaseAsyncTaskCall extends AsyncTask<String, Void, ClsResponse> implements KeyInterface
{
	/**
	 * Must be set before execute: doInBackground and onPostExecute both call it with no null
	 * check.
	 */
	private AsyncTaskCompleteListener<ClsResponse> mCallback;
	private static final String TAG = BaseAsyncTaskCall.class.getSimpleName();
	private String jsonString;
	/**
	 * SOAP parameters as name to value; null sends the request with no parameters.
	 */
	private HashMap<String, String> map = null;
	static SoapObject request;
	static SoapSerializationEnvelope env;
	static HttpTransportSE androidHttpTransport;
	/**
	 * isUpdate is copied into every response doInBackground builds except the NullPointerException
	 * fallback.
	 */
	private boolean isUpdate = false, isGet = false;
	/**
	 * Stays -1 unless setPositionOnUpdate is called, and is copied into the response only on the
	 * online path.
	 */
	private int positionOnUpdate = -1;
	private Context mContext;
	
	public BaseAsyncTaskCall(Context context)
	{
		this.mContext = context;
	}
	
	public AsyncTaskCompleteListener<ClsResponse> getmCallback() {
		return mCallback;
	}

	public void setmCallback(AsyncTaskCompleteListener<ClsResponse> mCallback) {
		this.mCallback = mCallback;
	}

	public void setParameter(HashMap<String, String> map)
	{
		this.map = map;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public void setUpdate(boolean isUpdate)
	{
		this.isUpdate = isUpdate;
	}
	
	public void setPositionOnUpdate(int pos)
	{
		this.positionOnUpdate = pos;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ClsResponse result)
	{
		// Runs on the main thread with whatever doInBackground returned, failures included, so the
		// listener has to check the success flag.
		mCallback.onTaskComplete(result);
	}

	// pParams: web url, SOAP method name, request code
	@Override
	protected ClsResponse doInBackground(String... pParams)
	{
		ClsResponse objClsResponse = null;
		try
		{
			objClsResponse = new ClsResponse();
			// When offline, no request is made and doBackGround is skipped; the response carries
			// only the request code, isUpdate and the localized no-internet message.
			if(Utility.isInternetConnectionAvailable(mContext))
			{
				// pParams needs at least three entries, and pParams[2] must be an integer string:
				// a non-numeric code throws NumberFormatException, which is not caught here.
				objClsResponse = getSoapResponse(pParams[0], pParams[1], pParams[2], map);
				objClsResponse.setPositionOnUpdate(positionOnUpdate);
				objClsResponse.setIsUpdate(isUpdate);
				// The listener's return value replaces the response, so the fields set just above
				// survive only if doBackGround returns that object or copies them.
				objClsResponse = mCallback.doBackGround(objClsResponse);
			}
			else
			{
				objClsResponse.setSuccess(false);
				objClsResponse.setIsUpdate(isUpdate);
				objClsResponse.setRequestCode(Integer.valueOf(pParams[2]));
				objClsResponse.setDispMessage(mContext.getString(R.string.alertInternetNotWorking));
			}
		}
		catch(NullPointerException e)
		{
			Logger.d(TAG,Log.getStackTraceString(e));
			objClsResponse = Utility.setDisplayMessage(new ClsResponse(), "Problem in network connection.");
			objClsResponse.setRequestCode(Integer.valueOf(pParams[2]));
		}
		return objClsResponse;
	}

	/**
	 * Builds a SOAP 1.1 request for method, adds each map entry as a property, sends it and keeps
	 * the reply's first property as the result string. The request code is parsed before the try,
	 * so a bad code escapes as NumberFormatException.
	 */
	public static ClsResponse getSoapResponse(String webUrl,String method,String reqCode,HashMap<String, String> map)
	{
		ClsResponse objClsResponse = new ClsResponse();
		objClsResponse.setRequestCode(Integer.parseInt(reqCode));
		try
		{
			env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet switches ksoap2 to the encoding style that .NET web services expect.
			env.dotNet = true;
			env.xsd = "http://www.w3.org/2001/XMLSchema";
			env.enc = "http://schemas.xmlsoap.org/soap/encoding/";
			request = new SoapObject("http://medlab.example/", method);
			
			if(map != null)
			{
				for (Map.Entry<String, String> entry : map.entrySet()) 
				{
					request.addProperty(entry.getKey(), entry.getValue());
				}
			}

			env.setOutputSoapObject(request);
			// The timeout is in milliseconds: 300000 ms is five minutes. debug keeps requestDump
			// filled for the log line below.
			androidHttpTransport = new HttpTransportSE("http://medlab.example/service/PatientModule.asmx", 300000);
			androidHttpTransport.debug = true;
			// The SOAP action is the namespace with the method name appended directly, with no
			// separator added.
			androidHttpTransport.call("http://medlab.example/" + method, env);

			SoapObject result = (SoapObject) env.bodyIn;
			// Only the first child of the response body is kept; its toString gives the returned
			// value as text.
			String response = result.getProperty(0).toString();
			Utility.appLog("Requet string is", androidHttpTransport.requestDump);
			Utility.appLog("Result string is", result.getProperty(0).toString());
			objClsResponse.setResultString(response);
			objClsResponse.setSuccess(true);
			
		}
		catch (ConnectTimeoutException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Request timed out.");
		}
		catch (UnsupportedEncodingException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Encoding not supported.");
		}
		catch (ClientProtocolException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Client protocol exception.");
		}
		catch (IOException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			e.printStackTrace();
			objClsResponse.setDispMessage("Problem in fetching data. Please try again.");
		}
		catch (NullPointerException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			objClsResponse.setDispMessage("Problem in network connection.");
		}
		catch (XmlPullParserException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			objClsResponse.setDispMessage("Problem in fetching data. Please try again.");
		}
		return objClsResponse;
	}
	
	/**
	 * POSTs jsonData as a UTF-8 JSON body and returns the raw reply text. Null or empty jsonData
	 * sends nothing and returns a failure whose request code is left unset.
	 */
	public static ClsResponse getResponsePostMethod(String webUrl,String reqCode,String jsonData)
	{
		ClsResponse objClsResponse = new ClsResponse();
		try
		{
			if(jsonData != null && jsonData.length() != 0)
			{
				objClsResponse.setRequestCode(Integer.valueOf(reqCode));
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost request = new HttpPost(webUrl);
				request.setHeader("Content-Type", "application/json; charset=utf-8");
				request.setHeader("Accept-Language", "en-us,en;q=0.5");
				HttpParams httpParameters = request.getParams();
				// 30000 ms gives 30 s to open the connection; this only sets the connection
				// timeout.
				int timeoutConnection = 30000; 
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				StringEntity se = new StringEntity(jsonData, "UTF-8");
				request.setEntity(se);
				HttpResponse response = httpclient.execute(request);
				HttpEntity resultentity = response.getEntity();
				// The body is read whatever the HTTP status, so an error page still comes back
				// with success true.
				String strResponse = EntityUtils.toString(resultentity);
				Utility.appLog("URL :::", ""+webUrl);
				Utility.appLog("Request :::", ""+jsonData);
				Utility.appLog("Response ::: ", ""+strResponse);
				objClsResponse.setSuccess(true);
				objClsResponse.setResultString(strResponse);
			}
			else
			{
				objClsResponse.setSuccess(false);
				objClsResponse.setDispMessage("Bad request parameter");
			}	
		}
		catch (ConnectTimeoutException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Request timed out.");
		}
		catch (UnsupportedEncodingException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Encoding not supported.");
		}
		catch (ClientProtocolException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Client protocol exception.");
		}
		catch (IOException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			e.printStackTrace();
			objClsResponse.setDispMessage("Problem in fetching data. Please try again.");
		}
		catch (NullPointerException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			objClsResponse.setDispMessage("Problem in network connection.");
		}
		return objClsResponse;
	}
	
	/**
	 * Works like the POST helper but sends a GET with no body and a 60000 ms (60 s) connection
	 * timeout; any query must already be in webUrl.
	 */
	public static ClsResponse getResponseGetMethod(String webUrl,String reqCode)
	{
		ClsResponse objClsResponse = new ClsResponse();
		try
		{
			objClsResponse.setRequestCode(Integer.valueOf(reqCode));
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(webUrl);
			HttpParams httpParameters = request.getParams();
			int timeoutConnection = 60000; 
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpResponse response = httpclient.execute(request);
			HttpEntity resultentity = response.getEntity();
			String strResponse = EntityUtils.toString(resultentity);
			Utility.appLog("URL ::: ", ""+webUrl);
			Utility.appLog("Response ::: ", ""+strResponse);
			objClsResponse.setSuccess(true);
			objClsResponse.setResultString(strResponse);
		}
		catch (ConnectTimeoutException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Request timed out.");
		}
		catch (UnsupportedEncodingException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Encoding not supported.");
		}
		catch (ClientProtocolException e)
		{
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Client protocol exception.");
		}
		catch (IOException e)
		{
			// Unlike the other handlers, this IOException path logs nothing.
			objClsResponse.setSuccess(false);
			objClsResponse.setDispMessage("Problem in fetching data. Please try again.");
		}
		catch (NullPointerException e)
		{
			objClsResponse.setSuccess(false);
			Logger.d(TAG,Log.getStackTraceString(e));
			objClsResponse.setDispMessage("Problem in network connection.");
		}
		return objClsResponse;
	}

	
	public String getJsonString()
	{
		return jsonString;
	}

	public void setJsonString(String jsonString)
	{
		this.jsonString = jsonString;
	}
}
