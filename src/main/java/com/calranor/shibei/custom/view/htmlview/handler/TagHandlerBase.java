/*
 * Base for single-tag handlers: the name fixed at construction decides which calls handleTag
 * accepts. An accepted call goes to startTag when the tag opens and to endTag when it closes.
 */
package com.calranor.shibei.custom.view.htmlview.handler;

import android.text.Editable;

import org.xml.sax.XMLReader;

public abstract class TagHandlerBase {
	private String tag = null;

	public TagHandlerBase(String tag) {
		this.tag = tag;
	}

	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		
		// A null name matches nothing, and the comparison ignores case.
		if (this.tag != null) {
			if (this.tag.equalsIgnoreCase(tag)) {
				if (opening) {
					startTag(output, xmlReader);
				} else {
					endTag(output, xmlReader);
				}
			}
		}
	}

	public abstract void startTag(Editable output, XMLReader xmlReader);

	public abstract void endTag(Editable output, XMLReader xmlReader);

	public String getTag() {
		return tag;
	}

}
