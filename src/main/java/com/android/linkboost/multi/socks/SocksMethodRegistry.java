/*
 * Keeps one static map, shared by every caller, from a method's byte code to its SocksMethod;
 * entries are added singly or in bulk and looked up by byte.
 */
package com.android.linkboost.multi.socks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link SocksMethod}的注册表。
 */
public class SocksMethodRegistry {

    private SocksMethodRegistry() {
        super();
    }

    private static final Map<Byte, SocksMethod> methods = new HashMap<>();

    /**
     * Returns null when no method is registered for the byte.
     */
    public static SocksMethod getByByte(byte data) {
        return methods.get(data);
    }

    /**
     * Adds each listed method on top of the existing entries without clearing them; a later entry
     * with the same byte replaces an earlier one.
     */
    public static void overWriteRegistry(List<SocksMethod> methods) {
        for (SocksMethod method : methods) {
            putMethod(method);
        }
    }

    /**
     * 将某种验证方式添加到注册表中。 覆盖具有相同字节表示的所有已注册验证方式。
     *
     * @param method 要添加到注册表中的验证方式。
     */
    public static void putMethod(SocksMethod method) {
        // The cast makes the key match the byte given to getByByte: 128 becomes -128, which is
        // also how a raw 0x80 byte reads.
        methods.put((byte) method.getByte(), method);
    }
}
