/*
 * Drives the shop screens end to end in Robolectric against the backend object inherited from
 * BackendTestCase. Each test seeds that backend under its lock, opens the goods list through
 * openGoodsList, and reaches a goods detail or the order screens by clicking and then building the
 * next started intent. It then checks both the screen text and the backend's goods, orders and
 * balances. openDetail, popup and text turn list rows, popup windows and dialogs into views the
 * asserts can read, and orderBefore supplies the prior order that the exchange and order tests
 * start from.
 */
package com.elvatra.oveneducation.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.oveneducation.BackendTestCase;
import com.elvatra.oveneducation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The shop: goods list, exchange, orders. */
public class ShopJobsTest extends BackendTestCase {

    /**
     * Adds goods with ids 4 to 12 so that, with the goods the backend already holds, the list
     * totals 12. Scrolling past the end must bring in the rest, and the third row must still open
     * a detail with its own title, coin price and stock of 5.
     */
    @Test
    public void goodsListPagesAndOpensDetail() throws Exception {
        register("lily");
        // The goods map is filled while holding the backend's lock, so the edit cannot interleave
        // with other code that synchronizes on the backend.
        synchronized (backend) {
            for (int id = 4; id <= 12; id++) {
                BackendServer.Goods g = new BackendServer.Goods();
                g.id = id; g.name = "商品" + id; g.coins = 10; g.water = 0; g.choice = "0"; g.stock = 3; g.image = "files/goods1.png"; g.content = "";
                backend.goods.put(id, g);
            }
        }
        Activity list = openGoodsList();
        RecyclerView grid = ((XRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        // A scroll distance far larger than the content pushes the list to its end, which makes it
        // fetch more. The wait then polls until the adapter holds all 12 goods.
        grid.scrollBy(0, 100000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        // Row index 2 is the third goods. Its price and stock of 5 reappear in
        // shortBalanceShowsTheRefusal as goods 3.
        Activity detail = openDetail(list, 2);
        assertEquals("太空水杯", text(detail, R.id.title));
        assertEquals("欧币：120", text(detail, R.id.price));
        assertEquals("库存：5", text(detail, R.id.num));
    }

    /**
     * The user holds 100 points and the earlier order from orderBefore. Picking a quantity of two
     * and the second currency gives a total of 80. A successful exchange must then store a second
     * order at index 1 with the earlier consignee and phone, take 80 points (100 → 20), leave the
     * 100 euro untouched and cut goods 1's stock from 20 to 18.
     */
    @Test
    public void exchangeForWaterWithTheAddressBook() throws Exception {
        register("lily");
        orderBefore("lily");
        synchronized (backend) {
            backend.user("lily").points = 100;
        }
        GoodsDetailActivity detail = openDetail(openGoodsList(), 0);
        // The address fields are filled from the earlier order asynchronously, so the test waits
        // for them before touching the form.
        waitUntil(() -> text(detail, R.id.ed_address).length() > 0);
        detail.findViewById(R.id.text_num).performClick();
        ListView quantities = popup().findViewById(R.id.list);
        // up to the whole stock
        assertEquals(20, quantities.getCount());
        // Item index 1 is the second quantity; the stored order later confirms it as a quantity of
        // 2.
        shadowOf(quantities).performItemClick(1);
        detail.findViewById(R.id.tv_price).performClick();
        // tv_2 in the currency popup switches the payment to the other currency, after which the
        // total for two items reads 80.
        popup().findViewById(R.id.tv_2).performClick();
        assertEquals("80", text(detail, R.id.tv_price));
        ((Spinner) detail.findViewById(R.id.spinner2)).setSelection(1);
        ((Spinner) detail.findViewById(R.id.spinner3)).setSelection(1);
        // Spinner selections reach their listeners through the main looper, so it is drained
        // before checking that the consignee name still holds the earlier order's value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王芳", text(detail, R.id.ed_name));
        detail.findViewById(R.id.duihuan).performClick();
        // The exchange answer arrives asynchronously, so the test waits for the result dialog
        // instead of reading it right after the click.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("兑换成功，您可以在“订单”页面中查看详情。", text(ShadowDialog.getLatestDialog(), R.id.text));
        synchronized (backend) {
            BackendServer.Order order = backend.orders.get(1);
            // Joining the fields into one string lets a single assert compare consignee, phone,
            // address, quantity and the water total of 80.
            assertEquals("王芳|13900000000|北京市朝阳区学习路1号|2|80", order.consignee + "|" + order.tel + "|" + order.address + "|" + order.num + "|" + order.water);
            assertEquals(20, backend.user("lily").points);
            assertEquals(100, backend.user("lily").euro);
            assertEquals(18, backend.goods.get(1).stock);
        }
        // Tapping the picture starts ImgActivity with the goods image path. Building that activity
        // from the same intent must end with the image loaded.
        detail.findViewById(R.id.img).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImgActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("files/goods1.png", full.getStringExtra("img"));
        ImageView image = Robolectric.buildActivity(ImgActivity.class, full).setup().get().findViewById(R.id.img);
        waitUntil(() -> image.getDrawable() != null);
    }

    /**
     * The third row's goods cost 120 coins, while the newly registered user holds 100 euro, as the
     * final asserts show. The exchange must therefore be refused with a dialog, leaving the orders
     * empty, the euro at 100 and the stock at 5.
     */
    @Test
    public void shortBalanceShowsTheRefusal() throws Exception {
        register("lily");
        GoodsDetailActivity detail = openDetail(openGoodsList(), 2);
        waitUntil(() -> text(detail, R.id.ed_address).length() > 0);
        // 太空水 picked, then a quantity: the total and the exchange go back to 欧币
        detail.findViewById(R.id.tv_price).performClick();
        popup().findViewById(R.id.tv_2).performClick();
        detail.findViewById(R.id.text_num).performClick();
        // Choosing a quantity after the currency switch resets the payment to coins, so the first
        // quantity shows 120 with the coin icon.
        shadowOf((ListView) popup().findViewById(R.id.list)).performItemClick(0);
        assertEquals("120", text(detail, R.id.tv_price));
        assertEquals(R.mipmap.ic_obshop, shadowOf(((ImageView) detail.findViewById(R.id.type_img)).getDrawable()).getCreatedFromResId());
        ((TextView) detail.findViewById(R.id.ed_name)).setText("王芳");
        detail.findViewById(R.id.duihuan).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的欧文币不够了", text(ShadowDialog.getLatestDialog(), R.id.text));
        synchronized (backend) {
            // The refusal must leave no trace in the backend: no order, no change of balance and
            // no change of stock.
            assertEquals(0, backend.orders.size());
            assertEquals(100, backend.user("lily").euro);
            assertEquals(5, backend.goods.get(3).stock);
        }
    }

    /**
     * The order list is reached through the goods list's orders button, so it is built from the
     * intent the app itself starts. Its single row is the order from orderBefore, showing the
     * goods name, 80 coins, the awaiting-receipt status and the order time.
     */
    @Test
    public void ordersShowDetailTrackingAndConfirmReceipt() throws Exception {
        register("lily");
        orderBefore("lily");
        Activity goods = openGoodsList();
        goods.findViewById(R.id.dingdan).performClick();
        Activity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((XRecyclerView) orders.findViewById(R.id.recyclerview)).getRecyclerView();
        // Rows load asynchronously; the wait requires exactly one, the earlier order.
        waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("英语绘本 80 待收货 兑换时间：2024-05-01 10:00:00", ((TextView) row.findViewById(R.id.name)).getText() + " "
                + ((TextView) row.findViewById(R.id.price)).getText() + " " + ((TextView) row.findViewById(R.id.type)).getText() + " "
                + ((TextView) row.findViewById(R.id.time)).getText());
        row.performClick();
        // The row click's started intent opens the detail, whose fields also load asynchronously,
        // hence the wait on the goods name.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail, R.id.goods_name).length() > 0);
        assertEquals("英语绘本", text(detail, R.id.goods_name));
        assertEquals("物流状态：暂无物流信息", text(detail, R.id.type));
        // the goods tab's blank trace row, handed back for a trace with a station, shows the station
        detail.findViewById(R.id.wlxx).performClick();
        ListView traces = detail.findViewById(R.id.listview);
        View blank = traces.getAdapter().getView(0, null, traces);
        detail.findViewById(R.id.wlgz).performClick();
        assertEquals(View.VISIBLE, traces.getVisibility());
        View trace = traces.getAdapter().getView(0, blank, traces);
        assertEquals("订单已提交", ((TextView) trace.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, trace.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, trace.findViewById(R.id.time).getVisibility());
        // Confirming receipt is answered with a toast, after which the backend order at index 0
        // must carry a received time.
        detail.findViewById(R.id.sure).performClick();
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend) {
            assertTrue(backend.orders.get(0).receivedTime != null);
        }
    }

    /**
     * Opens the order detail straight from an intent with key_id 1 and taps the tracking tab
     * inside answerAfter. At that point the list must hold exactly one row, the blank one.
     */
    @Test
    public void trackingTabBeforeTheOrderArrivesShowsTheBlankRow() throws Exception {
        register("lily");
        orderBefore("lily");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("key_id", 1);
        answerAfter(() -> {
            Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
            detail.findViewById(R.id.wlgz).performClick();
            assertEquals(1, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
        });
    }

    /** An earlier order of the user's, which also fills the address book. */
    private void orderBefore(String username) {
        // The order gets id 1, goods 2, quantity 1 and 80 coins. Its consignee, phone and address
        // are what the exchange screen later prefills. Appending it makes it index 0 in the orders
        // list, so any new order lands at index 1.
        synchronized (backend) {
            BackendServer.Order o = new BackendServer.Order();
            o.id = 1; o.user = backend.user(username); o.goods = backend.goods.get(2); o.num = 1; o.coins = 80;
            o.consignee = "王芳"; o.tel = "13900000000"; o.address = "广州市天河区读书路5号"; o.time = "2024-05-01 10:00:00";
            backend.orders.add(o);
        }
    }

    /** The goods list as TreeActivity's mall button starts it, its first page loaded. */
    private static Activity openGoodsList() throws Exception {
        // Waits only for at least one laid-out child, not a full count, so callers receive the
        // first page and must wait for more themselves.
        Activity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)).setup().get();
        RecyclerView grid = ((XRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        waitUntil(() -> grid.getChildCount() > 0);
        return list;
    }

    /**
     * Scrolls the row into range and drains the main looper so its view holder is laid out;
     * without the idle, findViewHolderForAdapterPosition can return null for a row just scrolled
     * to. Robolectric records a started intent instead of launching it, so the detail activity is
     * built from that intent here.
     */
    private static GoodsDetailActivity openDetail(Activity list, int row) {
        RecyclerView grid = ((XRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        grid.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsDetailActivity.class, next).setup().get();
    }

    /**
     * The quantity and currency choosers are PopupWindows, not dialogs, so their content comes
     * from the application shadow's latest popup window. Each call reads whichever popup opened
     * last.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads a dialog's TextView as a String, used for the message view of the result dialogs.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
