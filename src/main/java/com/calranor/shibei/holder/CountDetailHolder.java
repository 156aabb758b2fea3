/*
 * Fills one wallet transaction row from a DetailCountInfo. It first sets a status label from
 * transStatus, then a name and a signed, colored amount from transType, then lets sendReType 3 to
 * 5 override both, and last sets the creation time and order number. Money coming in is shown as a
 * red "+" amount, money going out as a blue "-" amount, and freeze or unfreeze as a gray amount
 * with no sign. refreshView needs initView to have run and does nothing when mData is null.
 */
package com.calranor.shibei.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.DetailCountInfo;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class CountDetailHolder extends BaseHolder<DetailCountInfo> {

	private TextView tv_createTime;
	private TextView tv_transName;
	private TextView tv_transNo;
	private TextView tv_transAmount;
	private TextView tv_transStatus;
	/**
	 * Hex colors for Color.parseColor: red marks money coming in and blue marks money going out.
	 */
	String red = "#d60405";
	String blue = "#0c8dcf";
	/**
	 * Values of transType. Only 1 to 7 have a case in refreshView, so TRANS_TYPE_SEND_EARNING and
	 * any other type leave the name and amount unchanged unless the sendReType switch applies.
	 */
	public static final int TRANS_TYPE_RECHARGE = 1;// 充值
	public static final int TRANS_TYPE_WITHDRAW = 2;// 提现
	public static final int TRANS_TYPE_RE_SEND = 3;// 红包发送
	public static final int TRANS_TYPE_RE_GET = 4;// 红包领取
	public static final int TRANS_TYPE_REFUND = 5;//红包退款
	public static final int TRANS_TYPE_BLOCKED=6;//冻结
	public static final int TRANS_TYPE_UNBLOCKED=7;//解冻
	public static final int TRANS_TYPE_SEND_EARNING=12;//发收益

	@SuppressLint("ResourceAsColor")
	@Override
	public void refreshView() {

		if (mData != null) {

			// transStatus and transType are numeric strings, and Integer.parseInt throws
			// NumberFormatException on null or non-numeric text; a status outside -1..2 leaves the
			// status view unchanged.
			switch (Integer.parseInt(mData.getTransStatus())) {
			case -1:
				tv_transStatus.setText("支付失败");
				break;
			case 0:
				tv_transStatus.setText("未支付");
				break;
			case 1:
				tv_transStatus.setText("支付确认中");
				break;
			case 2:
				tv_transStatus.setText("支付成功");
				break;
			}

			switch (Integer.parseInt(mData.getTransType())) {
			case TRANS_TYPE_RECHARGE:

				tv_transAmount.setTextColor(Color.parseColor(red));
				tv_transName.setText("充值");
				tv_transAmount.setText("+"
						+ CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_WITHDRAW:
				tv_transName.setText("提现");
				tv_transAmount.setTextColor(Color.parseColor(blue));
				tv_transAmount.setText("-"
						+ CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_RE_SEND:
				// sendReType 1 names the activity and 2 names the receiving user; any other value
				// leaves the name unchanged, while the amount is still set below.
				switch (mData.getSendReType()) {
				case 1:// 活动

					tv_transName.setText(mData.getActivityTitle() + "活动推广红包");
					break;

				case 2:// 用户

					tv_transName.setText("给" + mData.getReceiveUserName()
							+ "发红包");
					break;
				}
				tv_transAmount.setTextColor(Color.parseColor(blue));
				tv_transAmount.setText("-"
						+ CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_RE_GET:
				// An empty or null transName gives the bare label; otherwise the name is appended
				// after a colon.
				if(TextUtils.isEmpty(mData.getTransName())){
					tv_transName.setText("领取红包");
				}else{
					tv_transName.setText("领取红包:"+mData.getTransName());	
				}
				
				tv_transAmount.setTextColor(Color.parseColor(red));
				tv_transAmount.setText("+"
						+ CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_REFUND:
				switch (mData.getSendReType()) {
				case 1:// 活动

					tv_transName.setText(mData.getActivityTitle() + "活动退款");
					break;

				case 2:// 用户

					tv_transName.setText("给" + mData.getReceiveUserName()
							+ "发红包退款");
					break;
				}
				tv_transAmount.setTextColor(Color.parseColor(red));
				tv_transAmount.setText("+"
						+ CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_BLOCKED:
				tv_transName.setText("冻结");
				// Freeze and unfreeze show no sign and use the gray color resource.
				tv_transAmount.setTextColor(tv_transAmount.getResources().getColor(R.color.gray));
				tv_transAmount.setText(CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			case TRANS_TYPE_UNBLOCKED:
				tv_transName.setText("解冻");
				tv_transAmount.setTextColor(tv_transAmount.getResources().getColor(R.color.gray));
				tv_transAmount.setText(CommonTools.formatMoney(mData.getTransAmount())
						+ "元");
				break;
			}
			// Runs after the type switch, so for sendReType 3, 4 or 5 it replaces the name with
			// the comment text and shows a red "+" amount whatever transType set before.
			switch(mData.getSendReType()){
			case 3:
			case 4:
			case 5:
			tv_transName.setText(mData.getComment());
			tv_transAmount.setTextColor(Color.parseColor(red));
			tv_transAmount.setText("+"
					+ CommonTools.formatMoney(mData.getTransAmount())
					+ "元");
			}
			
			tv_createTime.setText(DateUtil.toLongTime(mData.getCreateTime()));
			tv_transNo.setText("订单号:" + mData.getTransNo());

		}
	}

	@Override
	public View initView() {

		View v = inflate(R.layout.item_wallet_count_detail);
		tv_createTime = (TextView) v.findViewById(R.id.tv_createTime);
		tv_transName = (TextView) v.findViewById(R.id.tv_transName);
		tv_transNo = (TextView) v.findViewById(R.id.tv_transNo);
		tv_transAmount = (TextView) v.findViewById(R.id.tv_transAmount);
		tv_transStatus = (TextView) v.findViewById(R.id.tv_transStatus);

		return v.getRootView();
	}

}
