/*
 * doBackGround reworks a response off the main thread; onTaskComplete then receives the result.
 */
package com.app.sufalamld.serivices;

public interface AsyncTaskCompleteListener<T>
{
	public void onTaskComplete(T result);
	public T doBackGround(ClsResponse result);
}
