/*
 * Holds two TongJiTopItem values, num and percent, that are set and read independently; neither is
 * derived from the other.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class TongJiTopTotal implements Serializable{
	private TongJiTopItem num;
	private TongJiTopItem percent;
	
	public TongJiTopItem getPercent() {
		return percent;
	}

	public void setPercent(TongJiTopItem percent) {
		this.percent = percent;
	}

	public TongJiTopItem getNum() {
		return num;
	}

	public void setNum(TongJiTopItem num) {
		this.num = num;
	}
}
