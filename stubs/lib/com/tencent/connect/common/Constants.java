// Stand-in for the QQ open SDK (com.tencent.connect, not available here): the request codes the
// QQ login uses with startActivityForResult.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10100;
}
