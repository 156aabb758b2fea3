/*
 * Carries one wallet message's data: ids, sender names, a leave message and a mode code. The two
 * constants give mode values 1 and 2, but setMode accepts any int, and an unset mode reads 0,
 * matching neither.
 */
package com.calranor.shibei.entity.wallet;

public class ChatSendWalletInfo {
	public final static int MODE_PAY_SINGLE_WALLET =1; //付款模式
	public final static int I_GOT_SOMEONT_WALLET = 2; //自己领取了别人的红包
	private String reId;
	private String leaveMsg;
	private String userId;
	private String userName;
	private int mode;
	/**
	 * These two name fields are kept apart from userName; none of the three is filled from
	 * another.
	 */
	private String userGotUserName;
	private String userBeenGotUserName;
	
	public String getUserGotUserName() {
		return userGotUserName;
	}
	public void setUserGotUserName(String userGotUserName) {
		this.userGotUserName = userGotUserName;
	}
	public String getUserBeenGotUserName() {
		return userBeenGotUserName;
	}
	public void setUserBeenGotUserName(String userBeenGotUserName) {
		this.userBeenGotUserName = userBeenGotUserName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLeaveMsg() {
		return leaveMsg;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getReId() {
		return reId;
	}
	public void setReId(String reId) {
		this.reId = reId;
	}
	public void setLeaveMsg(String leaveMsg) {
		this.leaveMsg = leaveMsg;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
}
