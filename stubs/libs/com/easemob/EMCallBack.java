// Stand-in for Easemob's EMCallBack: result callback of the in-memory chat session's login/logout.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
