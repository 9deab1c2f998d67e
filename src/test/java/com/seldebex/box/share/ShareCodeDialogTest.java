/*
 * Tests ShareCodeDialog, the poster opened from ShareDialog's 生成海报 item. It checks the user name
 * and the QR code on the poster, decoding the bitmap with ZXing. It also covers saving locally,
 * sharing to WeChat, QQ and DouYin, and opening KuaiShou. A missing app or a refused storage
 * permission must stop the share.
 */
package com.seldebex.box.share;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seldebex.box.R;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.dialog.ShareCodeDialog;
import com.seldebex.box.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make the poster bitmap hold real drawn pixels; without them getPixels would give
 * nothing the QR reader can decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCodeDialogTest extends ShareTestCase {

    private Dialog openPoster() {
        ShareDialog share = openShare();
        click(share, R.id.recycle, "生成海报");
        assertFalse(share.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareCodeDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void posterShowsNameAndLinkCodeAndSavesLocally() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog poster = openPoster();

        assertEquals("小明", ((TextView) poster.findViewById(R.id.user_name)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.ig_code)).getDrawable()).getBitmap();
        // The ARGB pixels are copied row by row into a width-by-height array, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code holds the same share link that SeniorShareDialogTest checks in the shared text.
        assertEquals(HttpUrl.BOX_URL + "#xin?shareId=3%26gameId=7", text);

        // Storage permission was granted first, so saving runs at once and closes the poster.
        click(poster, R.id.share_recycle, "本地保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(poster.isShowing());
    }

    @Test
    public void channelsSharePictureOrSavedFileOrOpenTheApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install(ConstantsX.WX_PACKAGE);
        install(ConstantsX.QQ_PACKAGE);
        install(ConstantsX.DOU_YIN_PACKAGE);
        // KuaiShou is opened rather than shared to, so it needs a launchable activity for a
        // main-action intent.
        installLaunchable(ConstantsX.KUAI_SHOU_PACKAGE);

        Dialog poster = openPoster();
        click(poster, R.id.share_recycle, "朋友圈");
        Intent sent = nextStarted();
        assertEquals(ConstantsX.WX_PACKAGE, sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(poster.isShowing());

        // A new poster is opened for each channel because the previous share closed it.
        click(openPoster(), R.id.share_recycle, "QQ");
        sent = nextStarted();
        assertEquals(ConstantsX.QQ_PACKAGE, sent.getPackage());
        Uri qqImage = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // QQ receives the saved image as a content: URI.
        assertTrue(qqImage.toString().startsWith("content:"));

        click(openPoster(), R.id.share_recycle, "抖音");
        sent = nextStarted();
        assertEquals(ConstantsX.DOU_YIN_PACKAGE, sent.getPackage());
        assertEquals("image/*", sent.getType());

        click(openPoster(), R.id.share_recycle, "快手");
        sent = nextStarted();
        assertEquals(ConstantsX.KUAI_SHOU_PACKAGE, sent.getComponent().getPackageName());
        // For KuaiShou only the app is launched, with no image attached.
        assertEquals(Intent.ACTION_MAIN, sent.getAction());
    }

    @Test
    public void missingAppOrRefusedStorageStopsTheShare() {
        Dialog poster = openPoster();
        // No app is installed in this test, so WeChat is refused with a toast and the poster stays
        // open.
        click(poster, R.id.share_recycle, "微信");
        assertEquals("请先安装对应应用再分享", ShadowToast.getTextOfLatestToast());
        assertTrue(poster.isShowing());
        assertNull(nextStarted());

        click(poster, R.id.share_recycle, "本地保存");
        // Without the permission, saving asks for it through an activity started for result from
        // host. The test answers with the names and results extras that the platform's permission
        // request returns, marking it denied.
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // Pending work is run so the denial is handled before the toast is read.
        settle();
        assertEquals("请先同意相关权限", ShadowToast.getTextOfLatestToast());
    }
}
