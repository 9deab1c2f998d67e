/*
 * Opens DouYinEntryActivity once with a share response in its intent and once with an empty
 * intent, and expects a success or a failure toast and a finishing activity in each case.
 */
package com.seldebex.box.share;

import android.content.Intent;

import com.seldebex.box.douyinapi.DouYinEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DouYinEntryActivityTest {

    @Test
    public void douyinsAnswerToastsAndCloses() {
        DouYinEntryActivity answered = Robolectric.buildActivity(DouYinEntryActivity.class,
                new Intent().putExtra("douyin_resp_type", 6).putExtra("douyin_error_code", 0)).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answered.isFinishing());

        DouYinEntryActivity failed = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).setup().get();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }
}
