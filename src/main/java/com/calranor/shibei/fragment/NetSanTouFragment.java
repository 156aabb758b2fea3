/*
 * Fragment screen built around a pull-to-refresh list. onCreate captures the activity as context;
 * onCreateView then inflates the layout, injects the annotated view, adds a header to the inner
 * ListView and attaches an adapter over a list that starts empty. No code here adds items to that
 * list, so only the header shows.
 */
package com.calranor.shibei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.NetCurrentItemAdapter;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;

import java.util.ArrayList;
import java.util.List;

public class NetSanTouFragment extends BaseFragment implements View.OnClickListener {
	private Context mContext;

	private View view;

	// 头View
	private View net_current_header;

	// ListView控件
	@ViewInject(R.id.pull_refresh_lv_net_currnet)
	private PullToRefreshListView pull_refresh_lv_net_currnet;

	/** 适配器的数据集合 */
	private List<NetLoanProduct> netCurrentDatas;
	private NetCurrentItemAdapter netCurrentItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView hands this to the adapter, so it relies on onCreate having run first.
		this.mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.net_current_fragment, container, false);
		net_current_header = inflater.inflate(R.layout.net_current_header, null);
		// Fills the @ViewInject field; pull_refresh_lv_net_currnet stays null until this runs.
		ViewUtils.inject(this, view);

		ListView myListView = pull_refresh_lv_net_currnet.getRefreshableView();
		// The header goes on the inner ListView before setAdapter, because older Android versions
		// reject addHeaderView once an adapter is set.
		myListView.addHeaderView(net_current_header);

		netCurrentDatas = new ArrayList<NetLoanProduct>();
		netCurrentItemAdapter = new NetCurrentItemAdapter(mContext, netCurrentDatas);

		pull_refresh_lv_net_currnet.setAdapter(netCurrentItemAdapter);

		return view;
	}

	@Override
	public void onClick(View v) {
	}
}
