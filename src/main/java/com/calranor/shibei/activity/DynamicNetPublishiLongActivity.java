/*
 * Takes a web address typed by the user, downloads the page with Jsoup on a background thread, and
 * turns each <p> element of it into a list of paragraph entries. The list is then handed to
 * DynamicPublishLongFromNetActivity, and this screen closes. Each entry gets a mode: 1 for an
 * image link, 3 for bold text, 4 for a heading (through setTitleInfo) and 2 for plain text. The
 * list field is filled on the worker thread and read in the runOnUiThread callback queued after
 * the loop. A failed load re-enables the button and keeps this screen open.
 */
package com.calranor.shibei.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.PublishLongDuanLuoInfo;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DynamicNetPublishiLongActivity extends BaseNewActivity implements View.OnClickListener {
	
	TextView tv_header_title;
	EditText et_publish_url;
	Button btn_blue;
	private Button settingBtn;
	List<PublishLongDuanLuoInfo> publishLongDuanLuoInfos = null;
	private Button btn_header_back;
	@Override
	public void initView() {
		setContentView(R.layout.activity_publishi_from_net);
		tv_header_title = (TextView)findViewById(R.id.tv_header_title);
		et_publish_url = (EditText)findViewById(R.id.et_publish_url);
		btn_blue = (Button)findViewById(R.id.btn_blue);
		settingBtn = (Button)findViewById(R.id.settingBtn);
		btn_header_back = (Button)findViewById(R.id.btn_header_back);
		
	}

	@Override
	public void initListener() {
		settingBtn.setVisibility(View.GONE);
		btn_blue.setOnClickListener(this);
		btn_blue.setText("下一步");
		tv_header_title.setText("从网络获取");
		
		btn_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				CommonTools.HideInput(DynamicNetPublishiLongActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		String url = et_publish_url.getText().toString().trim();
		if(TextUtils.isEmpty(url)) {
			ToastUtils.toastLong(this, "地址不能为空");
		} else {
			// Blocks a second tap from starting a parallel download; only the failure path
			// re-enables it, because success finishes the activity.
			btn_blue.setClickable(false);
			showLoadingDialog();
			new Thread(new Runnable() {
				public void run() {
					Document doc = null;
					// Jsoup signals network or HTTP errors with IOException and a malformed
					// address with IllegalArgumentException, so both are caught below.
					try {
						String configUrlPath = ImageURLUtil.configUrlPath(url);
						Connection connect = Jsoup.connect(configUrlPath);
						doc = connect.get();
					} catch (IOException | IllegalArgumentException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoadingDialog();
								btn_blue.setClickable(true);
								ToastUtils.toastLong(DynamicNetPublishiLongActivity.this, "加载失败，请确认您输入的网址是正确的！");
							}
						});
						e.printStackTrace();
						// Ends the worker so that neither the parsing nor the navigation below
						// runs after a failure.
						return;
					}
					// A fresh list for each load; a page without <p> elements still yields an
					// empty list, which is passed on.
					publishLongDuanLuoInfos = new ArrayList<PublishLongDuanLuoInfo>();
					if(doc!=null) {
						// Each <p> becomes one paragraph: image, bold text, title or plain text
						Elements elementsByTag = doc.getElementsByTag("p");
						for (Element ele : elementsByTag) {
							Elements elementsByTag2 = ele.getElementsByTag("img");
							if(elementsByTag2!=null&&elementsByTag2.size()>0) {
								Log.e(elementsByTag2.get(0).tagName(),elementsByTag2.get(0).attr("src"));
								Attributes attributes = elementsByTag2.get(0).attributes();
								Iterator<Attribute> iterator = attributes.iterator();
								while(iterator.hasNext()) {
									Attribute next = iterator.next();
									String value = next.getValue();
									if(value.startsWith("http")) {
										PublishLongDuanLuoInfo duanLuoInfo = new PublishLongDuanLuoInfo();
										duanLuoInfo.setMode(1);
										duanLuoInfo.setUri(value);
										publishLongDuanLuoInfos.add(duanLuoInfo);
										break;
									}
								}
							} else {
								Elements elements = ele.getElementsByTag("STRONG");
								if(elements!=null&&elements.size()>0) {
									PublishLongDuanLuoInfo duanLuoInfo = new PublishLongDuanLuoInfo();
									duanLuoInfo.setMode(3);
									// Joins the text of every bold element in the paragraph; the
									// paragraph's other text is not kept.
									duanLuoInfo.setContent(elements.text());
									publishLongDuanLuoInfos.add(duanLuoInfo);
								} else {
									Elements elementsByTag3 = ele.getElementsByTag("title");
									Elements elementsByTag4 = ele.getElementsByTag("h1");
									Elements elementsByTag5 = ele.getElementsByTag("h2");
									// When a paragraph holds several heading kinds, title is
									// checked first, then h1, then h2, and only the first kind
									// found is used.
									if(elementsByTag3!=null&&elementsByTag3.size()>0) {
										setTitleInfo(elementsByTag3.text());
									} else if(elementsByTag4!=null&&elementsByTag4.size()>0) {
										setTitleInfo(elementsByTag4.text());
									} else if(elementsByTag5!=null&&elementsByTag5.size()>0) {
										setTitleInfo(elementsByTag5.text());
									} else {
										PublishLongDuanLuoInfo duanLuoInfo = new PublishLongDuanLuoInfo();
										duanLuoInfo.setMode(2);
										duanLuoInfo.setContent(ele.text());
										publishLongDuanLuoInfos.add(duanLuoInfo);
									}
								}
							}
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Starts the next screen with the collected list before closing the
							// dialog and this activity.
							DynamicPublishLongFromNetActivity.actionStart(DynamicNetPublishiLongActivity.this,publishLongDuanLuoInfos);
							hideLoadingDialog();
							finish();
						}
					});
				}

			}).start();
		}
	}
	
	/**
	 * Appends a mode 4 entry holding the heading text; it is called only from the worker loop,
	 * after the list has been created.
	 */
	private void setTitleInfo(String text) {
		PublishLongDuanLuoInfo duanLuoInfo = new PublishLongDuanLuoInfo();
		duanLuoInfo.setMode(4);
		duanLuoInfo.setTitle(text);
		publishLongDuanLuoInfos.add(duanLuoInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonTools.HideInput(this);
	}
}
