/*
 * Holds one message's channel number, data text, end type, message number and the user it belongs
 * to, as a plain bean with a getter and setter for each field. The user is kept as a nested object
 * rather than as flat fields.
 */
package com.smart.xml.demo;

public class CbsMessageVo {
	private int channelId;
	private String data;
	private String bcEndType;
	private String messageNum;
	private UserInfoVo user;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBcEndType() {
		return bcEndType;
	}

	public void setBcEndType(String bcEndType) {
		this.bcEndType = bcEndType;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public UserInfoVo getUser() {
		return user;
	}

	public void setUser(UserInfoVo user) {
		this.user = user;
	}
}
