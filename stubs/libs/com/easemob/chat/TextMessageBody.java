// Stand-in for Easemob's TextMessageBody: the text of an in-memory chat message.
package com.easemob.chat;

public class TextMessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
