/*
 * Covers the text inside an a tag with a PlainSpan. startTag records where the tag opens in the
 * output, and endTag spans from there to the current end.
 */
package com.calranor.shibei.custom.view.htmlview.handler;

import android.text.Editable;
import android.text.Spanned;

import com.calranor.shibei.custom.view.htmlview.span.PlainSpan;

import org.xml.sax.XMLReader;

public class APlainTagHandler extends TagHandlerBase {
	private int start = 0;

	public APlainTagHandler() {
		super("a");
	}

	@Override
	public void startTag(Editable output, XMLReader xmlReader) {
		start = output.length();
	}

	@Override
	public void endTag(Editable output, XMLReader xmlReader) {
		output.setSpan(new PlainSpan(), start, output.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
