/*
 * Holds the SOCKS5 address type codes and checks whether a code is one of the three accepted ones;
 * any other value, such as 0x02, is rejected.
 */
package com.android.linkboost.multi.socks;

/**
 * SOCKS5协议的目标地址类型，可以是IPv4，IPv6或域名。
 */
public class AddressType {
    private AddressType() {}

    public static boolean isSupport(int type) {
        return type == IPV4 || type == DOMAIN_NAME || type == IPV6;
    }

    /**
     * IPv4地址
     */
    public static final int IPV4 = 0x01;

    /**
     * 域名
     */
    public static final int DOMAIN_NAME = 0x03;

    /**
     * IPv6地址
     */
    public static final int IPV6 = 0x04;
}
