/*
 * Wraps the text inside an outlink tag in an OutLinkSpan, recording the start when the tag opens
 * and spanning to the end when it closes. Clicking the span opens WebActivity with the span's url
 * passed in the "openUrl" extra.
 */
package com.calranor.shibei.custom.view.htmlview.handler;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.URLUtil;

import com.calranor.shibei.activity.WebActivity;

import org.xml.sax.XMLReader;

public class OutLinkTagHandler extends TagHandlerBase {
	private int start = 0;

	public OutLinkTagHandler() {
		super("outlink");
	}

	@Override
	public void startTag(Editable output, XMLReader xmlReader) {
		start = output.length();
	}

	@Override
	public void endTag(Editable output, XMLReader xmlReader) {
		output.setSpan(new OutLinkSpan(), start, output.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	public class OutLinkSpan extends ClickableSpan {
		private Context context = null;
		private String url = null;

		/**
		 * Must be called before a click, since context and url are null until then.
		 */
		public void setParam(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// Only http and https URLs open WebActivity; a null url, as when setParam was never
			// called, is ignored.
			if (URLUtil.isNetworkUrl(url)) {
				Intent intent2 = new Intent(context, WebActivity.class);
				intent2.putExtra("openUrl", url);
				context.startActivity(intent2);
			}
		}

	}

}
