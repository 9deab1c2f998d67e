/*
 * Sends shares to QQ and WeChat through ShareSDK, to Douyin contacts through the Douyin open SDK,
 * and to Kuaishou through the Kwai open SDK. The ShareSDK methods pick a platform from share_type
 * (1 QQ, 2 WeChat friends, 3 Moments, any other value keeping the WeChat default), fill a
 * ShareParams, and report the outcome through OnShareFinish as ConstantsX.SHARE_SUCCESS,
 * SHARE_FAILED or SHARE_CANCEL. The Douyin methods give no result callback and only show a toast
 * when the installed app cannot share to contacts. kuaiShare reports its result through
 * OnKuaiShareFinish. No state is kept between calls.
 */
package com.seldebex.box.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.hjq.toast.ToastUtils;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.seldebex.box.R;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.interfaces.OnKuaiShareFinish;
import com.seldebex.box.interfaces.OnShareFinish;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareUtils {
    public static void mobShare(Bitmap bitmap, int share_type, String shareUrl, boolean isImg,
                                OnShareFinish onShareFinish) {
        // Wechat stays the platform for any share_type outside 1 to 3, and in that case no image
        // is set.
        String platform = Wechat.NAME;
        Platform.ShareParams sp = new Platform.ShareParams();
        switch (share_type) {
            case 1://QQ分享
                platform = QQ.NAME;
                // For QQ, the shareUrl argument is used as a local image path, while the WeChat
                // cases send the bitmap itself.
                sp.setImagePath(shareUrl);
                break;
            case 2://微信好友分享
                platform = Wechat.NAME;
                sp.setImageData(bitmap);
                break;
            case 3://微信朋友圈分享
                platform = WechatMoments.NAME;
                sp.setImageData(bitmap);
                break;
        }
        Platform plat = ShareSDK.getPlatform(platform);
        if (isImg) {//图片分享
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        // The listener is registered before share is called, and each of the three outcomes maps
        // to one ConstantsX share code. Error messages are only logged.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareFinish.isSuccess(ConstantsX.SHARE_SUCCESS);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("error", String.valueOf(throwable.getMessage()));
                onShareFinish.isSuccess(ConstantsX.SHARE_FAILED);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareFinish.isSuccess(ConstantsX.SHARE_CANCEL);
            }
        });
        plat.share(sp);
    }

    public static void mobShareLink(String name, String desc, String shareUrl, String iconUrl,
                                    Bitmap bitmap, int share_type, OnShareFinish onShareFinish) {
        String platform = Wechat.NAME;
        Platform.ShareParams sp = new Platform.ShareParams();
        // Title and text are set for every platform, but the link field differs: QQ uses
        // setTitleUrl and WeChat uses setUrl.
        sp.setText(desc);
        sp.setTitle(name);
        switch (share_type) {
            case 1://QQ分享
                platform = QQ.NAME;
                // Without an icon URL, QQ gets the bundled app icon as image data plus the
                // ConstantsX.LOCAL_ICON path.
                if (!TextUtils.isEmpty(iconUrl)) {
                    sp.setImageUrl(iconUrl);
                } else {
                    sp.setImageData(drawableToBitmap(AppApplication.getInstance().getResources().getDrawable(R.mipmap.icon)));
                    sp.setImagePath(ConstantsX.LOCAL_ICON);
                }
                sp.setTitleUrl(shareUrl);
                break;
            case 2://微信好友分享
                platform = Wechat.NAME;
                // A null bitmap falls back to the bundled R.mipmap.icon, the same as in the
                // Moments case below.
                if (bitmap != null) {
                    sp.setImageData(bitmap);
                } else {
                    sp.setImageData(drawableToBitmap(AppApplication.getInstance().getResources().getDrawable(R.mipmap.icon)));
                }
                sp.setUrl(shareUrl);
                break;
            case 3://微信朋友圈分享
                platform = WechatMoments.NAME;
                if (bitmap != null) {
                    sp.setImageData(bitmap);
                } else {
                    sp.setImageData(drawableToBitmap(AppApplication.getInstance().getResources().getDrawable(R.mipmap.icon)));
                }
                sp.setUrl(shareUrl);
                break;
        }
        Platform plat = ShareSDK.getPlatform(platform);
        // Always a webpage share, whatever the share_type.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Maps outcomes the same way as mobShare, and success is also logged.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("分享", "分享成功");
                onShareFinish.isSuccess(ConstantsX.SHARE_SUCCESS);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("error", String.valueOf(throwable.getMessage()));
                onShareFinish.isSuccess(ConstantsX.SHARE_FAILED);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareFinish.isSuccess(ConstantsX.SHARE_CANCEL);
            }
        });
        plat.share(sp);
    }
    /**
     * Works only for a BitmapDrawable; any other drawable type throws ClassCastException, so
     * R.mipmap.icon must stay a bitmap resource.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }
    public static void douShare(Activity activity, String path) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        // Douyin versions without share-to-contacts support get only a toast, and nothing is sent.
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            ShareToContact.Request req = new ShareToContact.Request();
            ArrayList<String> localIdList = new ArrayList<>();
            // The single local image path is wrapped in an ImageObject, which is placed inside a
            // MediaContent on the request.
            localIdList.add(path);

            ImageObject imageObject = new ImageObject();
            imageObject.mImagePaths = localIdList;

            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = imageObject;

            req.mMediaContent = mediaContent;
            douYinOpenApi.shareToContacts(req);
        } else {
            ToastUtils.show("当前抖音版本不支持");
        }
    }
    public static void douShareLink(Activity activity, String html, String desc, String title) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            // Sends a titled HTML card with a description instead of an image, using the same
            // support check and toast as douShare.
            ContactHtmlObject contactHtmlObject = new ContactHtmlObject();
            contactHtmlObject.setHtml(html);
            contactHtmlObject.setDiscription(desc);
            contactHtmlObject.setTitle(title);

            ShareToContact.Request req = new ShareToContact.Request();
            req.htmlObject = contactHtmlObject;
            douYinOpenApi.shareToContacts(req);
        } else {
            ToastUtils.show("当前抖音版本不支持");
        }
    }
    public static void kuaiShare(Activity activity, Context context, String title, String desc, String weburl,
                                 OnKuaiShareFinish onKuaiShareFinish) {
        IKwaiOpenAPI kwaiOpenAPI = new KwaiOpenAPI(context);
        OpenSdkConfig config = new OpenSdkConfig.Builder()
                //当用户未安装应用或者接口版本不匹配时，是否通过H5的方式发送消息或打开页面
                .setGoToMargetAppNotInstall(true)
                .setGoToMargetAppVersionNotSupport(true)
                .setSetNewTaskFlag(true)
                .setSetClearTaskFlag(true)
                .setShowDefaultLoading(false) // 通过H5跳转快手时，是否使用默认的loading图
                .build();
        // The config is applied before the request is sent, so its fallbacks for a missing or
        // outdated app take effect for this share.
        kwaiOpenAPI.setOpenSdkConfig(config);
        // The listener is added before sendReq so the response reaches it. errorCode 1 counts as
        // success and a null response as failure, and the API instance is handed to the callback
        // with the result.
        kwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiOpenAPI.KwaiOpenAPIEventListerer() {
            @Override
            public void onEventResponse(BaseResp resp) {
                Log.e("data", "resp=" + resp);
                if (resp != null) {
                    Log.e("data", "errorCode=" + resp.errorCode + ", errorMsg=" + resp.errorMsg + ", cmd=" + resp.getCommand() + ", transaction="
                            + resp.transaction + ", platform=" + resp.platform);
                    onKuaiShareFinish.isSuccess(resp.errorCode == 1, kwaiOpenAPI);
                } else {
                    onKuaiShareFinish.isSuccess(false, kwaiOpenAPI);
                }
            }
        });
        // 发送分享消息
        ShareMessage.Req request = new ShareMessage.Req();
        request.sessionId = kwaiOpenAPI.getOpenAPISessionId();
        // Fixed transaction tag; the listener logs resp.transaction together with the other
        // response fields.
        request.transaction = "sharemessage";
        // 分享面板中可选的应用
        request.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
        KwaiMediaMessage kwaiMediaMessage = new KwaiMediaMessage();
        // The URL goes into a KwaiWebpageObject that becomes the message's media object, and title
        // and description are set on the message itself.
        kwaiMediaMessage.mediaObject = new KwaiWebpageObject();
        ((KwaiWebpageObject) kwaiMediaMessage.mediaObject).webpageUrl = weburl;
        kwaiMediaMessage.title = title;
        kwaiMediaMessage.description = desc;
        // The thumbnail is always the app icon, compressed to PNG bytes. Quality 100 has no effect
        // because PNG is lossless.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将位图信息压缩到流对象中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        kwaiMediaMessage.thumbData = baos.toByteArray();
        request.message = kwaiMediaMessage;
        kwaiOpenAPI.sendReq(request, activity);
    }
}
