// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here).
// getLoginToken needs a ready SIM, the mobile network as the active network and the line number
// TelephonyManager gives; failing that it answers onTokenFailed with 600007 (no SIM), 600008 (no
// mobile network) or 600011 (no line number). Otherwise it shows a plain full-screen page over the
// calling activity (the registered layouts with their delegates, the masked number, a login
// button, the privacy line) and answers 600001. The login button answers 600000 with the token
// "onekey:" + the line number (digits only, without the 86 country code); leaving the page with
// back answers 700000. quitLoginPage closes the page.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";

    private final Context appContext;
    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    private AuthUIControlClickListener clickListener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Dialog page;
    private ProgressBar loading;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The stand-in needs no SDK key. */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** No view configs can be registered in the stand-in: nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Whether one-key login can work here (SIM ready, mobile network active). */
    public boolean checkEnvAvailable() {
        return envFailure() == null;
    }

    public boolean checkEnvAvailable(int type) {
        // The type is ignored here. The real SDK uses it to tell number verification from one-key
        // login, but this stub runs the same SIM and network check for any value.
        return checkEnvAvailable();
    }

    /** The page opens at once, so the timeout never runs out. */
    public void getLoginToken(Context context, int timeout) {
        TokenRet failure = envFailure();
        String number = null;
        if (failure == null) {
            // Unlike the real SDK, which gets its token from the carrier's gateway over the mobile
            // network, this stub reads the number that TelephonyManager reports, so the page and
            // the token work only where the device exposes its line number.
            number = lineNumber();
            if (TextUtils.isEmpty(number)) {
                failure = new TokenRet("600011", "获取本机号码失败", null);
            }
        }
        if (failure != null) {
            answer(failure, false);
            return;
        }
        showPage(context, number);
        answer(new TokenRet("600001", "唤起授权页成功", null), true);
    }

    public void hideLoginLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            Dialog shown = page;
            page = null;
            loading = null;
            shown.dismiss();
        }
    }

    private TokenRet envFailure() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return new TokenRet("600007", "未检测到sim卡", null);
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return new TokenRet("600008", "移动网络未开启", null);
        }
        return null;
    }

    /** The line number as digits, without the 86 country code; null when it can't be read. */
    private String lineNumber() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to read the line number", e);
            return null;
        }
        if (number == null) {
            return null;
        }
        number = number.replaceAll("[^0-9]", "");
        // For example, "+86 138-0013-8000" is stripped to "8613800138000". That has 13 digits and
        // starts with 86, so it becomes "13800138000"; a 12-digit number starting with 86 is kept
        // whole.
        if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        return number;
    }

    private void answer(TokenRet ret, boolean success) {
        String json = ret.toJsonString();
        if (reporter.loggerEnable) {
            Log.d(TAG, (success ? "success " : "failure ") + json);
        }
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onTokenSuccess(json);
        } else {
            listener.onTokenFailed(json);
        }
    }

    private void click(Context context, String code, JSONObject json) {
        if (clickListener != null) {
            clickListener.onClick(code, context, json == null ? null : json.toString());
        }
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    private void showPage(Context context, String number) {
        quitLoginPage();
        AuthUIConfig c = uiConfig;
        float density = context.getResources().getDisplayMetrics().density;
        // The real SDK opens its own authorization activity. This stub instead shows a full-screen
        // Dialog on the given context, so that context must be able to host a window, such as an
        // Activity, and the requested orientation is applied only when it is one.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_NoActionBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);

        LayoutInflater inflater = LayoutInflater.from(context);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = inflater.inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.setRootView(view);
            config.delegate.onViewCreated(view);
        }

        TextView numberView = new TextView(context);
        numberView.setTextSize(24);
        numberView.setTextColor(Color.BLACK);
        numberView.setText(number.length() >= 7
                ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        root.addView(numberView, params(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, (int) (c.numFieldOffsetY * density), 0, 0));

        boolean[] checked = {c.privacyState};
        Button login = new Button(context);
        login.setText(c.logBtnText);
        if (c.logBtnBackgroundPath != null) {
            int id = context.getResources().getIdentifier(c.logBtnBackgroundPath, "drawable", context.getPackageName());
            if (id != 0) {
                login.setBackgroundResource(id);
            }
        }
        int side = (int) (c.logBtnMarginLeftAndRight * density);
        FrameLayout.LayoutParams loginParams = c.logBtnOffsetY_B >= 0
                ? params(Gravity.BOTTOM, (int) (c.logBtnHeight * density), side, 0, side, (int) (c.logBtnOffsetY_B * density))
                : params(Gravity.TOP, (int) (c.logBtnHeight * density), side, (int) (c.logBtnOffsetY * density), side, 0);
        loginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        root.addView(login, loginParams);
        login.setOnClickListener(v -> {
            click(context, "700002", json("isChecked", checked[0]));
            if (!checked[0]) {
                if (!c.logBtnToastHidden) {
                    Toast.makeText(context, "请先同意服务条款", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
            // The real token is an opaque value from the carrier that a server exchanges for the
            // number. Here the token carries the number itself, so anything that checks tokens
            // against the carrier cannot accept it.
            answer(new TokenRet("600000", "获取token成功", "onekey:" + number), true);
        });

        LinearLayout privacy = new LinearLayout(context);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        ImageView box = new ImageView(context);
        Runnable showBox = () -> {
            Drawable d = checked[0] ? c.checkedImgDrawable : c.uncheckedImgDrawable;
            if (d != null) {
                box.setImageDrawable(d);
            } else {
                box.setImageResource(checked[0] ? android.R.drawable.checkbox_on_background
                        : android.R.drawable.checkbox_off_background);
            }
        };
        showBox.run();
        box.setOnClickListener(v -> {
            checked[0] = !checked[0];
            showBox.run();
            click(context, "700003", json("isChecked", checked[0]));
        });
        int boxSize = (int) (c.privacyTextSize * 1.5f * density);
        privacy.addView(box, new LinearLayout.LayoutParams(boxSize, boxSize));
        TextView terms = new TextView(context);
        terms.setTextSize(c.privacyTextSize);
        terms.setTextColor(c.privacyBaseColor);
        terms.setText(termsText(context, c));
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.addView(terms);
        int margin = (int) (c.privacyMargin * density);
        root.addView(privacy, params(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT,
                margin + (int) (c.privacyOffsetX * density), 0, margin, (int) (c.privacyOffsetY_B * density)));

        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        root.addView(loading, params(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (c.statusBarHidden) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(c.statusBarColor);
            if (c.lightColor && Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (c.screenOrientation != null && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(c.screenOrientation);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            page = null;
            loading = null;
            click(context, "700000", null);
            answer(new TokenRet("700000", "用户取消登录", null), false);
        });
        page = dialog;
        dialog.show();
    }

    private CharSequence termsText(Context context, AuthUIConfig c) {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        String[][] items = {{c.privacyOneName, c.privacyOneUrl}, {c.privacyTwoName, c.privacyTwoUrl}};
        for (String[] item : items) {
            if (TextUtils.isEmpty(item[0])) {
                continue;
            }
            if (item == items[1] && !TextUtils.isEmpty(c.privacyOneName)) {
                text.append("和");
            }
            int start = text.length();
            text.append(item[0]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    click(context, "700004", json("name", item[0], "url", item[1]));
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item[1])));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no app opens " + item[1], e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(c.privacyColor);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private static FrameLayout.LayoutParams params(int gravity, int height, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, gravity);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
