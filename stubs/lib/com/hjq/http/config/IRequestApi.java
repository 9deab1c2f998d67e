// Stand-in for com.hjq.http.config.IRequestApi of EasyHttp (not served here): the request's path.
package com.hjq.http.config;

public interface IRequestApi {

    /**
     * The path, appended as it is to {@link IRequestServer#getHost()}.
     */
    String getApi();
}
