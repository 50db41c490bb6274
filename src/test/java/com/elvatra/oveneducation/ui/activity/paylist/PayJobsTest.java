/*
 * Exercises the coin ledger, the water ledger and the recharge centre in Robolectric against the
 * test backend that BackendTestCase supplies. Each test registers a user and may seed that user's
 * ledgers, always inside a block synchronized on backend. It then builds the screen and polls with
 * waitUntil until the asynchronous answers have been drawn. Rows are read through the row helper,
 * and the payment requests are checked through the static lastReq and lastOrderInfo fields on the
 * payment SDK classes. Those fields outlive a test, so an @After method clears them.
 */
package com.elvatra.oveneducation.ui.activity.paylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The coin and water ledgers and the recharge centre. */
public class PayJobsTest extends BackendTestCase {

    @After
    public void resetStandIns() {
        // These statics live for the whole JVM run. Without this reset, a later test's null check,
        // such as the waitUntil on lastReq or the final assertNull on lastOrderInfo, could see a
        // request left over from an earlier test.
        IWXAPI.lastReq = null;
        PayTask.lastOrderInfo = null;
    }

    /** On a tall screen the ten rows of page 1 fit whole: page 2 comes without a scroll. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void coinLedgerShowsBalanceAndRealChanges() throws Exception {
        register("lily");
        // Exchanging one item adds the -50 coin entry that becomes row 0. Together with the
        // registration gift and the ten entries seeded below, the ledger holds 12 entries. Page 1
        // takes ten of them and page 2 carries the last two.
        assertEquals(200, post("yycommodity/goods_exchange.html", "key_id=1&num=1&type=1&consignee=王芳&tel=13900000000&address=北京").getIntValue("code"));
        synchronized (backend) {
            for (int i = 1; i <= 10; i++) {
                // The entries are added while holding the backend's monitor, the same lock every
                // assertion on backend state takes.
                backend.user("lily").coinLedger.add(Map.<String, Object>of("status", "1", "add_time_format", "2023-01-01 09:00:00", "type", "1", "number", "1", "remark", "旧" + i));
            }
        }
        // as TreeActivity's coin counter starts it
        Activity ledger = Robolectric.buildActivity(ObListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ObListActivity.class).putExtra("euro", "50")).setup().get();
        // The header is built from the "euro" extra, 50 here, and not from a backend request.
        assertEquals("您有50欧文币", text(ledger, R.id.euro));
        RecyclerView rows = ((XRecyclerView) ledger.findViewById(R.id.list)).getRecyclerView();
        // The >= check lets the exact count on the next assertion catch an extra row, instead of
        // the test timing out.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 12);
        // the short page 2 adds no spacer rows
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals("-50 兑换彩色铅笔", row(rows, 0));
        assertEquals("100 注册赠送", row(rows, 1));
        assertEquals("1 旧10", row(rows, 11));
        ledger.findViewById(R.id.charges).performClick();
        assertEquals(ChargesCenterActivity.class.getName(), shadowOf(ledger).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waterLedgerShowsBalanceAndRealChanges() throws Exception {
        register("lily");
        // Buying video 2 costs 10 water, so the 30 given at registration drops to 20. That matches
        // the "water" extra passed below.
        assertEquals(200, post("yyinteraction/buy_video.html", "video_id=2").getIntValue("code"));
        Activity ledger = Robolectric.buildActivity(WaterListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WaterListActivity.class).putExtra("water", "20")).setup().get();
        assertEquals("您 有 20L 太 空 水", text(ledger, R.id.title));
        RecyclerView rows = ((XRecyclerView) ledger.findViewById(R.id.list)).getRecyclerView();
        // Five rows are the three spacers plus the purchase and the registration gift, so the real
        // entries sit at positions 3 and 4.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);
        // three spacer rows go in ahead of a short first page
        assertEquals("-10L 购买视频《Hello 2》", row(rows, 3));
        assertEquals("+30L 注册赠送", row(rows, 4));
        ledger.findViewById(R.id.charges).performClick();
        assertEquals(ChargesCenterActivity.class.getName(), shadowOf(ledger).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a tall screen page 2 comes without a scroll; being short, it adds no spacer rows. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void waterLedgerShortLastPageAddsNoSpacers() throws Exception {
        register("lily");
        synchronized (backend) {
            for (int i = 1; i <= 10; i++) {
                backend.user("lily").waterLedger.add(Map.<String, Object>of("changes", "+1", "add_time_format", "2023-01-01 09:00:00", "type", "1", "note", "旧" + i));
            }
        }
        Activity ledger = Robolectric.buildActivity(WaterListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WaterListActivity.class).putExtra("water", "30")).setup().get();
        RecyclerView rows = ((XRecyclerView) ledger.findViewById(R.id.list)).getRecyclerView();
        // Eleven rows are the registration gift plus the ten seeded entries, with no spacers. The
        // registration gift comes first and 旧10 comes last.
        waitUntil(() -> rows.getAdapter().getItemCount() >= 11);
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals("+30L 注册赠送", row(rows, 0));
        assertEquals("+1L 旧10", row(rows, 10));
    }

    @Test
    public void rechargeSelectsPackageAndPaysNothing() throws Exception {
        register("lily");
        Activity centre = Robolectric.buildActivity(ChargesCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargesCenterActivity.class)).setup().get();
        RecyclerView grid = ((XRecyclerView) centre.findViewById(R.id.recyclerview)).getRecyclerView();
        // The grid shows three recharge packages. Waiting on the child count means the cells are
        // laid out and can be clicked.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("320L 30元", text(grid.getChildAt(1), R.id.water) + " " + text(grid.getChildAt(1), R.id.money));
        grid.getChildAt(1).performClick();
        // The main looper is drained so the selection change from the click reaches the cells'
        // backgrounds before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(selected(grid.getChildAt(0)));
        assertTrue(selected(grid.getChildAt(1)));

        centre.findViewById(R.id.charges).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Choosing WeChat shows a toast and sends the PayReq built from the backend's first order.
        // The WeChat API class keeps that request in lastReq.
        pay.findViewById(R.id.wx).performClick();
        assertEquals("正在调用微信支付...", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> IWXAPI.lastReq != null);
        PayReq req = IWXAPI.lastReq;
        // The prepay id R1 is the first recharge order the backend created, and the package value
        // is the fixed "Sign=WXPay".
        assertEquals("YOUR_WECHAT_APP_ID stand-in R1 Sign=WXPay", req.appId + " " + req.partnerId + " " + req.prepayId + " " + req.packageValue);
        // Only the signature's length, 32 characters, is checked.
        assertEquals(32, req.sign.length());

        // Choosing Alipay creates a second order, R2. The dialog that replaces the pay dialog
        // reports the failure.
        pay.findViewById(R.id.zfb).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != pay);
        assertEquals("充值失败", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text));
        synchronized (backend) {
            assertEquals(2, backend.recharges.size());
            // Recharge type 2 is recorded for the WeChat order and type 3 for the Alipay one.
            // pack[3] of the second order is the chosen package's water, 320.
            assertEquals("2 3", backend.recharges.get(0).type + " " + backend.recharges.get(1).type);
            assertEquals("320", backend.recharges.get(1).pack[3]);
            assertTrue(PayTask.lastOrderInfo.contains("\"out_trade_no\":\"R2\""));
            // No payment completed, so the user's 30 water is unchanged.
            assertEquals(30, backend.user("lily").points);
        }
    }

    @Test
    public void rechargeCentreLeftBeforeItsAnswersStaysClosed() throws Exception {
        register("lily");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargesCenterActivity.class);
        // A whole centre lifecycle, ending in destroy, runs inside answerAfter. The answers to its
        // requests therefore arrive at a destroyed screen.
        answerAfter(() -> Robolectric.buildActivity(ChargesCenterActivity.class, intent).setup().pause().stop().destroy());
        ActivityController<ChargesCenterActivity> centre = Robolectric.buildActivity(ChargesCenterActivity.class, intent).setup();
        RecyclerView grid = ((XRecyclerView) centre.get().findViewById(R.id.recyclerview)).getRecyclerView();
        waitUntil(() -> grid.getChildCount() == 3);
        // Alipay chosen, then the centre left before the order comes back
        answerAfter(() -> {
            centre.get().findViewById(R.id.charges).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.zfb).performClick();
            centre.pause().stop().destroy();
        });
        // lastOrderInfo stays null, which shows the Alipay order that arrived after destroy was
        // never handed to PayTask. This relies on the @After reset.
        assertNull(PayTask.lastOrderInfo);
    }

    private static boolean selected(View cell) {
        // A cell counts as selected when its background was inflated from the selected drawable
        // resource.
        return shadowOf(cell.findViewById(R.id.ll).getBackground()).getCreatedFromResId() == R.drawable.bg_cs_radius5_nostroke;
    }

    private static String row(RecyclerView rows, int position) {
        // RecyclerView only binds the positions it lays out. The scroll plus a looper idle makes a
        // holder exist for the position, so findViewHolderForAdapterPosition does not return null
        // for a row far down the list.
        rows.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.num) + " " + text(row, R.id.why);
    }

}
