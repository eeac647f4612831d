package com.mirevo.gamecenter.netconnect.bean;

/**
 * 游戏发起支付时的角色与回调信息
 */
public class PaymentInfo {

	private String grade;
	private String roleId;
	private String roleName;
	private String customInfo;
	private String callbackInfo;

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}
}
