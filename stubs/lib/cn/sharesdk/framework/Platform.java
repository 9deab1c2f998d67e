// Stand-in for ShareSDK (cn.sharesdk, not available here). share hands the content to the target
// app with an explicit ACTION_SEND intent (package of the platform, FLAG_ACTIVITY_NEW_TASK, from
// MobSDK's context): SHARE_IMAGE sends the image (image/*, EXTRA_STREAM: the image data or image
// path put into MediaStore, or a content: path as it is); SHARE_WEBPAGE sends text/plain with the
// title as EXTRA_SUBJECT and title, text and link as EXTRA_TEXT. The listener gets onComplete once
// the intent was handed over, onError when the app is not installed, the policy was not granted
// or the start fails.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final String packageName;
    private PlatformActionListener listener;

    protected Platform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        Context context = MobSDK.getContext();
        try {
            if (!MobSDK.isPolicyGranted()) {
                throw new IllegalStateException("the privacy policy was not granted");
            }
            context.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (sp.shareType == SHARE_IMAGE) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri(context, sp));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
                StringBuilder text = new StringBuilder();
                for (String part : new String[]{sp.title, sp.text, sp.url != null ? sp.url : sp.titleUrl}) {
                    if (!TextUtils.isEmpty(part)) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            report(new IllegalStateException(name + " is not installed"));
            return;
        } catch (Exception e) {
            report(e);
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    private void report(Throwable throwable) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, throwable);
        }
    }

    private static Uri imageUri(Context context, ShareParams sp) throws Exception {
        String uri;
        if (sp.imageData != null) {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), sp.imageData, sp.title, sp.text);
        } else if (sp.imagePath != null && sp.imagePath.startsWith("content:")) {
            uri = sp.imagePath;
        } else if (sp.imagePath != null) {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), sp.imagePath, sp.title, sp.text);
        } else {
            throw new IllegalArgumentException("no image to share");
        }
        if (uri == null) {
            throw new IllegalStateException("the image could not be stored for sharing");
        }
        return Uri.parse(uri);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        /** A web image: a plain ACTION_SEND can't carry it, so it is not sent. */
        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
