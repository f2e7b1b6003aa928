/*
 * Drives the can-exchange shop, the exchange records and the address screens against the test
 * server. Helpers sign in, add addresses and read the shop through the api helper, and Robolectric
 * builds each screen. A screen started by another is built by hand from the intent its shadow
 * recorded. A result is handed back with receiveResult, because Robolectric does not run started
 * activities on its own. After acting through the UI, each test checks both the screen and the
 * server's records.
 */
package com.zenmetix.roudian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.activity.EditAddressActivity;
import com.zenmetix.roudian.activity.ExchangeRecordActivity;
import com.zenmetix.roudian.activity.MainActivity;
import com.zenmetix.roudian.activity.OrderConfirmationActivity;
import com.zenmetix.roudian.activity.ReceiveAddressActivity;
import com.zenmetix.roudian.adapter.AddressAdapter;
import com.zenmetix.roudian.fragment.ExchangeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /**
     * Adds an address with a fixed phone, region codes and street; isDefault is sent as given. The
     * answer object carries the new address's id.
     */
    private static JsonObject addAddress(String token, String person, int isDefault) {
        return api(token, "address/add", "{\"person\":\"" + person + "\",\"phone\":\"13512345678\",\"province\":11,"
                + "\"city\":1101,\"area\":110105,\"detail\":\"建国路1号\",\"isDefault\":" + isDefault + "}").getAsJsonObject();
    }

    /** The user's products page: {userInfo:{availableMoney, exchangeNum}, list}. */
    private static JsonObject shop(String token) {
        // Reads only the first page of 10 products, so product() can find only titles on it.
        return api(token, "shop/products", "{\"page\":1,\"size\":10}").getAsJsonObject();
    }

    private static JsonObject product(JsonObject shop, String title) {
        // Finds the product by exact title. A missing title fails the test with that title as the
        // message.
        for (com.google.gson.JsonElement p : shop.getAsJsonArray("list")) {
            if (p.getAsJsonObject().get("title").getAsString().equals(title)) return p.getAsJsonObject();
        }
        throw new AssertionError(title);
    }

    /** The row at this position, laid out. */
    private static View row(RecyclerView recycler, int position) throws Exception {
        // Waits until the adapter has this position, scrolls there, then waits for its holder,
        // which exists only once the row is laid out.
        waitFor(() -> recycler.getAdapter().getItemCount() > position);
        recycler.scrollToPosition(position);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing this text in this view. */
    private static View row(RecyclerView recycler, int textId, String text) throws Exception {
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        // Visits every adapter item in order, scrolling each into view through row(recycler,
        // position). Returns the first row whose textId view matches exactly. Every row must hold
        // a TextView with that id.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = row(recycler, i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) return row;
        }
        throw new AssertionError(text);
    }

    /** Pulls the list down as a finger would, until the refresh starts. */
    private static void pull(View layout) {
        // One finger trace: down at y=100, then moves to 120, 400 and 700 at 10ms steps, then up
        // at 700 after 50ms. That is a 600px drag downward.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 120, 400, 700};
        for (int i = 0; i < ys.length; i++) {
            // Only the first point is ACTION_DOWN; the rest are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** Waits for the region picker and picks this name on its wheel. */
    private static void pick(Dialog before, String name) throws Exception {
        // before is the latest dialog from before the tap, so the wait passes only for a newly
        // shown picker, not the previous pick's.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker found depth-first in the dialog is taken as the wheel.
        NumberPicker wheel = find(root, NumberPicker.class, null);
        // Sets the wheel to the index of the name among its displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        // Confirms with the view reading "确定".
        find(root, TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Pre-order, depth-first search that returns the first match. When text is given, the
        // match is cast to TextView to read its text, so the type must be a TextView kind.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing under v matches.
        return null;
    }

    /** The exchange tab's view once its products have loaded. */
    private static View exchangeTab(MainActivity main) throws Exception {
        // Switches to the exchange tab and runs the looper so the fragment is attached before it
        // is looked up by ExchangeFragment.TAG.
        main.findViewById(R.id.tab_exchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(ExchangeFragment.TAG).getView();
        RecyclerView recycler = tab.findViewById(R.id.recycler);
        // The tab is returned only after its product list has items.
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        return tab;
    }

    /**
     * J41 (at a phone's density: the toolbar sits below the status bar): with the 5 cans of a sign-in the user
     * reads the tip, exchanges the 5-can toy, chooses the second of two addresses on the order screen and
     * confirms; after a pull the balance, the week's exchanges and the stock are down, and the server holds the
     * order for that address.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void exchangeProductWithSignInCans() throws Exception {
        // The sign-in gives the 5 cans the tab later shows. Two addresses are added with the first
        // as default. The toy's stock is read first so the drop can be checked.
        String token = logIn("13811000001");
        api(token, "user/signin", null);
        addAddress(token, "张三", 1);
        int second = addAddress(token, "李四", 0).get("id").getAsInt();
        int stock = product(shop(token), "逗猫棒").get("currentStock").getAsInt();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = exchangeTab(main);
        // At xxhdpi, the toolbar's top in the window must equal the status bar height.
        int[] toolbar = new int[2];
        tab.findViewById(R.id.toolbar).getLocationInWindow(toolbar);
        assertEquals(BarUtils.getStatusBarHeight(), toolbar[1]);
        // Before the order the balance is 5, with 3 exchanges left this week.
        assertEquals("5", ((TextView) tab.findViewById(R.id.tv_can_num)).getText().toString());
        assertEquals("本周还可兑换3次", ((TextView) tab.findViewById(R.id.tv_exchange_num)).getText().toString());
        // The tip opens a popup whose content shows the "兑换说明" title.
        tab.findViewById(R.id.tv_tip).performClick();
        assertTrue(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                TextView.class, "兑换说明").isShown());

        RecyclerView recycler = tab.findViewById(R.id.recycler);
        View toy = row(recycler, R.id.tv_goods_name, "逗猫棒");
        // The toy row shows the stock read from the server.
        assertEquals("本周剩余" + stock + "件", ((TextView) toy.findViewById(R.id.tv_surplus)).getText().toString());
        toy.findViewById(R.id.tv_exchange).performClick();
        // Exchange starts the order confirmation, which is built from the recorded intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmationActivity order = Robolectric.buildActivity(OrderConfirmationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Once the address block shows, it holds the default address and the price of 5.
        waitFor(() -> order.findViewById(R.id.rl_address).isShown());
        assertEquals("张三", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5", ((TextView) order.findViewById(R.id.tv_can_num_bottom)).getText().toString());

        // Choosing an address starts ReceiveAddressActivity. Tapping the second address finishes
        // that screen, and its result is fed back to the order screen.
        order.findViewById(R.id.fl_choose_address).performClick();
        Intent chooseIntent = shadowOf(order).getNextStartedActivity();
        ReceiveAddressActivity choose = Robolectric.buildActivity(ReceiveAddressActivity.class, chooseIntent).setup().get();
        RecyclerView addresses = choose.findViewById(R.id.recycler);
        row(addresses, R.id.tv_name, "李四").performClick();
        assertTrue(choose.isFinishing());
        shadowOf(order).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("李四", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
        // The order screen now shows the second address: the region names for addAddress's codes,
        // then the street.
        assertEquals("北京市北京市朝阳区建国路1号", ((TextView) order.findViewById(R.id.tv_address)).getText().toString());

        // Runs pending looper work from the handed-back result before confirming.
        shadowOf(Looper.getMainLooper()).idle();
        order.findViewById(R.id.tv_exchange).performClick();
        waitFor(order::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // A pull refreshes the tab. The balance drops to 0, the weekly count to 2 and the stock by
        // one.
        pull(tab.findViewById(R.id.smart_refresh_layout));
        waitFor(() -> ((TextView) tab.findViewById(R.id.tv_can_num)).getText().toString().equals("0"));
        assertEquals("本周还可兑换2次", ((TextView) tab.findViewById(R.id.tv_exchange_num)).getText().toString());
        toy = row(recycler, R.id.tv_goods_name, "逗猫棒");
        assertEquals("本周剩余" + (stock - 1) + "件", ((TextView) toy.findViewById(R.id.tv_surplus)).getText().toString());
        // The server agrees. Its single exchange record carries the second address's id.
        JsonObject shop = shop(token);
        assertEquals(0, shop.getAsJsonObject("userInfo").get("availableMoney").getAsInt());
        assertEquals(stock - 1, product(shop, "逗猫棒").get("currentStock").getAsInt());
        JsonArray records = api(token, "shop/exchangeRecord", "{\"page\":1,\"size\":10}").getAsJsonObject().getAsJsonArray("list");
        assertEquals(1, records.size());
        assertEquals("逗猫棒", records.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals(second, records.get(0).getAsJsonObject().get("addressId").getAsInt());
    }

    /** Places an order as the user over HTTP: sign-in cans, an address, the 5-can toy. */
    private static JsonObject order(String token) {
        // Signs in, adds a default address and exchanges product id 5 directly. The records test
        // reads it back as the toy at a price of 5.
        api(token, "user/signin", null);
        int address = addAddress(token, "张三", 1).get("id").getAsInt();
        return api(token, "shop/exchange", "{\"productId\":5,\"addressId\":" + address + "}").getAsJsonObject();
    }

    /** J42: "my records" on the exchange tab lists the order with its number, product, price and state. */
    @Test
    public void exchangeRecordsShowMyOrders() throws Exception {
        String token = logIn("13811000002");
        // The order's uuid is what the row's number must show.
        String uuid = order(token).get("uuid").getAsString();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "My records" starts ExchangeRecordActivity, built from the recorded intent.
        exchangeTab(main).findViewById(R.id.tv_my_record).performClick();
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View row = row(records.findViewById(R.id.recycler), 0);
        assertEquals("兑换编号：" + uuid, ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("逗猫棒", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_can_num)).getText().toString());
        // A fresh order shows "待发货", and it is the only record.
        assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(1, ((RecyclerView) records.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** Taps this button of the editor and gives its result back to the list. */
    private static void save(ReceiveAddressActivity list, Intent opened, EditAddressActivity edit, int button) throws Exception {
        // Runs pending looper tasks before the tap, waits for the editor to finish, then passes
        // its result back with the intent that opened it, so the list reloads.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(button).performClick();
        waitFor(edit::isFinishing);
        shadowOf(list).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static EditAddressActivity editRow(ReceiveAddressActivity list, String person) throws Exception {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the editor from the edit icon of the row showing this person.
        row(recycler, R.id.tv_name, person).findViewById(R.id.iv_edit).performClick();
        // Peeks at the intent so it stays queued. The caller then takes it with
        // getNextStartedActivity to pass to save.
        return Robolectric.buildActivity(EditAddressActivity.class, shadowOf(list).peekNextStartedActivity()).setup().get();
    }

    /**
     * J43: the user adds an address with the province/city/area picker, renames another and moves it
     * to another area, and deletes a third; the list and the server follow.
     */
    @Test
    public void manageReceivingAddresses() throws Exception {
        String token = logIn("13811000003");
        int kept = addAddress(token, "张三", 1).get("id").getAsInt();
        addAddress(token, "李四", 0);

        ReceiveAddressActivity list = Robolectric.buildActivity(ReceiveAddressActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.tv_add_address).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        EditAddressActivity add = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        ((EditText) add.findViewById(R.id.et_receiver)).setText("王五");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13698765432");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("天河路2号");
        // Six picks in turn: a province, city and area, then a second province, city and area. The
        // last three are saved.
        int[] fields = {R.id.tv_province, R.id.tv_city, R.id.tv_country, R.id.tv_province, R.id.tv_city, R.id.tv_country};
        String[] names = {"上海市", "上海市", "徐汇区", "广东省", "广州市", "天河区"};
        for (int i = 0; i < fields.length; i++) {
            // before is taken anew each time, so pick waits for the dialog opened by this tap.
            Dialog before = ShadowDialog.getLatestDialog();
            add.findViewById(fields[i]).performClick();
            pick(before, names[i]);
            assertEquals(names[i], ((TextView) add.findViewById(fields[i])).getText().toString());
            if (i == 3) {
                // Another province empties the city and area picked under the first.
                assertEquals("", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
                assertEquals("", ((TextView) add.findViewById(R.id.tv_country)).getText().toString());
            }
        }
        // Saving adds a third row to the list.
        save(list, opened, add, R.id.btn_save);
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);

        // Editing the default address. Its area field shows the name for the code it was saved
        // with. Then it is renamed and given another area, and the first adapter item follows.
        EditAddressActivity edit = editRow(list, "张三");
        opened = shadowOf(list).getNextStartedActivity();
        assertEquals("朝阳区", ((TextView) edit.findViewById(R.id.tv_country)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_receiver)).setText("张三丰");
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.tv_country).performClick();
        pick(before, "东城区");
        save(list, opened, edit, R.id.btn_save);
        waitFor(() -> ((AddressAdapter) recycler.getAdapter()).getItem(0).getPerson().equals("张三丰"));

        // The third editor is closed with its delete button through the same save path, which
        // leaves two rows.
        EditAddressActivity del = editRow(list, "李四");
        save(list, shadowOf(list).getNextStartedActivity(), del, R.id.tv_del);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        // The kept row shows the new area with the same street.
        assertEquals("北京市北京市东城区建国路1号",
                ((TextView) row(recycler, R.id.tv_name, "张三丰").findViewById(R.id.tv_address)).getText().toString());

        // On the server, the kept id comes first, renamed, with the new area code and still
        // default. The added address has the picked region codes and is not default.
        JsonArray held = api(token, "address/list", null).getAsJsonObject().getAsJsonArray("list");
        assertEquals(2, held.size());
        JsonObject first = held.get(0).getAsJsonObject(), added = held.get(1).getAsJsonObject();
        assertEquals(kept, first.get("id").getAsInt());
        assertEquals("张三丰", first.get("person").getAsString());
        assertEquals(110101, first.get("area").getAsInt());
        assertEquals(1, first.get("isDefault").getAsInt());
        assertEquals("王五", added.get("person").getAsString());
        assertEquals(44, added.get("province").getAsInt());
        assertEquals(4401, added.get("city").getAsInt());
        assertEquals(440106, added.get("area").getAsInt());
        assertEquals(0, added.get("isDefault").getAsInt());
    }

    /**
     * Refusals: a product dearer than the balance is refused at the check with the server's message and
     * nothing opens; an order whose cans were spent after the check is refused on confirming, the screen
     * stays and nothing more is taken.
     */
    @Test
    public void exchangeBeyondBalanceIsRefused() throws Exception {
        String token = logIn("13811000004");
        api(token, "user/signin", null);
        int address = addAddress(token, "张三", 1).get("id").getAsInt();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = exchangeTab(main);
        RecyclerView recycler = tab.findViewById(R.id.recycler);
        // The dearer product is refused at the check. The server's message toasts, and no activity
        // starts.
        row(recycler, R.id.tv_goods_name, "猫抓板").findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Runs pending looper work before the next exchange.
        shadowOf(Looper.getMainLooper()).idle();
        row(recycler, R.id.tv_goods_name, "逗猫棒").findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmationActivity order = Robolectric.buildActivity(OrderConfirmationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> order.findViewById(R.id.rl_address).isShown());
        // While the order screen is open, the same exchange goes through directly over HTTP and
        // spends the cans.
        api(token, "shop/exchange", "{\"productId\":5,\"addressId\":" + address + "}");
        // Clears the toast record. Otherwise the earlier refusal's identical text would satisfy
        // the wait at once.
        ShadowToast.reset();
        order.findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused confirm leaves the screen open. The server holds only the direct order, and
        // the balance stays 0.
        assertFalse(order.isFinishing());
        assertEquals(1, api(token, "shop/exchangeRecord", "{}").getAsJsonObject().getAsJsonArray("list").size());
        assertEquals(0, shop(token).getAsJsonObject("userInfo").get("availableMoney").getAsInt());
    }
}
