package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/** 已开单 (BilledInfoActivity_new): today's waybills, resubmitting and reprinting a label range. */
@RunWith(RobolectricTestRunner.class)
public class BilledWaybillsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Removes this area's test waybills (6100000-6599999) from the phone's table that all tests of the JVM share. */
    static void forgetLocalBills() throws DbException {
        x.getDb(DBManager.daoConfig).delete(SubOrderBillMode.DataEntity.class,
                WhereBuilder.b("WaybillID", ">=", 6100000).and("WaybillID", "<", 6600000));
    }

    @After
    public void forget() throws DbException {
        forgetLocalBills();
    }

    /** A waybill kept on the phone as not committed (IsCommited "0"), as the local table holds it. */
    static SubOrderBillMode.DataEntity uncommitted(int number) {
        SubOrderBillMode.DataEntity bill = waybill(number);
        new BTDao(RuntimeEnvironment.getApplication()).saveSubOrderBill(bill);
        return bill;
    }

    /** A waybill the phone committed: on the server and kept on the phone with IsCommited "1". */
    static void committed(int number) {
        SubOrderBillMode.DataEntity bill = waybill(number);
        bill.IsCommited = "1";
        new BTDao(RuntimeEnvironment.getApplication()).saveSubOrderBill(bill);
        onServer(bill);
    }

    static SubOrderBillMode.DataEntity waybill(int number) {
        SubOrderBillMode.DataEntity bill = new SubOrderBillMode.DataEntity();
        bill.WaybillID = number;
        bill.IntrustPerson = "钱七";
        bill.ReceivePerson = "孙八";
        bill.ReceiveMobile = "13900000088";
        bill.PackageCount = 2;
        bill.ProductType = 13;
        bill.PayTypeID = 3;
        bill.DeliveryStationID = 3;
        bill.ReceiveAreaID = 440304;
        bill.IsCommited = "0";
        return bill;
    }

    /** Sends the waybill with Bill as the app does, its reply left unread (another phone, a lost reply). */
    static void onServer(SubOrderBillMode.DataEntity bill) {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            public void onSuccess(SOAPResponseInfo<String> info) { }
            public void onFailure(SOAPHttpException error, String message) { }
            public void onTimeout(String message) { }
        }, "Bill", bill);
        TestSupport.waitFor("the bill on the server", () -> NewWaybillTest.stored(bill.WaybillID + "") != null);
    }

    /** The text of the waybill's list row, or null. */
    static String row(Activity screen, int number) {
        int i = position(screen, number);
        ListView list = (ListView) screen.findViewById(R.id.bill_lv);
        return i < 0 ? null : ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_biil)).getText().toString();
    }

    /** The list position of the waybill's row, or -1. */
    static int position(Activity screen, int number) {
        ListView list = (ListView) screen.findViewById(R.id.bill_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_biil);
            if (row.getText().toString().startsWith(number + "(")) {
                return i;
            }
        }
        return -1;
    }

    static boolean listed(Activity screen, int number) {
        return position(screen, number) >= 0;
    }

    /** Taps the list row of the waybill and returns the dialog it opens. */
    static Dialog tap(Activity screen, int number) {
        ListView list = (ListView) screen.findViewById(R.id.bill_lv);
        assertTrue(number + " listed", listed(screen, number));
        list.performItemClick(null, position(screen, number), 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Prints the labels start..end of the waybill from its row: 打印 then the range dialog. */
    static void printRange(Activity screen, int number, String start, String end) {
        NewWaybillTest.click(tap(screen, number), R.id.dialog_btn_ok);
        Dialog range = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) range.findViewById(R.id.et_start_index)).setText(start);
        ((EditText) range.findViewById(R.id.et_end_index)).setText(end);
        NewWaybillTest.click(range, R.id.dialog_btn_ok);
    }

    @Test
    public void resubmitsUncommittedWaybillsAndReprintsALabelRange() {
        NewWaybillTest.connectPrinter(TestSupport.logIn("1001", "123456"));
        uncommitted(6200001);
        // 6200002 reached the server but its reply was lost: the phone still has it uncommitted.
        onServer(uncommitted(6200002));
        Activity screen = Robolectric.buildActivity(BilledInfoActivity_new.class,
                new Intent(RuntimeEnvironment.getApplication(), BilledInfoActivity_new.class)).setup().get();

        NewWaybillTest.click(tap(screen, 6200002), R.id.dialog_btn_cancel);
        TestSupport.waitForToast("运单号已存在");
        printRange(screen, 6200002, "1", "3");
        assertEquals("末尾标签不能大于件数", ShadowToast.getTextOfLatestToast());
        printRange(screen, 6200002, "2", "2");
        TestSupport.waitFor("the print record", () -> NewWaybillTest.rows("tagPrints", "6200002", "StartIndex", "2") == 1);

        NewWaybillTest.click(tap(screen, 6200001), R.id.dialog_btn_cancel);
        TestSupport.waitForToast("提交订单成功");
        assertNotNull(NewWaybillTest.stored("6200001"));
        assertEquals(View.GONE, tap(screen, 6200001).findViewById(R.id.dialog_btn_cancel).getVisibility());
    }
}
