package cn.jiguang.verifysdk.operator.t;

import android.os.Bundle;

/**
 * Stand-in for the JiGuang login SDK's operator base class (not served): the calls that the SDK
 * makes on each operator, and the names that the operators report.
 */
public abstract class b {
    /** The China Unicom operator's name. */
    public static final String d_2 = "CU";
    /** The type of a login token. */
    public static final String a_4 = "login";

    /** Initialises the operator's SDK. */
    public abstract void a(String appId, String appKey, int timeout, Bundle bundle);

    /** Sets the ids and timeout again before a prefetch. */
    public abstract void b(String appId, String appKey, int timeout, Bundle bundle);

    /** Mobile number authentication. */
    public abstract void a(a cb);

    /** Prefetches a login token. */
    public abstract void c(a cb);

    /** Hands on the prefetched token for login. */
    public abstract void b(a cb);

    /** Clears the operator's cache. */
    public abstract void a();

    /** The operator's name. */
    public abstract String b();
}
