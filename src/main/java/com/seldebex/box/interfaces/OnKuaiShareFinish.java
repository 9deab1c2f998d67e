/*
 * Reports a Kwai share result together with the SDK instance used for it.
 */
package com.seldebex.box.interfaces;

import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;

public interface OnKuaiShareFinish {
    void isSuccess(boolean isSuccess, IKwaiOpenAPI instance);
}
