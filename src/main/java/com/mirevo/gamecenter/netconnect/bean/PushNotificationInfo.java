package com.mirevo.gamecenter.netconnect.bean;

/**
 * 推送消息；actiontype：0 打开网址，1 打开应用，2 下载
 */
public class PushNotificationInfo {

	public int id;
	public String title;
	public String intro;
	public int actiontype;
	public String pushmsg;
}
