package com.android.linkboost.multi.socks;

/**
 * A SOCKS5 authentication method, known by the byte that names it in the handshake
 * (SocksMethodRegistry keeps them by it).
 */
public interface SocksMethod {
    int getByte();
}
