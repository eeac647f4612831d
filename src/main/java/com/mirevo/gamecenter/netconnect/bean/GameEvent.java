package com.mirevo.gamecenter.netconnect.bean;

/**
 * 待上报的事件统计，各字段与 GameDBHelper 的列一一对应
 */
public class GameEvent {

	private String eventType;
	private String eventId;
	private String eventName;
	private String relationPage;
	private String count;
	private String startTime;
	private String endTime;
	private String remark;
	private String username;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getRelationPage() {
		return relationPage;
	}

	public void setRelationPage(String relationPage) {
		this.relationPage = relationPage;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
