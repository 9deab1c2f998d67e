// Stand-in for com.hjq.http.config.IRequestServer of EasyHttp (not served here): the request's host.
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();
}
