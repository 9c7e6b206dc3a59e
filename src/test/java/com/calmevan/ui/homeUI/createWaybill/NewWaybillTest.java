/*
 * Drives the waybill-creation screen end to end against a server started once for the class. Each
 * test logs in first, then fills fields by typing, by tapping NiceSpinner drop-downs, and through
 * the address and goods screens, which are built by hand and have their results fed back. It then
 * submits and checks toasts, dialogs and the server's stored bill. The static helpers are also
 * used by the billed-list and change-waybill tests: opening the screen, submitting a bill, reading
 * server records under the StandInServer class lock and clicking dialog buttons. Local waybills in
 * the test range are deleted after each test, and the printing test connects the printer through
 * the home screen first.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.event.EventBluetooth;
import com.calmevan.standin.Bills;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivityTest;
import com.calmevan.weight.WeightResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import zpSDK.zpSDK.ZpBluetoothPrinter;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/** 开单 (HomeNewBillTastActivity) and its print / continue / new-label dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewWaybillTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void forget() throws DbException {
        BilledWaybillsTest.forgetLocalBills();
    }

    @Before
    public void logIn() {
        // Every test logs in as account 1001 before it runs; the returned intent is kept because
        // connectPrinter needs it to build the home screen.
        home = TestSupport.logIn("1001", "123456");
    }

    private Intent home;

    /** Opens the home screen and connects the ZK printer through 打印机设置, as the clerk does. */
    static void connectPrinter(Intent home) {
        // The home activity is built from the login intent before the printer is connected. The
        // connection completes asynchronously, so the test polls until BaseApplication.connectType
        // becomes ZK.
        Robolectric.buildActivity(BaseHomeActivity.class, home).setup();
        ConnectBluetoothActivityTest.connectPrinter();
        TestSupport.waitFor("the printer", () -> BaseApplication.connectType == EventBluetooth.ConnectType.ZK);
    }

    /** The texts of the pages printed since the count given. */
    static String printedSince(int count) {
        StringBuilder texts = new StringBuilder();
        // A copy, since the print thread may add pages meanwhile.
        List<ZpBluetoothPrinter.Page> printed = new ArrayList<>(ZpBluetoothPrinter.PRINTED);
        // Callers pass the PRINTED size taken before printing, so only later pages are returned.
        // For example, with 3 pages before and 5 after, pages 3 and 4 are returned, each page's
        // texts followed by a newline.
        for (ZpBluetoothPrinter.Page page : printed.subList(count, printed.size())) {
            texts.append(page.texts()).append('\n');
        }
        return texts.toString();
    }

    /** The 收件 grid's 开单 item starts the screen with a plain intent. */
    static HomeNewBillTastActivity open() {
        // windowFocusChanged(true) gives the built screen window focus after setup, as a shown
        // window would have.
        return Robolectric.buildActivity(HomeNewBillTastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeNewBillTastActivity.class)).setup().windowFocusChanged(true).get();
    }

    /** Taps the row at position of the drop-down shown last. */
    static void tapRow(int position) {
        // The drop-down is the application's latest popup window, whose content view is a
        // ListView; the row view at the position is passed along with the click.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** Picks the item at position from a NiceSpinner's drop-down, as a tap does. */
    static void pick(Activity activity, int id, int position) {
        pick(activity.findViewById(id), position);
    }

    static void pick(View spinner, int position) {
        // The click opens the spinner's popup and tapRow reads the latest popup, so these two
        // calls must stay in this order with no other popup shown in between.
        spinner.performClick();
        tapRow(position);
    }

    /** 目的地: 广东省 / 深圳市 / 福田区 on the address screen the field opens. */
    static void chooseFutian(HomeNewBillTastActivity bill) {
        // Taps row 0 in each of the three lists.
        chooseDestination(bill, 0, 0, 0);
    }

    /** 目的地: the rows tapped in the province, city and district lists, in turn. */
    static void chooseDestination(HomeNewBillTastActivity bill, int... rows) {
        // Clicking the destination field starts the address screen for a result. Robolectric does
        // not run started activities itself, so the screen is built by hand from the started
        // intent.
        bill.findViewById(R.id.tp_make_info_destination_sp0).performClick();
        Intent choose = shadowOf(bill).getNextStartedActivityForResult().intent;
        AddressChooseActivity address = Robolectric.buildActivity(AddressChooseActivity.class, choose).setup().get();
        int[] lists = {R.id.my_set_adresschoose_listview_1, R.id.my_set_adresschoose_listview_2, R.id.my_set_adresschoose_listview_3};
        // Only as many lists are tapped as rows are given; two rows therefore stop at the city
        // list.
        for (int i = 0; i < rows.length; i++) {
            ((ListView) address.findViewById(lists[i])).performItemClick(null, rows[i], 0);
        }
        // The address screen's result code and data are handed back to the bill screen as if the
        // address screen had finished, which fills the destination.
        shadowOf(bill).receiveResult(choose, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The condition is true at once, so this call does nothing beyond what waitFor runs before
        // its first check, leaving time for the station lookup named in its label.
        TestSupport.waitFor("the stations", () -> true);
    }

    /** Fills the required fields (product 隔日达) with typed values. */
    static void fill(HomeNewBillTastActivity bill, String number, String count) {
        TestSupport.type(bill, R.id.tp_make_info01, number);
        TestSupport.type(bill, R.id.tp_make_info_consignor, "王五");
        TestSupport.type(bill, R.id.tp_make_info_customer, "赵六");
        TestSupport.type(bill, R.id.tp_make_info_phome, "13900000066");
        chooseFutian(bill);
        TestSupport.type(bill, R.id.tp_make_info_count, count);
        // Position 2 of the product drop-down is the 隔日达 product that the javadoc names.
        pick(bill, R.id.tp_make_info02, 2);
    }

    /** Creates a waybill through the 开单 screen; returns the screen showing its print dialog. */
    static HomeNewBillTastActivity submitted(String number, String count) {
        HomeNewBillTastActivity bill = open();
        fill(bill, number, count);
        bill.findViewById(R.id.btn_bill_make).performClick();
        // After the success toast the print dialog is still the latest alert dialog, which lets
        // callers read it.
        TestSupport.waitForToast("提交订单成功");
        return bill;
    }

    /** The stand-in's bill of the number, or null. */
    static JsonObject stored(String number) {
        // Holds the StandInServer class lock, the same lock rows() takes, so this read is
        // serialized with any other code that locks that class.
        synchronized (StandInServer.class) {
            return Bills.find(number);
        }
    }

    /** The number of the stand-in's rows of the table for the waybill with key = value. */
    static int rows(String table, String number, String key, String value) {
        // Counts rows whose WaybillID and the given key both match as strings. For example,
        // rows("tagPrints", "6100003", "EndIndex", "2") becomes 1 once one print record ending at
        // label 2 exists.
        int count = 0;
        synchronized (StandInServer.class) {
            for (JsonElement row : StandInServer.rows(table)) {
                JsonObject o = row.getAsJsonObject();
                if (o.get("WaybillID").getAsString().equals(number) && o.get(key).getAsString().equals(value)) {
                    count++;
                }
            }
        }
        return count;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The condition is true at once, so the wait gives only the click's posted work time to
        // run before the caller checks the screen.
        TestSupport.waitFor("the click", () -> true);
    }

    @Test
    public void clerkCreatesAWaybillWithScannerScaleBoxesAndPhoneLookUp() {
        HomeNewBillTastActivity bill = open();
        // A scanner broadcast carries the barcode as bytes, and the screen must take it as the
        // waybill number.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "6100001".getBytes()));
        TestSupport.type(bill, R.id.tp_make_info_consignor, "李四");
        ((Switch) bill.findViewById(R.id.sb_text)).setChecked(true);
        TestSupport.type(bill, R.id.tp_make_info_phome, "13900000066");
        TestSupport.type(bill, R.id.tp_make_info_customer, "周九");
        // The lookup shows phone_no only when it returns, so the pick below waits until that view
        // is visible.
        bill.findViewById(R.id.search_btn).performClick();
        TestSupport.waitFor("the numbers", () -> bill.findViewById(R.id.phone_no).getVisibility() == View.VISIBLE);
        pick(bill, R.id.phone_no, 2); // the picked number, not the one typed before the look-up
        chooseFutian(bill);
        TestSupport.type(bill, R.id.tp_make_info_count, "2");
        pick(bill, R.id.tp_make_info02, 5);
        pick(bill, R.id.pay_type, 1);
        pick(bill, R.id.ElectronicBusinessType_niceSpinner, 1);
        pick(bill, R.id.ns_send_type, 1);
        // The next-day row must be visible after the choices above before its switch is set.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.ll_isinnext_day).getVisibility());
        ((Switch) bill.findViewById(R.id.s_isinnext_day)).setChecked(true);
        WeightResult weight = new WeightResult();
        weight.scalevalue = 3.5f;
        weight.sumvalue = 3.5f;
        // The scale broadcast carries a WeightResult of 3.5, which must appear as Weight 3.5 in
        // the stored bill.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_WEIGHT_RESULT").putExtra("ACTION_WEIGHT_RESULT", weight));
        bill.findViewById(R.id.btn_add_goodInfo).performClick();
        Intent boxes = shadowOf(bill).getNextStartedActivityForResult().intent;
        GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, boxes).setup().get();
        // Fills the four fields of the first box row with 50, 50, 50 and 2; the later Volume
        // assertion of 0.25 equals 50 × 50 × 50 × 2 / 1,000,000.
        LinearLayout row = (LinearLayout) ((LinearLayout) goods.findViewById(R.id.goods_info_lv)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            ((EditText) row.getChildAt(i)).setText(i == 3 ? "2" : "50");
        }
        goods.findViewById(R.id.btn_goods_info_commit).performClick();
        // The goods screen's result is fed back to the bill screen in the same way as the address
        // screen's result.
        shadowOf(bill).receiveResult(boxes, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        bill.findViewById(R.id.btn_bill_make).performClick();
        TestSupport.waitForToast("提交订单成功");

        JsonObject stored = stored("6100001");
        // The stored telephone must be the number picked from the lookup, not the typed mobile;
        // the area and station IDs follow from the chosen destination.
        assertEquals("李四 周九 0755-20000005 440304 132", stored.get("IntrustPerson").getAsString() + " "
                + stored.get("ReceivePerson").getAsString() + " " + stored.get("ReceiveTelephone").getAsString() + " "
                + stored.get("ReceiveAreaID").getAsString() + " " + stored.get("DeliveryStationID").getAsString());
        // The seven values are joined so that a mismatch shows all of them at once.
        assertEquals("11 2 1 1 true 3.5 0.25", stored.get("ProductTypeID") + " " + stored.get("PayTypeID") + " "
                + stored.get("ElectronicBusinessType") + " " + stored.get("ReceiveDeliveryType") + " "
                + stored.get("IsinNextDay") + " " + stored.get("Weight") + " " + stored.get("Volume"));
        // The first row of the print dialog's bill_info_layout holds the submission message.
        TextView message = (TextView) ((LinearLayout) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bill_info_layout)).getChildAt(0);
        assertEquals("提交数据成功!", message.getText().toString());

        // The remembered consignor fills the next bill from the saved names.
        HomeNewBillTastActivity next = open();
        // Typing 李 in the focused field must offer exactly one saved consignor, the one from the
        // bill just submitted.
        AutoCompleteTextView consignor = (AutoCompleteTextView) next.findViewById(R.id.tp_make_info_consignor);
        consignor.requestFocus();
        consignor.setText("李");
        TestSupport.waitFor("the saved names", () -> consignor.getAdapter().getCount() == 1);
        consignor.showDropDown(); // as the field does in a shown window
        TestSupport.waitFor("the drop-down", () -> true);
        // Choosing the saved consignor must also fill the receiver and product saved with it.
        tapRow(0);
        assertEquals("周九", ((TextView) next.findViewById(R.id.tp_make_info_customer)).getText().toString());
        assertEquals("城际达", ((TextView) next.findViewById(R.id.tp_make_info02)).getText().toString());
    }

    @Test
    public void requiredFieldsShowTheAppsMessagesAndSendNothingAndAUsedNumberIsRefused() {
        HomeNewBillTastActivity bill = open();
        // Each step supplies one more field and then expects the message for the next missing one,
        // so the rows follow the order in which the screen checks fields. For example, "12345" is
        // too short and gets the 7/8-digit message.
        String[][] steps = {
                {"", "运单编号不能为空"},
                {"12345", "运单编号为7/8位有效数字"},
                {"6100002", "产品类型不能为空"},
                {"product", "委托人姓名不能为空"},
                {"consignor", "收货人不能为空"},
                {"receiver", "收件人号码不能为空"},
                {"phone", "件数不能为空"},
                {"count", "目的地选择有误，请重新选择!"},
                {"control", "控货和电商只能选择一个!"}};
        for (String[] step : steps) {
            switch (step[0]) {
                case "product": pick(bill, R.id.tp_make_info02, 2); break;
                case "consignor": TestSupport.type(bill, R.id.tp_make_info_consignor, "王五"); break;
                case "receiver": TestSupport.type(bill, R.id.tp_make_info_customer, "赵六"); break;
                case "phone": TestSupport.type(bill, R.id.tp_make_info_phome, "13900000066"); break;
                case "count": TestSupport.type(bill, R.id.tp_make_info_count, "2"); break;
                case "control":
                    ((Switch) bill.findViewById(R.id.sb_isControl)).setChecked(true);
                    pick(bill, R.id.ElectronicBusinessType_niceSpinner, 1);
                    break;
                // Inputs that are not labels go into the waybill number field: empty, too short,
                // and then a valid number.
                default: TestSupport.type(bill, R.id.tp_make_info01, step[0]);
            }
            bill.findViewById(R.id.btn_bill_make).performClick();
            TestSupport.waitFor("the message", () -> true);
            // The step's input is the assertion message, so a failure names the step it came from.
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits may reach the server.
        assertNull(stored("6100002"));

        ((Switch) bill.findViewById(R.id.sb_isControl)).setChecked(false);
        // Turning control off and resetting e-commerce to position 0 clears the conflict, which
        // leaves the destination as the only missing field.
        pick(bill, R.id.ElectronicBusinessType_niceSpinner, 0);
        chooseFutian(bill);
        bill.findViewById(R.id.btn_bill_make).performClick();
        TestSupport.waitForToast("提交订单成功");
        // Submitting the same number again must report that the waybill number already exists.
        bill.findViewById(R.id.btn_bill_make).performClick();
        TestSupport.waitForToast("运单号已存在");
    }

    @Test
    public void printDialogQueuesAndRecordsTheLabelsAndOpensTheNewLabelScreen() {
        connectPrinter(home);
        // The page count is taken before submitting, so printedSince reads only this test's
        // labels.
        int printed = ZpBluetoothPrinter.PRINTED.size();
        HomeNewBillTastActivity bill = submitted("6100003", "2");
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // The new-label button must start ReprintActivity with key 开单, and the same dialog is then
        // used for the print button.
        click(dialog, R.id.dialog_btn_newlabel);
        Intent newLabel = shadowOf(bill).getNextStartedActivity();
        assertEquals(ReprintActivity.class.getName() + " 开单", newLabel.getComponent().getClassName() + " " + newLabel.getStringExtra("key"));

        click(dialog, R.id.dialog_btn_ok);
        // Printing must record one tagPrints row whose labels end at 2, the package count, and
        // must send pages naming the waybill to the printer.
        TestSupport.waitFor("the print record", () -> rows("tagPrints", "6100003", "EndIndex", "2") == 1);
        TestSupport.waitFor("the labels", () -> printedSince(printed).contains("6100003"));
        // After printing, the waybill number field must be empty, ready for the next bill.
        assertEquals("", ((TextView) bill.findViewById(R.id.tp_make_info01)).getText().toString());
    }

    @Test
    public void aCityWithoutDistrictsIsTakenAsTheDestination() {
        HomeNewBillTastActivity bill = open();
        // Rows 0 and 1 choose a province and a city without tapping a district list; the field
        // then shows the province followed by the city.
        chooseDestination(bill, 0, 1);
        assertEquals("广东省广州市", ((TextView) bill.findViewById(R.id.tp_make_info_destination_sp0)).getText().toString());
    }

    @Test
    public void afterContinueTheNextBillNeedsItsOwnPhoneAndDestination() {
        HomeNewBillTastActivity bill = submitted("6100004", "2");
        // Continue closes the print dialog and keeps the screen open for another bill.
        click(ShadowAlertDialog.getLatestAlertDialog(), R.id.dialog_btn_cancel);
        TestSupport.type(bill, R.id.tp_make_info01, "6100005");
        TestSupport.type(bill, R.id.tp_make_info_consignor, "王五");
        TestSupport.type(bill, R.id.tp_make_info_customer, "赵六");
        TestSupport.type(bill, R.id.tp_make_info_count, "2");
        pick(bill, R.id.tp_make_info02, 2);
        // The previous bill's phone and destination are not kept: an empty phone is refused first,
        // and once a phone is typed the destination is refused.
        for (String[] step : new String[][]{{"", "收件人号码不能为空"}, {"13900000066", "目的地选择有误，请重新选择!"}}) {
            TestSupport.type(bill, R.id.tp_make_info_phome, step[0]);
            bill.findViewById(R.id.btn_bill_make).performClick();
            TestSupport.waitFor("the message", () -> true);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused submit may reach the server.
        assertNull(stored("6100005"));
    }
}
