// Stand-in for Huawei HMS Core's task API (com.huawei.hmf.tasks; not served by a public registry).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
