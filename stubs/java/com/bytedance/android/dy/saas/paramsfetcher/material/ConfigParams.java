// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the init material the live platform hands out.
package com.bytedance.android.dy.saas.paramsfetcher.material;

public class ConfigParams {
    public String clientKey;
    public long webcastAppID;
}
