// Stands in for the Umeng push SDK (com.umeng.message), which is not available here.
package com.umeng.message;

/**
 * The answer to PushAgent.register.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
