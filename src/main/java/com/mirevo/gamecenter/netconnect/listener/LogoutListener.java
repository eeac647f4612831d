/*
 * Two callbacks that LogoutStatisticsAsyncTask calls from its background thread.
 */
package com.mirevo.gamecenter.netconnect.listener;

public interface LogoutListener {

	public void onFailed();

	public void onSucess();

}
