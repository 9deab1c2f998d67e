/*
 * Static helpers used across the app for request signing, session and device identifiers,
 * installed-package queries, QR rendering, clipboard access, APK installation and parsing of
 * shared links. The signing helpers join fields with '#' and hash them with MD5Utils.MD5. getSign,
 * getTLoginSign, getPid and getSource each re-read the bundled asset xxy_box.txt through
 * getFromAssets and pull fields from it with JsonUtils.getInfo. Most helpers reach Android
 * services through the AppApplication singleton, while installApp relies on AppManager's current
 * activity. No state is kept between calls.
 */
package com.seldebex.box.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.model.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OftenUtils {

    /**
     * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For example
     * 13812345678 passes, while 12812345678 or any 10-digit number fails.
     */
    private static final String PHONE_NUM = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|" +
            "(18[0-9])|(19[0-9]))\\d{8}$";

    /**
     * 电话号码正则验证
     * @param number
     */
    public static boolean validatePhoneNumber(String number){
        // The pattern is compiled on every call, and matches() requires the whole input to fit, so
        // surrounding spaces or a +86 prefix give false.
        Pattern p = Pattern.compile(PHONE_NUM);
        Matcher m = p.matcher(number);
        return m.matches();
    }
    /**
     * 获取手机上的App包名
     */
    public static List<AppInfo> getPackages() {
        List<AppInfo> appInfos = new ArrayList<>();
        // Flags 0 asks only for basic package info, and each entry's applicationInfo is read for
        // its flags.
        List<PackageInfo> packages = AppApplication.getInstance().getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            //过滤系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Each kept app becomes an AppInfo carrying its package name and the fixed
                // "AlreadyInstalled" string, with the other two fields left empty.
                appInfos.add(new AppInfo(packageInfo.packageName, "", "AlreadyInstalled", ""));
            }
        }
        return appInfos;
    }
    public static String getSession() {
        // A random UUID with its four dashes removed, giving a 32-character hex string that
        // getToken and getLoginTiket take as the session.
        String session = UUID.randomUUID().toString().replace("-", "");
        Log.e("session", session);
        return session;
    }

    public static String getToken(String pwd, String session) {
        // The password is hashed first, then prefixed with the session and hashed again, so the
        // same password yields a different token for every session.
        return MD5Utils.MD5(session + MD5Utils.MD5(pwd));
    }

    public static String getTime() {
        // Keeps the first ten digits of the millisecond clock, which are whole seconds while that
        // value has 13 digits; for example 1234567890123 becomes "1234567890".
        return String.valueOf(System.currentTimeMillis()).substring(0, 10);
    }

    public static String getLoginTiket(String name, String pwd, String session, String time) {
        // The field order and '#' separators are part of the hashed string, so changing either
        // changes every ticket. The raw password never appears here, only getToken's double hash.
        return MD5Utils.MD5(ConstantsX.LOGIN_TYPE + "#" + name + "#" + session + "#" + getToken(pwd, session) + "#" + time);
    }

    public static String getRegTiket(String name, String pwd, String time, String regType) {
        // Unlike the login ticket, this embeds the password argument as given, in the fixed order:
        // registration type constant, regType, name, password, source, time.
        return MD5Utils.MD5(ConstantsX.REG_TYPE + "#" + regType + "#" + name + "#" + pwd + "#" + getSource() + "#" + time);
    }

    public static String getSource() {
        // The asset text is re-read on every call. When the sourceId lookup yields an empty
        // string, the fixed fallback "box009" is used instead.
        String source = JsonUtils.getInfo(getFromAssets(AppApplication.getInstance()), "sourceId");
        if (source.isEmpty()) {
            source = "box009";
        }
        return source;
    }

    public static String getSign(String time, String type) {
        String txt = getFromAssets(AppApplication.getInstance());
        // Builds pid#key#time#type; getPid reads the asset again, so each signature reads the file
        // twice.
        String sign_txt = getPid() + "#" + JsonUtils.getInfo(txt, "key") + "#" + time + "#" + type;
        return MD5Utils.MD5(sign_txt);
    }

    /**
     * 授权登录 sign加密方式
     * MD5(pid + "#" +key + "#"+time+"#"+type+"#"+openId+"#"+random)
     */
    public static String getTLoginSign(String time, String type, String openId, String random) {
        String txt = getFromAssets(AppApplication.getInstance());
        // Like getSign, this reads the asset twice per call, once here and once inside getPid.
        String sign_txt = getPid() + "#" + JsonUtils.getInfo(txt, "key") + "#" + time + "#" + type + "#" + openId + "#" + random;
        return MD5Utils.MD5(sign_txt);
    }

    public static String getPid() {
        // Returns whatever JsonUtils.getInfo yields for "pid", with no fallback like the one
        // getSource has.
        return JsonUtils.getInfo(getFromAssets(AppApplication.getInstance()), "pid");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getFromAssets(Context context) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open("xxy_box.txt"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            // Lines are appended without their line breaks, so the result is the whole file as one
            // string.
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            bufReader.close();
            return Result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId() {
        Context mContext = AppApplication.getInstance();
        // IMEI, Android ID and OAID are concatenated in that order before hashing, so a change in
        // any one of them changes the resulting id.
        String imeiSrc = DeviceIdentifier.getIMEI(mContext) + DeviceIdentifier.getAndroidID(mContext) +
                DeviceIdentifier.getOAID(mContext);
        Log.e("DeviceId",imeiSrc);
        return MD5Utils.MD5(imeiSrc);
    }
    public static boolean isInstallApp(Context context, String packageName) {
        // Scans every installed package for an exact name match. packageName must be non-null
        // because equals is called on it.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     * @param character_set 编码方式（一般使用UTF-8）
     * @param error_correction 容错级别 (一般为L)
     * @param margin 空白边距
     * @param colorBlack 黑色色块
     * @param colorWhite 白色色块
     * @return 二维码Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String character_set, String error_correction, String margin, int colorBlack, int colorWhite) {
        // Null or empty content returns null without calling the encoder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        //宽和高>=0
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                //设置二维码参数
                Map<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // Each hint is added only when its string is non-empty, so empty arguments leave
                // QRCodeWriter's defaults in place.
                if (!TextUtils.isEmpty(character_set)) {
                    //设置编码字符集
                    hst.put(EncodeHintType.CHARACTER_SET, character_set);
                }
                if (!TextUtils.isEmpty(error_correction)) {
                    //设置容错级别
                    hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
                }
                if (!TextUtils.isEmpty(margin)) {
                    //设置空白边距
                    hst.put(EncodeHintType.MARGIN, margin);
                }
                //1.得到二维码
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,hst);
                //new一个像素点数组，数组大小等于图片大小
                int[] pixels = new int[widthPix * heightPix];
                //2.二维矩阵转为一维像素数组，也就是一直横着排了
                for (int y = 0; y < heightPix; y++) {
                    // The layout is row-major: pixel (x, y) lands at y * widthPix + x. For
                    // example, with widthPix 200 the pixel at x 5, y 2 goes to index 405, matching
                    // the stride passed to setPixels below.
                    for (int x = 0; x < widthPix; x++) {
                        //获取x, y位置的像素点
                        if (matrix.get(x, y)) {
                            //自定义色块的颜色
                            pixels[y * widthPix + x] = colorBlack;
                        } else {
                            //白色色块颜色
                            pixels[y * widthPix + x] = colorWhite;
                        }
                    }
                }
                //通过像素点数组创建一个图片
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                // Offset 0 and stride widthPix match the layout filled above. Because the bitmap
                // is ARGB_8888, the alpha in colorBlack and colorWhite is kept.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static boolean copyStr(Context context, String str)
    {
        try
        {
            // Any exception, including a null clipboard service failing at setPrimaryClip, is
            // reported as false rather than thrown.
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", str);
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData);

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    /**
     * 检查分享平台对应的应用是否已安装
     * @param share_type 1 QQ，2/3 微信，4 抖音，5 快手
     */
    public static boolean isIns(int share_type, Context mContext) {
        // Share types not listed fall through the switch and return false. For 4 and 5, either of
        // the two package constants counts as installed.
        boolean res = false;
        switch (share_type) {
            case 1:
                res = isInstallApp(mContext, ConstantsX.QQ_PACKAGE);
                break;
            case 2:
                res = isInstallApp(mContext, ConstantsX.WX_PACKAGE);
                break;
            case 3:
                res = isInstallApp(mContext, ConstantsX.WX_PACKAGE);
                break;
            case 4:
                res = isInstallApp(mContext, ConstantsX.DOU_YIN_PACKAGE) || isInstallApp(mContext, ConstantsX.DOU_YIN_JS_PACKAGE);
                break;
            case 5:
                res = isInstallApp(mContext, ConstantsX.KUAI_SHOU_PACKAGE) || isInstallApp(mContext, ConstantsX.KUAI_SHOU_JS_PACKAGE);
                break;
        }
        return res;
    }
    public static void openApk(String packageName) {
        PackageManager packageManager = AppApplication.getInstance().getPackageManager();
        // Resolves the package's launcher intent and starts it from the application context rather
        // than from an activity.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        AppApplication.getInstance().startActivity(launchIntent);
    }
    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        int mCode = 0;
        try {
            // Looks up the fixed package name "com.seldebex.box" rather than the context's own,
            // and returns 0 when that package is not found.
            mCode = context.getPackageManager().getPackageInfo("com.seldebex.box", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mCode;
    }
    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        String mName = "";
        try {
            // Same fixed-package lookup as getVersionCode, returning an empty string when the
            // package is not found.
            mName = context.getPackageManager().getPackageInfo("com.seldebex.box", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mName;
    }
    public static void installApp(String filePath) {
        // [0]: granted; [1]: the grant was already checked below (a later answer installs then)
        final boolean[] isAgree = new boolean[2];
        // From Android M up, the install permission is requested through XXPermissions on the
        // current activity. Its callback may arrive after this method has already passed the check
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(AppManager.getAppManager().currentActivity())
                    .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Only a full grant counts. A grant that arrives after the check below
                            // restarts the whole method, which requests the permission again
                            // before installing.
                            if (all) {
                                isAgree[0] = true;
                                if (isAgree[1]) {
                                    installApp(filePath);
                                }
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Only a permanent denial shows the toast. An ordinary denial changes
                            // nothing, and no install happens.
                            if (never) {
                                isAgree[0] = false;
                                ToastUtils.show("请同意相关权限");
                            }
                        }
                    });
        } else {
            isAgree[0] = true;
        }

        isAgree[1] = true;
        // If the grant was delivered before this point, installation continues right here.
        // Otherwise this call ends, and the callback takes over.
        if (isAgree[0]) {
            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //使用FileProvider 适配安卓7.0以上的版本
                    Log.w("使用", "版本大于 N ，开始使用 fileProvider 进行安装");
                    // setFlags overwrites rather than adds, so on N and above the intent carries
                    // only the read-grant flag, which lets the installer read the content URI.
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared for this app. getUriForFile
                    // throws IllegalArgumentException when the file lies outside that provider's
                    // configured paths.
                    Uri contentUri = FileProvider.getUriForFile(AppManager.getAppManager().currentActivity(), "com.seldebex.box.fileprovider", apkFile);
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    Log.w("使用", "正常进行安装");
                    // Below N, a plain file URI is passed directly, keeping the NEW_TASK flag set
                    // above.
                    installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                AppManager.getAppManager().currentActivity().startActivity(installIntent);
            } else {
                // Reached when the given path does not exist.
                ToastUtils.show("安装失败");
            }
        }
    }
    public static String getPaste() {
        String clipstr = "";
        ClipboardManager clipboardManager = (ClipboardManager) AppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text is read only when a primary clip exists and is described as plain text. Otherwise,
        // or when the first item has no text, an empty string is returned.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.
                getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (item.getText() != null)
                clipstr = item.getText().toString();
        }
        return clipstr;
    }
    public static String getShareId(String url) {
        String shareId = "";
        if (!TextUtils.isEmpty(url)) {
            // Both markers must be present. For example, "…#xin?shareId=ab12%26k=1" is cut to
            // "shareId=ab12%26k=1", then at the first '%' to "shareId=ab12", and dropping the 8
            // characters of "shareId=" leaves "ab12".
            if (url.contains("#xin") && url.contains("shareId=")) {
                url = url.substring(url.indexOf("shareId="));
                shareId = url.contains("%") ? url.substring(0, url.indexOf("%")) : url;
                shareId = shareId.substring(8);
            }
        }
        return shareId;
    }
    public static String getGameId(String url) {
        String gameId = "";
        if (!TextUtils.isEmpty(url)) {
            // Everything after the 7 characters of "gameId=" up to the end of the string is kept;
            // for example "…#xin&gameId=42" gives "42". Unlike getShareId, no cut at '%' is made.
            if (url.contains("#xin") && url.contains("gameId=")) {
                url = url.substring(url.indexOf("gameId="));
                gameId = url.substring(7);
            }
        }
        return gameId;
    }
    public static boolean isNetConnected() {
        Context context = AppApplication.getInstance();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取移动数据连接的信息
        NetworkInfo dataNetworkInfo = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only the mobile-data network is consulted, so the result is true solely when it reports
        // connected; a device on Wi-Fi alone gets false.
        if (manager == null || dataNetworkInfo == null || !dataNetworkInfo.isConnected()) {
            Log.e("network", "移动网络连接失败");
            return false;
        }
        Log.e("network", "移动网络连接成功");
        return true;
    }
    public static String getSystemTime() {
        String Result = "";
        try {
            // Formats the current moment in the default time zone as a four-digit year, month and
            // day joined by hyphens.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Result = sdf.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    public static String getErrorMsg(int errcode) {
        String msg = "";
        // Maps numeric error codes to user-facing messages. Any code not listed, including 1, gets
        // the generic default.
        switch (errcode) {
            case 0:
                msg = "请求失败";
                break;
            case 2:
                msg = "pid异常";
                break;
            case 11:
                msg = "sign错误";
                break;
            case 14:
                msg = "注册账号不合法";
                break;
            case 15:
                msg = "账号已存在";
                break;
            case 16:
                msg = "密码不符合要求";
                break;
            case 17:
                msg = "手机号不正确";
                break;
            case 18:
                msg = "邮箱不正确";
                break;
            case 19:
                msg = "真实姓名错误";
                break;
            case 20:
                msg = "身份证号错误";
                break;
            case 21:
                msg = "手机号已被绑定";
                break;
            case 22:
                msg = "邮箱已被绑定";
                break;
            case 23:
                msg = "账号不存在";
                break;
            case 24:
                msg = "绑定手机号不存在";
                break;
            case 25:
                msg = "绑定邮箱不存在";
                break;
            case 26:
                msg = "登录密码错误";
                break;
            case 27:
                msg = "登录受限";
                break;
            case 30:
                msg = "来源异常";
                break;
            case 303:
                msg = "验证码登陆需要设置密码";
                break;
            default:
                msg = "请求异常";
                break;
        }

        return msg;
    }
}
