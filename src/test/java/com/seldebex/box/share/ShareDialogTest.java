/*
 * Drives the app's share dialog the way the web page does and checks what each channel produces: a
 * send intent aimed at the chosen app carrying the module text and link, a clipboard copy, and the
 * toast and dismissal that follow. Each test opens a fresh dialog through openShare and picks rows
 * by their shown label with click, so the position of a channel in the list does not matter. Tests
 * that change server keys restore the default values in a finally block, so the later tests see
 * the usual channels and modules. The last test carries a copied link into a new SplashActivity to
 * show that the share and game ids reach a friend's first start.
 */
package com.seldebex.box.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seldebex.box.R;
import com.seldebex.box.activity.BaseWebActivity;
import com.seldebex.box.activity.SplashActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.dialog.ShareDialog;
import com.seldebex.box.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareDialogTest extends ShareTestCase {

    /**
     * The link as it is shared: the box page with shareId 3 and gameId 7, taken from the Share
     * payload in openShare, with the ampersand written as %26.
     */
    private static final String LINK = HttpUrl.BOX_URL + "#xin?shareId=3%26gameId=7";

    @Test
    public void wechatSharesTheLinkWithTheFirstModule() {
        // Registers WeChat with the shadow package manager, so the share is aimed at an installed
        // app.
        install(ConstantsX.WX_PACKAGE);
        ShareDialog dialog = openShare();

        click(dialog, R.id.recycle, "微信");

        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ConstantsX.WX_PACKAGE, sent.getPackage());
        // The text is the two halves of the configured module, which the server stub stores split
        // at '|', each on its own line, followed by the link.
        assertEquals("一起来玩\n我在游戏盒子里发现了好玩的游戏\n" + LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelsWithoutModulesAreDroppedAndTheTwoEntriesAppended() {
        // With the circle channel's modules removed, circle is dropped from the list even though
        // share.channels still names it. The poster row and the copy-link row come after the four
        // channels that remain.
        server.set("share.circle.modules", null);
        try {
            ShareDialog dialog = openShare();
            assertEquals(Arrays.asList("微信", "QQ", "抖音", "快手", "生成海报", "复制链接"), names(dialog, R.id.recycle));
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.senior_share).getVisibility());

            // An empty channel list leaves only the two appended rows and also hides the
            // senior_share view.
            server.set("share.channels", "");
            dialog = openShare();
            assertEquals(Arrays.asList("生成海报", "复制链接"), names(dialog, R.id.recycle));
            assertEquals(View.GONE, dialog.findViewById(R.id.senior_share).getVisibility());
        } finally {
            server.set("share.circle.modules", "一起来玩|我在游戏盒子里发现了好玩的游戏");
            server.set("share.channels", "wechat,circle,qq,douyin,kuaishou");
        }
    }

    @Test
    public void otherChannelsGoToTheirAppsOrReportIt() {
        // A module of just '|' splits into two empty halves. QQ is not installed yet, so the click
        // only shows the failure toast and starts no activity.
        server.set("share.qq.modules", "|");
        try {
            click(openShare(), R.id.recycle, "QQ");
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());

            install(ConstantsX.QQ_PACKAGE);
            click(openShare(), R.id.recycle, "QQ");
            Intent sent = nextStarted();
            assertEquals(ConstantsX.QQ_PACKAGE, sent.getPackage());
            String appName = app.getString(R.string.app_name);
            // The empty halves fall back to the app name, so the text is that name twice, followed
            // by the link.
            assertEquals(appName + "\n" + appName + "\n" + LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.set("share.qq.modules", "一起来玩|我在游戏盒子里发现了好玩的游戏");
        }

        // Without Douyin installed, the click reports an unsupported version in a toast.
        click(openShare(), R.id.recycle, "抖音");
        assertEquals("当前抖音版本不支持", ShadowToast.getTextOfLatestToast());
        install(ConstantsX.DOU_YIN_PACKAGE);
        click(openShare(), R.id.recycle, "抖音");
        assertEquals(ConstantsX.DOU_YIN_PACKAGE, nextStarted().getPackage());

        // Kuaishou sends the same module text and link as WeChat, then closes the dialog.
        install(ConstantsX.KUAI_SHOU_PACKAGE);
        ShareDialog dialog = openShare();
        click(dialog, R.id.recycle, "快手");
        Intent sent = nextStarted();
        assertEquals(ConstantsX.KUAI_SHOU_PACKAGE, sent.getPackage());
        assertEquals("一起来玩\n我在游戏盒子里发现了好玩的游戏\n" + LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyLinkPutsItOnTheClipboard() {
        ShareDialog dialog = openShare();
        click(dialog, R.id.recycle, "复制链接");
        // The clipboard holds only the bare link, without the module text.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copiedLinkOpensItsGameOnAFriendsFirstStartOnly() {
        // The copied link stays on the clipboard for the SplashActivity built next, which acts as
        // a friend's first launch of the app.
        click(openShare(), R.id.recycle, "复制链接");
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Agreeing in the first-launch consent dialog is the step that reads the link from the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // Moves the main looper six seconds ahead, past the splash countdown, before the started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        BaseWebActivity game = Robolectric.buildActivity(BaseWebActivity.class, next).setup().get();
        WebView view = (WebView) ((ViewGroup) game.findViewById(R.id.container)).getChildAt(0);
        // The game screen loads SPLASH_GO followed by gameId 7 from the link, and shareId 3 has
        // been saved.
        assertEquals(ConstantsX.SPLASH_GO + "7", view.getUrl());
        assertEquals("3", SpUtils.getValue(SpConstants.SHARE_ID, ""));

        // Consent is already stored on this start, so no dialog reads the link again. After the
        // same wait the splash keeps its own container showing and starts no game screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, again.findViewById(R.id.container).getVisibility());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
