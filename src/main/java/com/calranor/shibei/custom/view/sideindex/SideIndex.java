/*
 * Links an expandable list of grouped entries with an alphabet side bar. show() attaches the
 * adapter, expands every group and registers a touch listener on the bar. Touching a letter
 * selects the group with that key and shows the letter in an 80dp popup centred on the screen, and
 * lifting the finger dismisses the popup. The context must be an Activity because the popup is
 * anchored to its window's decor view.
 */
package com.calranor.shibei.custom.view.sideindex;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.DpUtils;

public class SideIndex {

	private PinyinAdapter adapter;
	private AssortView assortView;
	private ExpandableListView eListView;
	private Context context;
	
	
	public SideIndex(Context context,PinyinAdapter adapter, AssortView assortView,
			ExpandableListView eListView) {
		super();
		this.context=context;
		this.adapter = adapter;
		this.assortView = assortView;
		this.eListView = eListView;
	}





	public void show() {
		eListView.setAdapter(adapter);
		// Groups are expanded after setAdapter because expandGroup works on the adapter's groups.
		int length  = adapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			eListView.expandGroup(i);
		}
		assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
			// Inflated once per listener and reused by every popup it creates.
			View layoutView = LayoutInflater.from(context).inflate(
					R.layout.platform_alertdialog, null);
			PopupWindow popupWindow;
			TextView text;
			{
				text = (TextView) layoutView.findViewById(R.id.content);
			}
			@Override
			public void onTouchAssortListener(String str) {
				// indexOfKey gives -1 when no group has that key; the list then stays put, but the
				// popup still shows the letter.
				int index = adapter.getAssort().getHashList()
						.indexOfKey(str);
				if (index != -1) {
					eListView.setSelectedGroup(index);
				}
				// The popup is created only on the first touch; later moves just update its text.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView, DpUtils.dip2px(context, 80.0F), DpUtils.dip2px(context, 80.0F), false);

					popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0,
							0);

				}
				text.setText(str);
			}

			@Override
			public void onTouchAssortUP() {
				if (popupWindow != null)
					popupWindow.dismiss();
				// Resetting to null makes the next touch create and show a fresh popup.
				popupWindow = null;
			}
		});

}
}
