package com.dalrizo.alipay;

public final class R {
    private R() {}
}
