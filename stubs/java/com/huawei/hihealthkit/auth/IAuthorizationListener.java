/*
 * Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), which no public registry serves:
 * the result callback of the kit's authorization calls. resultCode 0 is success.
 */
package com.huawei.hihealthkit.auth;

public interface IAuthorizationListener {
    void onResult(int resultCode, Object content);
}
