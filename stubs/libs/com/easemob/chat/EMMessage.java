// Stand-in for Easemob's EMMessage: an in-memory chat message with a text body and string attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final TextMessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    public EMMessage(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        String value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }
}
