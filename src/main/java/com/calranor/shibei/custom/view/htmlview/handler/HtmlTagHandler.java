/*
 * Routes tags from Html.fromHtml to per-tag handlers. handleTag lowercases the tag name and
 * forwards both opening and closing calls to the handler registered under that name. Empty and
 * unregistered names are ignored.
 */
package com.calranor.shibei.custom.view.htmlview.handler;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
	private Map<String, TagHandlerBase> handlers = new HashMap<String, TagHandlerBase>();

	public HtmlTagHandler() {
		addTagHander(new APlainTagHandler());
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!TextUtils.isEmpty(tag)) {
			String s = tag.toLowerCase(Locale.US);
			if (handlers.containsKey(s)) {
				handlers.get(s).handleTag(opening, s, output, xmlReader);
			}
		}
	}

	/**
	 * The key is getTag() unchanged while lookups are lowercased, so handler names must be
	 * lowercase to be found.
	 */
	private void addTagHander(TagHandlerBase hander) {
		handlers.put(hander.getTag(), hander);
	}
}
