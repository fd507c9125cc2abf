// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): the answer to a material fetch.
package com.bytedance.android.dy.saas.paramsfetcher.material;

public interface ILiveMaterialGet {
    void onMaterialGet(ConfigParams configParams);
}
