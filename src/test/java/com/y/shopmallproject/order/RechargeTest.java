/*
 * Drives the recharge screen through its card-number and password fields and its activate view,
 * then checks the latest toast, whether the screen finishes, and the amount money() reports after
 * login().
 */
package com.y.shopmallproject.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.ui.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: activate a recharge card; the balance grows on the server. */
public class RechargeTest extends OrderTestBase {

    private RechargeActivity screen;

    /**
     * Each call overwrites both fields, so an attempt never inherits text typed for an earlier one
     * in the same test.
     */
    private void activate(String number, String password) {
        ((EditText) screen.findViewById(R.id.et_card_num)).setText(number);
        ((EditText) screen.findViewById(R.id.et_card_psd)).setText(password);
        screen.findViewById(R.id.tv_activation).performClick();
    }

    @Test
    public void aRechargeCardRaisesTheBalance() throws Exception {
        login();
        screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        activate("8800000001", "111111");
        // The screen finishing marks the server's answer as landed, so the toast and amount are
        // read only after that.
        waitFor(screen::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // Against the 5000.00 the refusal test still reads, one accepted activation adds 100.00.
        assertEquals("5100.00", money());
    }

    @Test
    public void emptyFieldsWrongPasswordsAndUsedCardsAreRefused() throws Exception {
        login();
        screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // A lone space must count as an empty number. The prompt is asserted at once, without
        // waiting, so it is expected before any request is sent.
        activate(" ", "");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        activate("8800000002", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        activate("8800000002", "111111");
        // Wrong passwords and used cards are refused by the server, so these toasts arrive
        // asynchronously and are waited for.
        waitFor(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        activate("8800000003", "333333");
        waitFor(() -> "该卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // No refused attempt may close the screen or change the amount.
        assertFalse(screen.isFinishing());
        assertEquals("5000.00", money());
    }
}
