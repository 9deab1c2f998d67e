// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here).
// shareToContacts hands the share to Douyin (com.ss.android.ugc.aweme, else the lite app
// com.ss.android.ugc.aweme.lite) with an explicit intent from the activity, with the extra
// "client_key": ACTION_SEND (ACTION_SEND_MULTIPLE for several images) of the images (image/*,
// EXTRA_STREAM; file paths are put into MediaStore), or text/plain of the link card (EXTRA_SUBJECT
// title, EXTRA_TEXT title, description and link). handleIntent reads an intent from Douyin: the
// int extras "douyin_resp_type" (+ "douyin_error_code") give onResp, "douyin_req_type" gives
// onReq, anything else onErrorIntent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

import java.util.ArrayList;

public class DouYinOpenApi {
    private static final String[] PACKAGES = {"com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite"};

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean isAppSupportShareToContacts() {
        return installedPackage() != null;
    }

    public boolean shareToContacts(ShareToContact.Request req) {
        String pkg = installedPackage();
        if (pkg == null) {
            return false;
        }
        try {
            Intent intent;
            if (req.htmlObject != null) {
                ContactHtmlObject html = req.htmlObject;
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, html.getTitle());
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{html.getTitle(), html.getDiscription(), html.getHtml()}) {
                    if (!TextUtils.isEmpty(part)) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            } else {
                ArrayList<Uri> uris = new ArrayList<>();
                for (String path : ((ImageObject) req.mMediaContent.mMediaObject).mImagePaths) {
                    uris.add(Uri.parse(path.startsWith("content:") ? path
                            : MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, null, null)));
                }
                if (uris.size() == 1) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setPackage(pkg);
            intent.putExtra("client_key", clientKey);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("DouYinOpenApi", "share to Douyin failed", e);
            return false;
        }
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent != null && intent.hasExtra("douyin_resp_type")) {
            handler.onResp(new BaseResp(intent.getIntExtra("douyin_resp_type", 0),
                    intent.getIntExtra("douyin_error_code", 0)));
            return true;
        }
        if (intent != null && intent.hasExtra("douyin_req_type")) {
            handler.onReq(new BaseReq(intent.getIntExtra("douyin_req_type", 0)));
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }

    private String installedPackage() {
        for (String pkg : PACKAGES) {
            try {
                activity.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
