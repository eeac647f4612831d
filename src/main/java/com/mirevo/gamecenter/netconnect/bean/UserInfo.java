package com.mirevo.gamecenter.netconnect.bean;

/**
 * 登录/注册返回的用户信息，sign 保存服务器下发的 token
 */
public class UserInfo {

	private long userId;
	private String username;
	private String nick;
	private long time;
	private String sign;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
