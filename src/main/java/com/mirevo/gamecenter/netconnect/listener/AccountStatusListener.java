/*
 * Callbacks for login and registration outcomes; LoginAccountAsyncTask hands an instance to its
 * Handler inside the message object.
 */
package com.mirevo.gamecenter.netconnect.listener;

import com.mirevo.gamecenter.netconnect.bean.UserInfo;

public interface AccountStatusListener {
	// 登录成功
	public void onLoginSuccess(UserInfo data);
	
	// 注册成功
	public void onRegisterSuccess(UserInfo data);
	
	// 登录失败
	public void onFailed();
	
	// 登录密码错误
	public void onLoginPwdError ();
	
	// 注册帐号已经存在
	public void onRegisterAccountExists ();
	
	public void onLoginPageClose();
	
}
