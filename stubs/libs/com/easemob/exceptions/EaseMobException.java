// Stand-in for Easemob's EaseMobException: thrown by the in-memory chat classes (e.g. a missing message attribute).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
