package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang login SDK's result callback (not served).
 */
public interface RequestCallback<T> {
    void onResult(int code, T result);
}
