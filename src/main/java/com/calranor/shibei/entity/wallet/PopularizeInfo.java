/*
 * Records a promotion activity's payment state with the activity title, activity id and
 * transaction id, all as plain bean properties.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class PopularizeInfo implements Serializable {
	/**
	 * An object whose isPay was never set holds 0, which the encoding on this line reads as
	 * already paid.
	 */
	private int isPay;// 0已支付，1未支付
	private String activityTitle;
	private String activityId;
	private String transId;

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
}
