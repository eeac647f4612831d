package com.mirevo.gamecenter.netconnect.listener;

/**
 * 网络请求成功回调的公共接口
 */
public interface BaseInterface {

	public void onSuccess();
}
