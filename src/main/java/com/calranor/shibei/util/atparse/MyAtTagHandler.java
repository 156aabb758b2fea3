/*
 * Turns clicklink elements in HTML into blue, clickable text that opens a user's home page. The
 * two-argument constructor uses Jsoup to collect each clicklink's user_id attribute in document
 * order. During Html.fromHtml, handleTag records where a link starts and, when it closes, attaches
 * a TextLinkSpan holding a running index. That index selects the matching id, so link N of the
 * text maps to id N. This only holds when the same HTML goes to the constructor and to fromHtml,
 * and when each parse uses a fresh handler, since countItemLinks is never reset.
 */
package com.calranor.shibei.util.atparse;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.tools.NoLineClickSpan;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.XMLReader;

public class MyAtTagHandler  implements Html.TagHandler {
	/**
	 * Holds one start offset, so only one open clicklink is tracked at a time; a nested opening
	 * tag overwrites it.
	 */
	private int startIndex = 0;
	private int stopIndex = 0;
	List<String> ids = new ArrayList<String>();

	private int countItemLinks = 0; // keep track of the number of links added
											// so far

	private Context context;

	/**
	 * ids stays empty with this constructor; links resolve to users only when the handler is given
	 * the HTML.
	 */
	public MyAtTagHandler(Context context) {
		this.context = context;

	}

	public MyAtTagHandler(Context context, String html) {
		this.context = context;
		Elements links = Jsoup.parse(html).select("clicklink");
		for (Element link : links) {
			ids.add(link.attr("user_id"));
		}
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		// The tag name is compared case-insensitively.
		if (tag.toLowerCase().equals("clicklink")) {
			if (opening) {// 开头标签
				// 获取长度
				startIndex = output.length();
			} else {
				stopIndex = output.length();
				// Two spans share the range: TextLinkSpan handles the click and NoLineClickSpan is
				// given the blue color.
				output.setSpan(new TextLinkSpan(countItemLinks), startIndex, stopIndex,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				output.setSpan(new NoLineClickSpan(context.getResources().getColor(R.color.bg_blue)), startIndex, stopIndex,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 更新下一次数据
				countItemLinks++;

			}
		}
	}

	// 绑定自定义点击事件
	private class TextLinkSpan extends ClickableSpan {

		int tagLinkIndex;

		public TextLinkSpan() {

		}

		public TextLinkSpan(int linkIndex) {
			tagLinkIndex = linkIndex;
		}

		@Override
		public void onClick(View widget) {
			// 点击逻辑
			String userid = ids.get(tagLinkIndex).substring(0,
					ids.get(tagLinkIndex).length() - 1);
			ShareUtils shareUtils = new ShareUtils(context);
			// Matching the logged-in user's id opens their own home page; any other id opens that
			// user's page.
			if (userid.equals(shareUtils.getUserId())) {
				PersonalHomeActivity.actionStart(context);
			} else {
				PersonalOtherHomeActivity.actionStart(context, userid);
			}
		}

	}
}
