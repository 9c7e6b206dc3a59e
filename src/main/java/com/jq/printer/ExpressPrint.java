/*
 * Builds and prints express waybill labels, one 576 by 424 page per package, on the printer held
 * by BaseApplication. A constructor fills a PrintDataModel, either taken as given or copied from a
 * sub-order bill entity with station and destination names looked up through CommonUtils. print()
 * then wakes the printer and loops from startIndex to amount, drawing a barcode, an optional
 * marker box, a bordered grid of receiver, piece count and destination, and footer lines before
 * printing and feeding each page.
 */
package com.jq.printer;

import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.calmevan.BaseApplication;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressPrint {

    boolean rePrint = false;

    /**
     * Reassigned from BaseApplication.mJQprinter at the start of print(), so the printer captured
     * at construction is not the one used for drawing.
     */
    private JQPrinter printer = null;
    private com.calmevan.data.model.PrintDataModel mPrinterData = new com.calmevan.data.model.PrintDataModel();

    /**
     * startIndex is the first package number printed and amount the last, inclusive; print()
     * raises either to 1 when it is zero or negative.
     */
    int startIndex;
    int amount;

    /**
     * Leaves startIndex at 0, which print() raises to 1, so amount 3 prints labels 1, 2 and 3.
     */
    public ExpressPrint(com.calmevan.data.model.PrintDataModel mPrintData, int amount) {
        mPrinterData = mPrintData;
        printer = BaseApplication.mJQprinter;
        this.amount = amount;
    }

    /**
     * Copies the bill entity into the print model, turning numeric IDs into display names through
     * CommonUtils; startIndex 3 with amount 5 prints only labels 3, 4 and 5.
     */
    public ExpressPrint(SubOrderBillMode.DataEntity mOrderBillEntity,int startIndex, int amount) {
        printer = BaseApplication.mJQprinter;

        this.startIndex = startIndex;
        this.amount = amount;

        mPrinterData.IsControlGoods = mOrderBillEntity.isControlGoods;
        mPrinterData.WallBillID = mOrderBillEntity.WaybillID + "";
        mPrinterData.PrintTime = mOrderBillEntity.getBillPrintTime();
        mPrinterData.StransPortType = CommonUtils.getStransProtType(mOrderBillEntity.ProductType);
        mPrinterData.ReceiveUnit = CommonUtils.getDeliveryStation(mOrderBillEntity.DeliveryStationID);
        mPrinterData.Receiver = mOrderBillEntity.ReceivePerson;
        mPrinterData.Destination = CommonUtils.getDestination(mOrderBillEntity.ReceiveAreaID);
        mPrinterData.ReceiveCount = mOrderBillEntity.PackageCount + "";
        mPrinterData.ServiceLine = "400-0000000";
        mPrinterData.ElectronicBusinessType = mOrderBillEntity.ElectronicBusinessType;

        // The accepting unit comes from the StationID in the user ticket JSON; if parsing fails
        // the trace is printed and AcceptUnit stays as the model had it.
        try {
            JSONObject temp = new JSONObject(BaseApplication.USERTICKET);
            mPrinterData.AcceptUnit = CommonUtils.getDeliveryStation(temp.getInt("StationID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats BaseApplication's system time with date and time; when that gives an empty string it
     * falls back to the device's current date only, without the time.
     */
    private String getSystemTime() {
        String netData = DateTimeUtils.getDateWithFormat("yyyy-MM-dd HH:mm:ss", BaseApplication.getmSystemTime());
        if (StringUtils.isEmpty(netData)) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            netData = (date);
        }
        return netData;
    }

    /**
     * Returns false after showing a toast when no printer is connected, drawing nothing; otherwise
     * returns true after all pages are sent.
     */
    public boolean print()//快递面单
    {
        if (BaseApplication.mJQprinter == null) {
            Toast.makeText(BaseApplication.getContext(), "打印机连接异常，请重新连接", Toast.LENGTH_SHORT).show();
            return false;
        }
        printer = BaseApplication.mJQprinter;
        printer.wakeUp();
        // Clamping here lets the first constructor, which never sets startIndex, still print from
        // package 1.
        if (startIndex <= 0) {
            startIndex = 1;
        }
        if (amount <= 0) {
            amount = 1;
        }
        // The model returned by CommonUtils.processName replaces the field before any text is
        // drawn.
        mPrinterData = CommonUtils.processName(mPrinterData);
        // startIndex is advanced in place, so after a run it sits at amount + 1 and a further call
        // on the same instance draws no pages.
        while (startIndex <= amount) {
            printer.jpl.page.start(0, 0, 576, 424, Page.PAGE_ROTATE.x0);//size 576 ~ 424
            // The waybill ID is used as the format string; without format specifiers the extra
            // arguments are ignored, so ID 12345 gives bar_str 12345 and barcode text 12345-1 for
            // the first package.
            String bar_str = String.format(mPrinterData.WallBillID, startIndex, amount);
            // Control goods take precedence over e-commerce: each marked case draws a box at the
            // top right with a single marker character and shifts the barcode and ID text 5 dots
            // left; only the unmarked case leaves that area empty.
            if (mPrinterData.IsControlGoods) {
                printer.jpl.graphic.rect(335, 0, 440, 120, 5, JPL.COLOR.Black);
                printer.jpl.text.drawOut(335, 8, "控", 99, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
                printer.jpl.barcode.code128(45, 0, 90, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, bar_str + "-" + startIndex);
                printer.jpl.text.drawOut(80, 90, mPrinterData.WallBillID, 25, false, false, false, false, Text.TEXT_ENLARGE.x2, Text.TEXT_ENLARGE.x2, JPL.ROTATE.ROTATE_0);
            } else if (mPrinterData.ElectronicBusinessType != 0)//电商
            {
                printer.jpl.graphic.rect(335, 0, 440, 120, 5, JPL.COLOR.Black);
                printer.jpl.text.drawOut(335, 8, "电", 99, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
                printer.jpl.barcode.code128(45, 0, 90, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, bar_str + "-" + startIndex);
                printer.jpl.text.drawOut(80, 90, mPrinterData.WallBillID, 25, false, false, false, false, Text.TEXT_ENLARGE.x2, Text.TEXT_ENLARGE.x2, JPL.ROTATE.ROTATE_0);
            } else {
                printer.jpl.barcode.code128(50, 0, 90, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, bar_str + "-" + startIndex);
                printer.jpl.text.drawOut(85, 90, mPrinterData.WallBillID, 25, false, false, false, false, Text.TEXT_ENLARGE.x2, Text.TEXT_ENLARGE.x2, JPL.ROTATE.ROTATE_0);
            }
            // Horizontal rules at y 164, 240 and 328 and vertical rules at x 8, 55, 310, 357 and
            // 568 form the boxes: the upper row holds receiver label, receiver name, piece-count
            // label and count, the lower row the destination label and destination.
            printer.jpl.graphic.line(new Point(8, 164), new Point(568, 164), 3);
            printer.jpl.graphic.line(new Point(8, 240), new Point(568, 240), 3);
            printer.jpl.graphic.line(new Point(8, 328), new Point(568, 328), 3);
            printer.jpl.graphic.line(new Point(8, 165), new Point(8, 326), 3);
            printer.jpl.graphic.line(new Point(55, 165), new Point(55, 326), 3);
            printer.jpl.graphic.line(new Point(310, 165), new Point(310, 240), 3);
            printer.jpl.graphic.line(new Point(357, 165), new Point(357, 240), 3);
            printer.jpl.graphic.line(new Point(568, 165), new Point(568, 330), 3);
            Log.i("zm-1254----------", "---" + mPrinterData.StransPortType);
            printer.jpl.text.drawOut(440, 0, mPrinterData.StransPortType, 100, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 130, "接收单位：" + mPrinterData.ReceiveUnit, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            // Each label is written one character per line so it fits the narrow left column
            // between x 8 and 55.
            printer.jpl.text.drawOut(20, 170, "收", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 191, "货", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 215, "人", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 252, "目", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 277, "的", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 302, "站", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(322, 180, "件", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(322, 204, "数", 10, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(65, 175, mPrinterData.Receiver, 50, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            // Shows this package's number against the bill's package count, e.g. 2/5 on the second
            // label.
            printer.jpl.text.drawOut(390, 175, startIndex + "/" + mPrinterData.ReceiveCount, 50, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(58, 245, mPrinterData.Destination, 70, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 340, "受理单位：" + mPrinterData.AcceptUnit, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            printer.jpl.text.drawOut(20, 370, "服务热线  " + mPrinterData.ServiceLine, 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            // The footer time is taken fresh for each page, so labels in one run can show
            // different times.
            printer.jpl.text.drawOut(350, 370, getSystemTime(), 20, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.ROTATE_0);
            // Each page must be ended before printing, and the feed follows the print so the next
            // page starts on a new label.
            printer.jpl.page.end();
            printer.jpl.page.print();
            printer.jpl.feedMarkOrGap(0);
            startIndex++;
        }
        return true;
    }
}
