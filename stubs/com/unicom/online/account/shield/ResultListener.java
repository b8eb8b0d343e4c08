package com.unicom.online.account.shield;

/**
 * Stand-in for China Unicom's number-auth SDK callback (not served): receives the JSON answer.
 */
public interface ResultListener {
    void onResult(String result);
}
