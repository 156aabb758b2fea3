// Stand-in for Easemob's EMConversation: the in-memory messages between the current user and one peer.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages;

    EMConversation(String userName, List<EMMessage> messages) {
        this.userName = userName;
        this.messages = messages;
    }

    // The peer of this conversation.
    public String getUserName() {
        return userName;
    }

    // Oldest first; a copy, so the caller may keep it while new messages arrive.
    public List<EMMessage> getAllMessages() {
        synchronized (EMChatManager.getInstance()) {
            return new ArrayList<EMMessage>(messages);
        }
    }
}
