// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here). sendReq hands the
// message to the first installed app of the request's platforms ("kwai_app" com.smile.gifmaker,
// "nebula_app" com.kuaishou.nebula) with an explicit ACTION_SEND text/plain intent from the
// activity (EXTRA_SUBJECT title; EXTRA_TEXT title, description and link), then tells the
// listeners: errorCode 1 when handed over, -1 when no app is installed (the app store page of
// Kuaishou opens if the config asks for it) or the start fails.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    private static final String COMMAND = "share_message";

    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();
    private final List<KwaiOpenAPIEventListerer> listeners = new ArrayList<>();
    private OpenSdkConfig config = new OpenSdkConfig.Builder().build();

    public KwaiOpenAPI(Context context) {
        this.context = context;
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public void addKwaiAPIEventListerer(KwaiOpenAPIEventListerer listener) {
        listeners.add(listener);
    }

    @Override
    public void removeKwaiAPIEventListerer() {
        listeners.clear();
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public boolean sendReq(ShareMessage.Req req, Activity activity) {
        String platform = null;
        String pkg = null;
        for (String name : req.getPlatformArray()) {
            String candidate = "kwai_app".equals(name) ? "com.smile.gifmaker"
                    : "nebula_app".equals(name) ? "com.kuaishou.nebula" : null;
            if (candidate != null && installed(candidate)) {
                platform = name;
                pkg = candidate;
                break;
            }
        }
        if (pkg == null) {
            if (config.goToMarketAppNotInstall) {
                start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.smile.gifmaker")));
            }
            return respond(-1, "Kuaishou is not installed", req, null);
        }
        KwaiMediaMessage message = req.message;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(pkg);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
        String url = message.mediaObject instanceof KwaiWebpageObject
                ? ((KwaiWebpageObject) message.mediaObject).webpageUrl : null;
        // The text is built only from the title, description and link, and message.thumbData is
        // never sent. The real Kuaishou SDK passes the thumbnail to Kuaishou along with the
        // message.
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{message.title, message.description, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!start(activity, intent)) {
            return respond(-1, "Kuaishou could not be started", req, platform);
        }
        return respond(1, "", req, platform);
    }

    private boolean start(Activity activity, Intent intent) {
        if (config.newTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (config.clearTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e("KwaiOpenAPI", "start failed", e);
            return false;
        }
    }

    /**
     * Listeners are told the result synchronously, before sendReq returns, and code 1 only means
     * the intent was started. In the real SDK the response arrives later, once Kuaishou returns to
     * the calling app.
     */
    private boolean respond(int errorCode, String errorMsg, ShareMessage.Req req, String platform) {
        BaseResp resp = new BaseResp(COMMAND, errorCode, errorMsg, req.transaction, platform);
        for (KwaiOpenAPIEventListerer listener : new ArrayList<>(listeners)) {
            listener.onEventResponse(resp);
        }
        return errorCode == 1;
    }

    private boolean installed(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
