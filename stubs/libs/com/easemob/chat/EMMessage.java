// Stand-in for Easemob's EMMessage: an in-memory chat message with a text body, sender, receiver, time and string attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final TextMessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private String from;
    private String to;
    private long msgTime;

    public EMMessage(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    // The user the message goes to; the sender and time are set by EMChatManager.sendMessage.
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setFrom(String from) {
        this.from = from;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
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
