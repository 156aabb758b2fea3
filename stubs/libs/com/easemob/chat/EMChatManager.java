// Stand-in for Easemob's EMChatManager: the chat server can't be reached, so the session and conversations live in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final int ERROR_INVALID_USER = 1;

    private static EMChatManager instance;

    private String currentUser;
    // user -> (peer -> messages); kept for the whole process, like a local chat database
    private final Map<String, Map<String, List<EMMessage>>> store = new HashMap<String, Map<String, List<EMMessage>>>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.trim().length() == 0 || password == null || password.length() == 0) {
            callback.onError(ERROR_INVALID_USER, "user name or password is empty");
            return;
        }
        synchronized (this) {
            currentUser = user;
        }
        callback.onSuccess();
    }

    public synchronized void loadAllConversations() {
        if (currentUser == null) {
            throw new IllegalStateException("not logged in");
        }
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null && nick != null;
    }

    // For the app's chat helper (DemoHXSDKHelper.isLogined); null when nobody is logged in.
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    // For the app's chat helper (DemoHXSDKHelper.logout); there is no device token to unbind here.
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // The conversation of the current user with peer; empty (and not kept) when nobody is logged in.
    public synchronized EMConversation getConversation(String peer) {
        if (currentUser == null) {
            return new EMConversation(peer, new ArrayList<EMMessage>());
        }
        return new EMConversation(peer, messagesOf(currentUser, peer));
    }

    // Sends from the current user to the message's receipt: stamped with sender and time, and kept
    // under both users' conversations, as delivery does on the server.
    public synchronized void sendMessage(EMMessage message) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        String to = message.getTo();
        if (to == null || to.length() == 0) {
            throw new EaseMobException("no receiver");
        }
        message.setFrom(currentUser);
        message.setMsgTime(System.currentTimeMillis());
        messagesOf(currentUser, to).add(message);
        if (!to.equals(currentUser)) {
            messagesOf(to, currentUser).add(message);
        }
    }

    private List<EMMessage> messagesOf(String user, String peer) {
        Map<String, List<EMMessage>> all = store.get(user);
        if (all == null) {
            all = new HashMap<String, List<EMMessage>>();
            store.put(user, all);
        }
        List<EMMessage> list = all.get(peer);
        if (list == null) {
            list = new ArrayList<EMMessage>();
            all.put(peer, list);
        }
        return list;
    }
}
