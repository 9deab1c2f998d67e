/*
 * Tests SeniorShareDialog, reached from ShareDialog's senior_share button. Its titles and
 * descriptions come from the server's share.wechat.modules value, in title|description pairs
 * separated by ';'. change_one steps through those pairs, the channel list switches between a
 * WeChat and a DouYin text panel, and share sends the shown text to the selected app or toasts
 * when it is not installed.
 */
package com.seldebex.box.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seldebex.box.R;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.dialog.SeniorShareDialog;
import com.seldebex.box.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SeniorShareDialogTest extends ShareTestCase {

    private Dialog openSenior() {
        ShareDialog share = openShare();
        share.findViewById(R.id.senior_share).performClick();
        settle();
        assertFalse(share.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SeniorShareDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean selected(Dialog dialog, String name) {
        // Looks up the channel item by its label and reads the selection state of its icon.
        return item(dialog, R.id.recycle_type, name).findViewById(R.id.item_icon).isSelected();
    }

    @Test
    public void anotherChannelSharesItsShownDescription() {
        install(ConstantsX.DOU_YIN_PACKAGE);
        Dialog senior = openSenior();
        assertTrue(selected(senior, "微信"));
        assertEquals("一起来玩", text(senior, R.id.tv_title));
        assertEquals("我在游戏盒子里发现了好玩的游戏", text(senior, R.id.tv_desc));
        senior.findViewById(R.id.change_one).performClick();
        assertEquals("快来组队", text(senior, R.id.tv_title));

        // Choosing DouYin swaps in its own panel, which shows the first module again and not the
        // one change_one had moved to.
        click(senior, R.id.recycle_type, "抖音");
        assertTrue(selected(senior, "抖音"));
        assertFalse(selected(senior, "微信"));
        assertEquals(View.VISIBLE, senior.findViewById(R.id.liner_desc_dy).getVisibility());
        assertEquals(View.GONE, senior.findViewById(R.id.liner_desc_wx).getVisibility());
        assertEquals("一起来玩", text(senior, R.id.tv_title_dy));
        assertEquals("我在游戏盒子里发现了好玩的游戏", text(senior, R.id.tv_desc_dy));

        senior.findViewById(R.id.share).performClick();
        Intent sent = nextStarted();
        assertEquals(ConstantsX.DOU_YIN_PACKAGE, sent.getPackage());
        // The shared link joins shareId and gameId with an encoded ampersand, %26.
        assertEquals("一起来玩\n我在游戏盒子里发现了好玩的游戏\n" + HttpUrl.BOX_URL + "#xin?shareId=3%26gameId=7",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(senior.isShowing());
    }

    @Test
    public void descriptionsCycleAroundAndAMissingAppIsReported() {
        // Three modules let the test see the cycle wrap around.
        server.set("share.wechat.modules", "甲|一;乙|二;丙|三");
        try {
            Dialog senior = openSenior();
            View change = senior.findViewById(R.id.change_one);
            assertEquals(View.VISIBLE, change.getVisibility());
            StringBuilder shown = new StringBuilder(text(senior, R.id.tv_title));
            for (int i = 0; i < 3; i++) {
                change.performClick();
                shown.append(text(senior, R.id.tv_title));
            }
            // Three clicks starting at 甲 pass 乙 and 丙 and wrap back to 甲.
            assertEquals("甲乙丙甲", shown.toString());

            click(senior, R.id.recycle_type, "QQ");
            // The QQ channel hides change_one.
            assertEquals(View.GONE, change.getVisibility());
            senior.findViewById(R.id.share).performClick();
            assertEquals("请先安装对应应用再分享", ShadowToast.getTextOfLatestToast());
            // QQ is not installed here, so sharing only toasts, leaves the dialog open and starts
            // nothing.
            assertTrue(senior.isShowing());
            assertNull(nextStarted());
        } finally {
            // Restores the two modules that anotherChannelSharesItsShownDescription expects, even
            // when an assertion above fails.
            server.set("share.wechat.modules", "一起来玩|我在游戏盒子里发现了好玩的游戏;快来组队|海量小游戏，点开就能玩");
        }
    }
}
