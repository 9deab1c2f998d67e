// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here): told of
// clicks on the login page. Codes: 700000 back, 700002 login button ({"isChecked"}), 700003
// privacy box changed ({"isChecked"}), 700004 privacy link ({"name","url"}).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
