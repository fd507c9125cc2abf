// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): fetches the init material from the live platform's server, which
// cannot be reached here: run() delivers no material, as a failed fetch does.
package com.bytedance.android.dy.saas.paramsfetcher.material;

import android.content.Context;

public class LiveInitMaterialManager {
    public void run(String appId, Context context, String materialDir, ILiveMaterialGet callback) {
    }
}
