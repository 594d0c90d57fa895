package com.app.sufalamld.serivices;

public interface AsyncTaskCompleteListener<clsResponse>
{
	public void onTaskComplete(clsResponse result);
	public clsResponse doBackGround(ClsResponse result);
}
