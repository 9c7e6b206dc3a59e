/*
 * Taps every item of three home tabs and records, per item, its label and what the tap did, as
 * "label=Screen#action" or "label=toast". The expected lists fix both the order and the content of
 * each grid. grid switches the tab host and finds the tab fragment's favor_rv; tap scrolls to an
 * item, taps it and reads its label. tapAll takes one entry from the started-activity queue per
 * tap and checks that none is left over. The second test builds the driver item's intent under two
 * logins: DriverActivity finishes with a toast for user 1001 and stays open for user 9001.
 */
package com.calmevan.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.calmevan.widget.FragmentTabHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 收件, 派件 and 综合 tabs of the home screen: each grid item opens the screen it names with the
 * action the app sets; the two print items print instead; the driver item serves only a driver.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGridDispatchTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void eachGridItemOpensWhatItNames() {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();

        // Tab 1's grid in display order; a part after # is the intent's action, and an entry
        // without one started an intent with a null action.
        assertEquals(Arrays.asList("开单=HomeNewBillTastActivity", "待揽件=ChooseCollectActivity",
                "补打运单=ReprintActivity", "装车=CarLoadingInfoActivity#INTENT_ACTION_LOODING_GOODS_ACTIVITY",
                "开单装车=CarGoodsLoadActivity", "封车=CarSealUpInfoActivity", "解封=CarUpackActivity",
                "卸车入库=CarInOrCheckWarehouseActivity#INTENT_ACTION_IN_WAREHOUSE_ACTIVITY",
                "作废运单=DeleteBillActivity", "修改运单=ChangeBillActivity", "补录资料=CollectMaterialsActivity",
                "司机=DriverActivity", "已开运单=BilledInfoActivity_new"), tapAll(home, 1));
        assertEquals(Arrays.asList("派送装车=CarLoadingInfoActivity#INTENT_ACTION_SEND_GOODS_ACTIVITY",
                "签收=HomeSingBillActivity", "签收表打印=ClassifyPrintActivity"), tapAll(home, 2));
        // The two print items record the toast text in place of a screen, since no printer is
        // connected in the test.
        assertEquals(Arrays.asList("盘点=CarInOrCheckWarehouseActivity#INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY",
                "补盘=CarInOrCheckWarehouseActivity#goToCheckCarGoodsAdd", "离线数据=UnloadDataActivity",
                "打印测试=请先连接打印机", "异常登记=UnnormalActivity", "打印机设置=ConnectBluetoothActivity",
                "资产盘点=AssetCheckActivity", "称重=WeightActivity", "收款=BIllPayActivity", "易碎标签=请先连接打印机"),
                tapAll(home, 3));
    }

    @Test
    public void driverItemServesADriverOnly() {
        // Only the intent matters here: the refused and the allowed screens are both built from
        // the intent the driver item started.
        Intent clerk = driverItem(TestSupport.logIn("1001", "123456"));
        DriverActivity refused = Robolectric.buildActivity(DriverActivity.class, clerk).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals("你暂无权限使用", ShadowToast.getTextOfLatestToast());

        Intent driver = driverItem(TestSupport.logIn("9001", "123456"));
        assertFalse(Robolectric.buildActivity(DriverActivity.class, driver).setup().get().isFinishing());
    }

    private static Intent driverItem(Intent homeIntent) {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, homeIntent).setup().get();
        // Position 11 of tab 1 is 司机, the twelfth entry of the first expected list.
        tap(grid(home, 1), 11);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Taps every item of the tab's grid; "label=Screen#action" per item, or "label=toast" for an
     * item that opens no screen (the print items: they print, and without a printer they say so).
     */
    private static List<String> tapAll(BaseHomeActivity home, int tab) {
        RecyclerView grid = grid(home, tab);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Cleared before each tap so the latest toast read below belongs to this item.
            ShadowToast.reset();
            String label = tap(grid, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            // A null intent means the tap started no screen; the item then counts only if the
            // printer toast appears.
            if (started == null) {
                TestSupport.waitForToast("请先连接打印机");
                opened.add(label + "=" + ShadowToast.getTextOfLatestToast());
            } else {
                // The regex strips everything up to the last dot, so
                // ".ui.homeUI.createWaybill.DriverActivity" becomes "DriverActivity".
                opened.add(label + "=" + started.getComponent().getShortClassName().replaceAll(".*\\.", "")
                        + (started.getAction() == null ? "" : "#" + started.getAction()));
            }
        }
        // Each tap was followed by one read of the queue, so an entry left here means some tap
        // started two screens.
        assertNull(shadowOf(home).getNextStartedActivity());
        return opened;
    }

    private static RecyclerView grid(BaseHomeActivity home, int tab) {
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        // The looper is idled after switching so the tab's fragment is attached and has a view
        // before it is found by the current tab tag.
        tabs.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())
                .getView().findViewById(R.id.favor_rv);
    }

    /** Scrolls the item into view, taps it and returns its label. */
    private static String tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // grid scrolls and idles first.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(position);
        item.itemView.findViewById(R.id.rv_layout).performClick();
        // Runs work posted by the click, such as a toast or an activity start, before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) item.itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
