// Stand-in for the QQ open SDK (com.tencent.connect, not available here): reads the QQ profile of
// a session. QQ's servers can't be reached, so the profile is made from the session's openid: a
// JSON object whose "nickname" is "QQ用户" + the last 4 characters of the openid.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId() == null ? "" : token.getOpenId();
        JSONObject profile = new JSONObject();
        try {
            profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(profile));
    }
}
