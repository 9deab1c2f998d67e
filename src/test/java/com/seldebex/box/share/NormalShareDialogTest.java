/*
 * Calls the page's normalShare with a JSON payload, then picks QQ and then WeChat in the
 * NormalShareDialog it opens. Each pick must send text to that app's package, with the title as
 * subject and title, content and URL joined by newlines, then toast success and close the dialog.
 */
package com.seldebex.box.share;

import android.app.Dialog;
import android.content.Intent;

import com.seldebex.box.R;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.dialog.NormalShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NormalShareDialogTest extends ShareTestCase {

    @Test
    public void pageLinkGoesToQqOrWechat() {
        install(ConstantsX.QQ_PACKAGE);
        install(ConstantsX.WX_PACKAGE);
        // Each pass triggers the share again because the previous click closed the dialog.
        for (int id : new int[]{R.id.share_qq, R.id.share_wechat}) {
            page().normalShare("{\"shareUrl\":\"http://127.0.0.1/box/#/game?gid=7\",\"shareTitle\":\"消消乐\","
                    + "\"shareContent\":\"快来玩\",\"shareImgUrl\":\"http://127.0.0.1/files/icon.png\"}");
            // Pending work is run so the dialog exists before getLatestDialog is read.
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof NormalShareDialog);
            dialog.findViewById(id).performClick();

            Intent sent = nextStarted();
            assertEquals(id == R.id.share_qq ? ConstantsX.QQ_PACKAGE : ConstantsX.WX_PACKAGE, sent.getPackage());
            assertEquals("消消乐", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("消消乐\n快来玩\nhttp://127.0.0.1/box/#/game?gid=7", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }
}
