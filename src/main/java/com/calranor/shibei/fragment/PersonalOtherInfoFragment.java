/*
 * Shows another user's profile fields. onCreateView reads the user id from the "otherID" argument.
 * findView then binds the four text views before loadDatas posts the id to a URL read from
 * properties, so the reply handler finds them bound. A successful reply fills area, masked phone,
 * sex and signature; a failure leaves the views as they are.
 */
package com.calranor.shibei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.user.UserEneity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.umeng.analytics.MobclickAgent;

public class PersonalOtherInfoFragment extends BaseFragment {

	private TextView tv_area, tv_phone, tv_sex, tv_signature;
	private Context mContext;
	private View view;
	private ShareUtils shareUtils;
	private UserEneity userEneity;

	private int person_sex;
	private String otherUserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.p_other_info, container, false);
		// getArguments() must be non-null here. The argument overwrites any id stored earlier
		// through setval.
		otherUserId = this.getArguments().getString("otherID");
		findView();
		return view;
	}

	private void findView() {
		tv_area = (TextView) view.findViewById(R.id.addressTxt);
		tv_phone = (TextView) view.findViewById(R.id.phonenumTxt);
		tv_sex = (TextView) view.findViewById(R.id.sexTxt);
		tv_signature = (TextView) view
				.findViewById(R.id.character_signatureTxt);
		shareUtils = new ShareUtils(mContext);
		loadDatas();
	}

	public void setval() {
	}

	/**
	 * Stores an id for later loadDatas calls; the only call shown runs in findView during
	 * onCreateView.
	 */
	public void setval(String val) {
		otherUserId = val;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void loadDatas() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", otherUserId);
		String URL = PropUtil.getProperty("personalOtherInfoFragmentUrl");
		HttpHelper.needloginPost(URL, mContext, jsonObject.toJSONString(),
				httpCallBack);
	}

	private HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			// Only codes 1 and 200 fill the views; any other code, or a null data object, changes
			// nothing.
			if (1 == code || 200 == code) {
				if (null != data) {
					userEneity = FastJsonUtil.getObject(data.toJSONString(),
							UserEneity.class);
					tv_area.setText(userEneity.getArea());
					String phone = userEneity.getPhone();
					if (null != phone && phone.length() >= 7) {
						// This keeps the first 3 and the last characters from index 7 onward, so
						// "13812345678" becomes "138****5678". A phone number shorter than 7
						// characters is not shown.
						String phone_numberBefor = phone.substring(0, 3);
						String phone_numberAfter = phone.substring(7, phone
								.length());
						String phoneNumber = phone_numberBefor + "****"
								+ phone_numberAfter;
						tv_phone.setText(phoneNumber);
					}
					person_sex = userEneity.getSex();
					// Sex 0 shows the male label, and any other value shows the female one.
					if (userEneity.getSex() == 0) {
						tv_sex.setText("男");
					} else {
						tv_sex.setText("女");
					}
					tv_signature.setText(userEneity.getSignature());
				}
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
		}
	};
}
