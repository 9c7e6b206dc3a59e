/*
 * Lays out waybill labels, stubs and a two-image sticker page, and sends them page by page to a
 * Bluetooth label printer through one ZpBluetoothPrinter that is created lazily and shared by
 * every instance. Objects built from order data keep it in mPrinterData along with a first and
 * last package index, and print(String) then draws either one customer stub page or one barcode
 * label per package index. printNew and printNewLabels instead take a PrintDataServiceGet on each
 * call and pass it to one of two printNewLabel overloads. Those overloads shorten names, mask
 * phone numbers and addresses, choose which amounts to show from the pay type, and draw one tall
 * sheet. Every page is built in the same order on the shared printer: pageSetup, then the draw
 * calls, then print. The loops sleep briefly between pages.
 */
package com.zk.printer;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PrintData;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/**
 * 打印机打印类
 *
 */
public class ZkPrinter {
    /**
     * Shared printer, created on first use by getZpBluetoothPrinter and then reused by every
     * instance and static caller. Each page is a pageSetup, draw and print sequence on this one
     * object, so two print jobs should not run on it at the same time.
     */
    public static ZpBluetoothPrinter mZpSDK;
    /**
     * Label data that print(String) reads and rewrites in place. print replaces it with the result
     * of CommonUtils.processName and overwrites several fields with shortened or simplified text.
     * A second print call on the same object therefore starts from those already-changed values.
     */
    private PrintDataServiceGet mPrinterData;
    /**
     * First package index to print. print raises it to at least 1 and then increments it once per
     * label, so after the label loop it equals amount + 1. A later print call on the same object
     * then draws no labels unless the test flag resets it.
     */
    private int startIndex;
    private int amount;

    public ZkPrinter(PrintData printerData) {
        super();
        // The cast requires the argument to actually be a PrintDataServiceGet. Any other PrintData
        // subtype throws ClassCastException here, before any field is set.
        mPrinterData = (PrintDataServiceGet) printerData;
        startIndex = mPrinterData.getStartPrintIndex();
        // Despite its name, amount holds the last package index to print, and that index is
        // included. It is taken from getEndPrintIndex and is not a count: start 3 and end 5 print
        // indices 3, 4 and 5.
        amount = mPrinterData.getEndPrintIndex();
    }

    /**
     * Builds the label data from a sub-order bill (the old home screen's test print); startIndex
     * and amount are the first and last label index to print. The accepting station is the one in
     * the login ticket; a ticket that cannot be read leaves it blank.
     */
    public ZkPrinter(SubOrderBillMode.DataEntity mOrderBillEntity, int startIndex, int amount) throws JSONException {
        this.startIndex = startIndex;
        this.amount = amount;
        mPrinterData = new PrintDataServiceGet();
        // ElectronicBusinessType is mapped to a flag: any non-zero value marks the bill as
        // electronic. print later draws the boxed "电" mark for it, unless the notification flag is
        // also set.
        mPrinterData.setIsNotification(mOrderBillEntity.isControlGoods);
        mPrinterData.setIsElectronic(mOrderBillEntity.ElectronicBusinessType != 0);
        mPrinterData.setWaybillID(mOrderBillEntity.WaybillID);
        // CommonUtils turns the product type code, delivery station ID and receive area ID into
        // display strings. print needs a non-empty product type and receive address, or it returns
        // without printing.
        mPrinterData.setProductType(CommonUtils.getStransProtType(mOrderBillEntity.ProductType));
        mPrinterData.setDeliveryStationName(CommonUtils.getDeliveryStation(mOrderBillEntity.DeliveryStationID));
        mPrinterData.setReceivePerson(mOrderBillEntity.ReceivePerson);
        mPrinterData.setReceiveAddress(CommonUtils.getDestination(mOrderBillEntity.ReceiveAreaID));
        mPrinterData.setPackageCount(mOrderBillEntity.PackageCount);
        mPrinterData.setClientLevelID(mOrderBillEntity.UserGrade);
        mPrinterData.setReceiveMarketName(mOrderBillEntity.AreaName);
        // The blank value is set before the lookup, so it stays in place when the lookup below
        // throws.
        mPrinterData.setAcceptStationName("");
        try {
            // Parses BaseApplication.USERTICKET as JSON and reads the integer StationID. A
            // malformed ticket or a missing key raises JSONException, which the catch swallows, so
            // the constructor does not fail on a bad ticket.
            mPrinterData.setAcceptStationName(CommonUtils.getDeliveryStation(new JSONObject(BaseApplication.USERTICKET).getInt("StationID")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves mPrinterData null and both indices at 0. Objects built this way suit printNew,
     * printNewLabels and ptrintFraile, which take their data as parameters. print(String) reads
     * mPrinterData and would throw NullPointerException.
     */
    public ZkPrinter() {
        super();
    }

    //获取系统时间
    private String getSystemTime() {
        // Prefers the time kept in BaseApplication, formatted as "yyyy-MM-dd HH:mm" (16
        // characters). If that formatting yields an empty string, the device clock is used with
        // "yyyy-MM-dd", so the fallback carries only the date and no time of day.
        String dateWithFormat = DateTimeUtils.getDateWithFormat("yyyy-MM-dd HH:mm", BaseApplication.getmSystemTime());
        if (!StringUtils.isEmpty(dateWithFormat)){
            return dateWithFormat;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * Prints i identical pages, each with three bitmaps and two fixed text lines. A value of 0 or
     * less prints nothing. The bitmaps are decoded once before the loop and reused for every page.
     */
    public void ptrintFraile(int i) {
        ZpBluetoothPrinter zpSDK = getZpBluetoothPrinter();
        InputStream inputStream2 = UIUtils.getResources().openRawResource(R.drawable.be3);
        BitmapDrawable bmpDraw2 = new BitmapDrawable(inputStream2);
        Bitmap bmp2 = bmpDraw2.getBitmap();

        InputStream inputStream4 = UIUtils.getResources().openRawResource(R.drawable.fraile);
        BitmapDrawable bmpDraw4 = new BitmapDrawable(inputStream4);
        Bitmap bmp4 = bmpDraw4.getBitmap();

        InputStream inputStream5 = UIUtils.getResources().openRawResource(R.drawable.wet);
        BitmapDrawable bmpDraw5 = new BitmapDrawable(inputStream5);
        Bitmap bmp5 = bmpDraw5.getBitmap();
        // BitmapDrawable decodes the stream when it is constructed, so the bitmaps stay usable
        // after their streams are closed here.
        closeQuietly(inputStream2);
        closeQuietly(inputStream4);
        closeQuietly(inputStream5);

        // Each iteration is one full page: pageSetup, the draws, then print. The 200 ms
        // SystemClock.sleep blocks the calling thread between pages, so a large i keeps the caller
        // busy for i × 200 ms or more.
        for (int j = 0; j < i; j++) {
            zpSDK.pageSetup(700, 450);
            zpSDK.drawGraphic(450, 0, 1, 1, bmp2);
            //小心
            zpSDK.drawGraphic(15, 20, 1, 1, bmp4);
            //水标
            zpSDK.drawGraphic(15, 250, 1, 1, bmp5);
            zpSDK.drawText(180, 80, "小心易碎", 6, 0, 1, false, false);
            zpSDK.drawText(180, 300, "防潮防湿", 6, 0, 1, false, false);
            zpSDK.print(0, 1);
            SystemClock.sleep(200);
        }

    }

    /**
     * Routes online data to the two-argument printNewLabel, which draws a 1050-high sheet.
     * Everything else goes to the one-argument overload, which draws a 1650-high sheet with a stub
     * below the label.
     */
    public void printNew(PrintDataServiceGet printerData, boolean isOnline) {
        if (isOnline) {
            printNewLabel(printerData, isOnline);
        } else {
            printNewLabel(printerData);
        }
    }

    /**
     * 打印面单
     */
    @TargetApi(21)
    public void print(String macAddress) {
        // These three fields are dereferenced later through length(), substring and trim. If any
        // is empty, nothing is printed and the caller gets no error or return value to tell it so.
        if (StringUtils.isEmpty(mPrinterData.getReceiveAddress()) || StringUtils.isEmpty(mPrinterData.getProductType())
                || StringUtils.isEmpty(mPrinterData.getReceivePerson())) {
            return;
        }
        ZpBluetoothPrinter zpSDK = getZpBluetoothPrinter();

        // Clamps both indices to at least 1. For example, start 0 and end 0 become 1 and 1, so
        // exactly one label, index 1, is printed.
        if (startIndex <= 0)
            startIndex = 1;

        if (amount <= 0)
            amount = 1;

        //获取系统时间
        String systemTime = getSystemTime();

        // Both branches draw bmp2 as the page background. bmp3 is only drawn on labels whose
        // client level is 4 or more.
        InputStream inputStream2 = UIUtils.getResources().openRawResource(R.drawable.be3);
        BitmapDrawable bmpDraw2 = new BitmapDrawable(inputStream2);
        Bitmap bmp2 = bmpDraw2.getBitmap();

        InputStream inputStream3 = UIUtils.getResources().openRawResource(R.drawable.xy);
        BitmapDrawable bmpDraw3 = new BitmapDrawable(inputStream3);
        Bitmap bmp3 = bmpDraw3.getBitmap();
        closeQuietly(inputStream2);
        closeQuietly(inputStream3);

        // The result of processName replaces the field. The setters that follow act on that
        // returned object, so later calls see the changed values.
        mPrinterData = CommonUtils.processName(mPrinterData);
        String buildEmployeeName;
        if (!StringUtils.isEmpty(mPrinterData.getBuildEmployeeName())) {  //收件员
            buildEmployeeName = mPrinterData.getBuildEmployeeName();
        } else {
            buildEmployeeName = "";
        }
        //始发站
        String acceptStationName;
        if (!StringUtils.isEmpty(mPrinterData.getAcceptStationName())) {
            acceptStationName = mPrinterData.getAcceptStationName();
        } else {
            acceptStationName = "";
        }

        String totalAmount;
        // The isCungen flag selects one customer stub page with a ruled table. Otherwise one label
        // is printed per package index from startIndex to amount.
        if (mPrinterData.isCungen()) {
            //总金额
            if (mPrinterData.getTotalAmount() == 0 || StringUtils.isEquals(mPrinterData.getPayType(), "到付")) {
                totalAmount = "";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                double tempResult = Double.parseDouble(mPrinterData.getTotalAmount() + "");
                totalAmount = df.format(tempResult) + "元";
            }

            // Only non-empty station names go through simplifyUnit. An empty one is stored as "".
            if (StringUtils.isEmpty(mPrinterData.getAcceptStationName())) {
                mPrinterData.setAcceptStationName("");
            } else {
                mPrinterData.setAcceptStationName(CommonUtils.simplifyUnit(mPrinterData.getAcceptStationName()));
            }

            // One "0.00" formatter serves both weight and volume. Zero values print blank; 3
            // becomes "3.00kg" and 1.25 becomes "1.25方".
            DecimalFormat df = new DecimalFormat("0.00");
            //计费重量
            String calculateWeight;
            if (mPrinterData.getCalculateWeight() == 0) {
                calculateWeight = "";
            } else {
                double tempResult = Double.parseDouble(mPrinterData.getCalculateWeight() + "");
                calculateWeight = df.format(tempResult) + "kg";
            }

            //体积
            String volumn;
            if (mPrinterData.getVolumn() == 0) {
                volumn = "";
            } else {
                double tempResult = Double.parseDouble(mPrinterData.getVolumn() + "");
                volumn = df.format(tempResult) + "方";
            }
            String insurance;
            //声明价值
            if (mPrinterData.getInsurance() == 0) {
                insurance = "";
            } else {
                insurance = mPrinterData.getInsurance() + "";
            }

            String intrustPhone;
            // Masking by length. At 11 or more characters, the four before the last four become
            // "****", so "12345678901" becomes "123****8901". At 6 to 10 characters the last four
            // are replaced, so "1234567" becomes "123****". At 5 or fewer the phone is left blank.
            if (!StringUtils.isEmpty(mPrinterData.getIntrustPhone())) {
                StringBuilder stringBuilder = new StringBuilder(mPrinterData.getIntrustPhone());
                if (stringBuilder.length() >= 11) {
                    intrustPhone = stringBuilder.replace(stringBuilder.length() - 8, stringBuilder.length() - 4, "****").toString();
                } else if (stringBuilder.length() <= 5) {
                    intrustPhone = "";
                } else {
                    intrustPhone = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
                }
            } else {
                intrustPhone = "";
            }

            String receivePhone;
            if (!StringUtils.isEmpty(mPrinterData.getReceivePhone())) {
                // The receive phone follows the same length rule as the intrust phone above, using
                // a StringBuffer instead of a StringBuilder.
                StringBuffer stringBuilder = new StringBuffer(mPrinterData.getReceivePhone());

                if (stringBuilder.length() >= 11) {
                    receivePhone = stringBuilder.replace(stringBuilder.length() - 8, stringBuilder.length() - 4, "****").toString();
                } else if (stringBuilder.length() <= 5) {
                    receivePhone = "";
                } else {
                    receivePhone = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
                }
            } else {
                receivePhone = "";
            }


            if (StringUtils.isEmpty(mPrinterData.getGoodName())) {
                mPrinterData.setGoodName("");
            }

            // An empty accept time is filled with the device clock as "yyyy-MM-dd HH:mm". A stored
            // value is cut to its first 16 characters, so it must be at least 16 characters long
            // or substring throws StringIndexOutOfBoundsException.
            if (StringUtils.isEmpty(mPrinterData.getAcceptDateTimeFormat())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mPrinterData.setAcceptDateTimeFormat(simpleDateFormat.format(new Date()));
            } else {
                mPrinterData.setAcceptDateTimeFormat(mPrinterData.getAcceptDateTimeFormat().substring(0, 16));
            }

            if (StringUtils.isEmpty(mPrinterData.getIntrustPerson())) {
                mPrinterData.setIntrustPerson("");
            }

            zpSDK.pageSetup(700, 450);

            // The waybill ID is used as a format string, with startIndex and amount as arguments.
            // An ID with no "%" passes through unchanged because extra arguments are ignored. The
            // formatted result only feeds the QR code; the ID text below it is drawn unformatted.
            String tempWaybillID = mPrinterData.getWaybillID() + "";
            String waybillID = String.format(tempWaybillID, startIndex, amount);

            zpSDK.drawGraphic(0, 0, 0, 0, bmp2);
            zpSDK.drawText(170, 10, "客户存根", 3, 0, 3, false, false);
            //二维码
            zpSDK.drawQrCode(360, 5, waybillID, 0, 4, 0);
            zpSDK.drawText(170, 65, mPrinterData.getWaybillID() + "", 3, 0, 1, false, false);

            // The "控" mark is drawn only when the notification flag is set. The stub has no mark
            // for electronic bills.
            if (mPrinterData.isIsNotification()) {
                zpSDK.drawText(490, 5, "控", 4, 0, 1, false, false);
            }
            // Grid for the stub table. Horizontal rules run at y 100, 220, 260, 300, 340 and 380,
            // and vertical rules at x 10, 285 and 565. The left column text at x 25 and the right
            // column at x 300 sit on either side of the middle rule.
            zpSDK.drawLine(2, 10, 100, 565, 100, false);
            zpSDK.drawLine(2, 10, 100, 10, 380, false);
            zpSDK.drawLine(2, 285, 100, 285, 380, false);
            zpSDK.drawLine(2, 565, 100, 565, 380, false);

            //下面
            zpSDK.drawLine(2, 10, 220, 565, 220, false);
            zpSDK.drawLine(2, 10, 260, 565, 260, false);

            zpSDK.drawLine(2, 10, 300, 565, 300, false);
            zpSDK.drawLine(2, 10, 340, 565, 340, false);
            zpSDK.drawLine(2, 10, 380, 565, 380, false);
            //左边
            zpSDK.drawText(25, 114, "委托人: " + mPrinterData.getIntrustPerson(), 2, 0, 0, false, false);
            zpSDK.drawText(25, 149, "委托电话: " + intrustPhone, 2, 0, 0, false, false);
            zpSDK.drawText(25, 184, "始发站: " + mPrinterData.getAcceptStationName(), 2, 0, 0, false, false);
            zpSDK.drawText(25, 230, "金额: " + totalAmount, 2, 0, 0, false, false);
            zpSDK.drawText(25, 270, "品名: " + mPrinterData.getGoodName(), 2, 0, 0, false, false);
            zpSDK.drawText(25, 310, "件数: " + mPrinterData.getPackageCount(), 2, 0, 0, false, false);

            zpSDK.drawText(25, 350, "计费重量: " + calculateWeight, 2, 0, 0, false, false);
            //右边
            zpSDK.drawText(300, 114, "收货人: " + mPrinterData.getReceivePerson(), 2, 0, 0, false, false);
            zpSDK.drawText(300, 149, "收货电话: " + receivePhone, 2, 0, 0, false, false);
            //目的站
            zpSDK.drawText(300, 184, "目的站: " + mPrinterData.getReceiveAddress(), 2, 0, 0, false, false);
            zpSDK.drawText(300, 230, "付款方式: " + mPrinterData.getPayType(), 2, 0, 0, false, false);
            zpSDK.drawText(300, 270, "运输方式: " + mPrinterData.getProductType(), 2, 0, 0, false, false);
            zpSDK.drawText(300, 310, "声明价值: " + insurance, 2, 0, 0, false, false);
            zpSDK.drawText(300, 350, "体积: " + volumn, 2, 0, 0, false, false);

            //收件网点
            zpSDK.drawText(10, 390, "收件网点: " + acceptStationName, 2, 0, 0, false, false);
            //收件员
            zpSDK.drawText(10, 425, "收件员: " + buildEmployeeName, 2, 0, 0, false, false);
            //收件时间
            zpSDK.drawText(265, 425, "收件时间: " + mPrinterData.getAcceptDateTimeFormat(), 2, 0, 0, false, false);

            // Prints the stub, waits 200 ms, then calls feed. The label loop in the other branch
            // calls print without feed.
            zpSDK.print(0, 1);
            SystemClock.sleep(200);
            zpSDK.feed();
        } else {
            // Cuts the destination to its first six characters when its trimmed length exceeds
            // six. The length checks further down pick a starting x for that shortened text.
            if (mPrinterData.getReceiveAddress().trim().length() > 6) {
                mPrinterData.setReceiveAddress(mPrinterData.getReceiveAddress().substring(0, 6));
            }

            // Here both station names go through simplifyUnit without the emptiness check that the
            // stub branch applies to the accept station.
            mPrinterData.setDeliveryStationName(CommonUtils.simplifyUnit(mPrinterData.getDeliveryStationName()));
            mPrinterData.setAcceptStationName(CommonUtils.simplifyUnit(mPrinterData.getAcceptStationName()));

            // An empty market name prints as "-". A longer one is cut to nine characters so it
            // fits after the "区:" caption.
            if (StringUtils.isEmpty(mPrinterData.getReceiveMarketName())) {
                mPrinterData.setReceiveMarketName("-");
            } else if (mPrinterData.getReceiveMarketName().trim().length() > 9) {
                mPrinterData.setReceiveMarketName(mPrinterData.getReceiveMarketName().substring(0, 9));
            }

            // Receiver names longer than four characters keep their first four. This writes back
            // into mPrinterData, so the shortened name persists on this object.
            if (mPrinterData.getReceivePerson().length() > 4) {
                mPrinterData.setReceivePerson(mPrinterData.getReceivePerson().substring(0, 4));
            }

            // Test mode forces start and end to 9999, so exactly one label numbered 9999 is
            // printed. A test line is also drawn across it further down.
            if (mPrinterData.isTest()) {
                startIndex = 9999;
                amount = 9999;
            }

            // The range includes both ends: start 2 and end 4 print labels 2, 3 and 4 and leave
            // startIndex at 5. Each pass is one full page ending in print, followed by a 200 ms
            // pause.
            while (startIndex <= amount) {
                zpSDK.pageSetup(700, 450);
                String tempWaybillID = mPrinterData.getWaybillID() + "";
                String waybillID = String.format(tempWaybillID, startIndex, amount);

                zpSDK.drawGraphic(0, 0, 0, 0, bmp2);
                // Clients at level 4 or above get the bmp3 badge and "V" followed by the level
                // minus one, so level 5 prints "V4". Lower levels show no badge.
                if (mPrinterData.getClientLevelID() >= 4) {
                    int clientLevelID = mPrinterData.getClientLevelID() - 1;
                    zpSDK.drawGraphic(10, 30, 10, 10, bmp3);
                    zpSDK.drawText(28, 50, "V" + String.valueOf(clientLevelID), 4, 0, 1, false, false);
                }
                zpSDK.drawText(125, 5, mPrinterData.getWaybillID() + "", 4, 0, 1, false, false);
                //目的站
                if (mPrinterData.getReceiveAddress().length() == 7) {
                    drawDestination(zpSDK, 45, 80, mPrinterData.getReceiveAddress());
                } else if (mPrinterData.getReceiveAddress().length() == 6) {
                    drawDestination(zpSDK, 80, 80, mPrinterData.getReceiveAddress());
                } else if (mPrinterData.getReceiveAddress().length() == 5) {
                    drawDestination(zpSDK, 115, 80, mPrinterData.getReceiveAddress());
                } else if (mPrinterData.getReceiveAddress().length() == 4) {
                    drawDestination(zpSDK, 135, 80, mPrinterData.getReceiveAddress());
                } else if (mPrinterData.getReceiveAddress().length() == 3) {
                    drawDestination(zpSDK, 185, 80, mPrinterData.getReceiveAddress());
                } else {
                    drawDestination(zpSDK, 185, 80, mPrinterData.getReceiveAddress());
                }

                // The notification flag takes precedence. When both flags are true, only "控" is
                // drawn. Either flag draws the box from drawCase around the mark.
                if (mPrinterData.isIsNotification()) {  //控制
                    //控件
                    zpSDK.drawText(375, 7, "控", 5, 0, 1, false, false);
                    drawCase(zpSDK);
                } else if (mPrinterData.isIsElectronic()) { //电子
                    //电子面单
                    drawCase(zpSDK);
                    zpSDK.drawText(375, 7, "电", 5, 0, 1, false, false);
                }

                // Draws only the first character of the product type. The early check in print
                // guarantees it is non-empty here.
                zpSDK.drawText(460, 0, mPrinterData.getProductType().substring(0, 1), 6, 0, 1, false, false);

                zpSDK.drawLine(3, 10, 155, 550, 155, false);
                zpSDK.drawText(10, 175, "区:", 2, 0, 0, false, false);
                zpSDK.drawText(55, 165, mPrinterData.getReceiveMarketName().trim(), 4, 0, 1, false, false);
                zpSDK.drawText(10, 230, "收:", 2, 0, 0, false, false);
                zpSDK.drawText(55, 220, mPrinterData.getReceivePerson().trim(), 4, 0, 1, false, false);

                //送货上门方式
                if (mPrinterData.getDeliveryType() != 0) {
                    switch (mPrinterData.getDeliveryType()) {
                        case 1:
                            //上门
                            zpSDK.drawText(295, 215, "上门", 4, 0, 1, false, false);
                            break;
                        case 2:
                            //上楼
                            zpSDK.drawText(295, 215, "上楼", 4, 0, 1, false, false);
                            break;
                        case 3:
                            //自提
                            zpSDK.drawText(295, 215, "自提", 4, 0, 1, false, false);
                            break;
                        default:
                            break;
                    }

                    zpSDK.drawLine(2, 292, 212, 392, 212, false);
                    zpSDK.drawLine(2, 292, 272, 392, 272, false);
                    zpSDK.drawLine(2, 292, 212, 292, 275, false);
                    zpSDK.drawLine(2, 392, 212, 392, 272, false);
                }
                zpSDK.drawText(395, 230, "件数", 2, 0, 0, false, false);

                // Once the index reaches four digits, the fourth argument to drawText drops from 3
                // to 2: index 999 uses 3 and index 1000 uses 2. The text is "index/package count",
                // for example "7/12".
                if (startIndex >= 1000) {
                    zpSDK.drawText(445, 225, (startIndex + "/" + mPrinterData.getPackageCount()),
                            2, 0, 1, false, false);
                } else {
                    zpSDK.drawText(445, 225, (startIndex + "/" + mPrinterData.getPackageCount()),
                            3, 0, 1, false, false);
                }


                zpSDK.drawLine(3, 10, 265, 550, 265, false);
                zpSDK.drawText(10, 270, "收: " + mPrinterData.getDeliveryStationName(), 2, 0, 0, false, false);
                zpSDK.drawText(10, 295, "发: " + mPrinterData.getAcceptStationName(), 2, 0, 0, false, false);

                // The timestamp computed once before the loop, identical on every label.
                zpSDK.drawText(310, 285, systemTime, 2, 0, 0, false, false);
                //                条形码加号数
                if (startIndex < 10) {
                    zpSDK.drawBarCode(93, 320, waybillID + "-" + startIndex, 1, false, 3, 185);
                } else if (startIndex < 100) {
                    zpSDK.drawBarCode(80, 320, waybillID + "-" + startIndex, 1, false, 3, 185);
                } else {
                    zpSDK.drawBarCode(70, 320, waybillID + "-" + startIndex, 1, false, 3, 185);
                }

                // Test labels get one extra drawLine call across the middle of the label, on top
                // of the text already drawn.
                if (mPrinterData.isTest()) {
                    zpSDK.drawLine(40, 70, 190, 510, 190, false);
                }

                // print sends the page, and startIndex++ advances the loop. Without the increment
                // the loop would print the same index forever.
                zpSDK.print(0, 1);
                SystemClock.sleep(200);
                startIndex++;
            }
        }

    }

    /**
     * Draws four lines that form a box spanning x 367 to 456 and y 0 to about 80. The print loop
     * places its "控" or "电" mark at (375, 7), inside this box.
     */
    private void drawCase(ZpBluetoothPrinter zpSDK) {
        zpSDK.drawLine(4, 367, 0, 456, 0, false);
        zpSDK.drawLine(4, 367, 0, 367, 80, false);
        zpSDK.drawLine(4, 367, 80, 456, 80, false);
        zpSDK.drawLine(4, 455, 0, 455, 83, false);
    }

    /**
     * Draws the current receive address of mPrinterData at (startX, startY) with the same text
     * arguments every time. Only the position changes between callers.
     */
    private void drawDestination(ZpBluetoothPrinter zpSDK, int startX, int startY, String address) {
        zpSDK.drawText(startX, startY, mPrinterData.getReceiveAddress(), 5, 0, 1, false, false);
    }

    /**
     * Errors while closing are printed and swallowed, so a failed close does not stop the print
     * job. The stream must not be null.
     */
    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Typeface getFont() {
        AssetManager mgr = BaseApplication.getContext().getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/font_yahei.ttf");
        return tf;
    }

    /**
     * 打印机sdk 实例，全局只有一个实例
     *
     * @return 打印机实例
     */
    public static ZpBluetoothPrinter getZpBluetoothPrinter() {

        // Created with the application context on first use. The instance is never cleared here,
        // so every later call and every page reuses this same object.
        if (mZpSDK == null) {
            mZpSDK = new ZpBluetoothPrinter(BaseApplication.getContext());
        }

        return mZpSDK;
    }

    /**
     * Callback used by printNewLabels. It is called on the printing thread once per item, after
     * that item's print call returns, with the item's waybill ID as text.
     */
    public interface OnPrintListener {

        void onPrintSuccess(String id);

    }

    /**
     * 批量打印
     */
    public void printNewLabels(List<PrintDataServiceGet> printDataServices, boolean isOnline, OnPrintListener onPrintListener)
            throws InterruptedException {

        // Labels are handled strictly in list order, with a 300 ms pause after each callback. An
        // empty list prints nothing. The listener must be non-null. An exception or interrupt
        // stops the remaining items, and the items already printed have already been reported.
        for (int i = 0; i < printDataServices.size(); i++) {
            if (isOnline) {
                printNewLabel(printDataServices.get(i), isOnline);
            } else {
                printNewLabel(printDataServices.get(i));
            }
            onPrintListener.onPrintSuccess(printDataServices.get(i).getWaybillID() + "");
            Thread.sleep(300);
        }

    }


    /**
     * Works on a local mPrinterData that hides the field of the same name. The instance field is
     * never read here, so this method also works on objects built with the no-argument
     * constructor.
     */
    private void printNewLabel(PrintDataServiceGet printerData, boolean isOnline) {
        PrintDataServiceGet mPrinterData = CommonUtils.processName(printerData);
        //目的站
        if (mPrinterData.getReceiveAddress().trim().length() > 6) {
            mPrinterData.setReceiveAddress(mPrinterData.getReceiveAddress().substring(0, 6));
        }
        if (StringUtils.isEmpty(mPrinterData.getReceiveMarketName())) {
            mPrinterData.setReceiveMarketName("-");
        } else if (mPrinterData.getReceiveMarketName().trim().length() > 9) {
            mPrinterData.setReceiveMarketName(mPrinterData.getReceiveMarketName().substring(0, 9));
        }
        //收件人
        String receivePerson1 = mPrinterData.getReceivePerson();
        String receivePerson = "";
        if (!StringUtils.isEmpty(receivePerson1)) {
            if (mPrinterData.getReceivePerson().length() > 4) {
                receivePerson1 = receivePerson1.substring(0, 4);
                receivePerson = receivePerson1.substring(0, receivePerson1.length() - 1);
            } else {
                receivePerson = receivePerson1.substring(0, receivePerson1.length() - 1);
            }
        }

        //委托人
        String intrustPerson1 = mPrinterData.getIntrustPerson();
        String intrustPerson = "";
        if (!StringUtils.isEmpty(intrustPerson1)) {
            if (intrustPerson1.length() > 4) {
                intrustPerson1 = intrustPerson1.substring(0, 4);
                intrustPerson = intrustPerson1.substring(0, intrustPerson1.length() - 1);
            } else {
                intrustPerson = intrustPerson1.substring(0, intrustPerson1.length() - 1);
            }

        }

        // Masking here differs from print. Phones over seven characters have characters 3 to 6
        // replaced, so "12345678901" becomes "123****8901". At 5 to 7 characters the last four are
        // replaced. Four or fewer are blanked. The result is written back into the data object.
        if (!StringUtils.isEmpty(mPrinterData.getIntrustPhone()) && mPrinterData.getIntrustPhone().length() > 7) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getIntrustPhone());
            mPrinterData.setIntrustPhone(stringBuilder.replace(3, 7, "****").toString());
        } else if (!StringUtils.isEmpty(mPrinterData.getIntrustPhone()) && mPrinterData.getIntrustPhone().length() > 4) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getIntrustPhone());
            mPrinterData.setIntrustPhone(stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString());
        } else {
            mPrinterData.setIntrustPhone("");
        }

        // The receive phone follows the same masking rule and is written back to the data object,
        // which is what the label draws later.
        if (!StringUtils.isEmpty(mPrinterData.getReceivePhone()) && mPrinterData.getReceivePhone().length() > 7) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getReceivePhone());
            mPrinterData.setReceivePhone(stringBuilder.replace(3, 7, "****").toString());
        } else if (!StringUtils.isEmpty(mPrinterData.getReceivePhone()) && mPrinterData.getReceivePhone().length() > 4) {
            StringBuffer stringBuilder = new StringBuffer(mPrinterData.getReceivePhone());
            mPrinterData.setReceivePhone(stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString());
        } else {
            mPrinterData.setReceivePhone("");
        }

        //收件人地址
        String address1 = "";
        String address2 = "";
        String receiveAddress;
        if (!StringUtils.isEmpty(mPrinterData.getReceiveFullAddress())) {
            receiveAddress = mPrinterData.getReceiveFullAddress();
            if (receiveAddress.length() > 30) {
                receiveAddress = receiveAddress.substring(0, 30);
            }
            if (receiveAddress.length() > 15) {
                address1 = receiveAddress.substring(0, 15);
                address2 = receiveAddress.substring(15, receiveAddress.length() - 1);
            } else {
                address1 = receiveAddress;
            }

            // When address2 has fewer than four characters, the last four of address1 become
            // "****" and address2 is cleared. A 10-character address prints its first six
            // characters followed by "****". This branch needs address1 to be at least four
            // characters long.
            if (address2.length() >= 4) {
                StringBuilder stringBuilder = new StringBuilder(address2);
                address2 = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder(address1);
                address1 = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
                address2 = "";
            }

        }

        //始发站
        if (StringUtils.isEmpty(mPrinterData.getAcceptStationName())) {
            mPrinterData.setAcceptStationName("");
        } else {
            mPrinterData.setAcceptStationName(CommonUtils.simplifyUnit(mPrinterData.getAcceptStationName()));
        }
        //总金额
        String totalAmount;
        // Sign labels show the amount only for pay type "到付". Other labels show it unless the pay
        // type is "到付". A hidden amount prints as "***".
        if (mPrinterData.isSignLabel()) {
            if ("到付".equals(mPrinterData.getPayType())) {
                totalAmount = mPrinterData.getTotalAmount() + "";
            } else {
                totalAmount = "***";
            }
        } else {
            if ("到付".equals(mPrinterData.getPayType())) {
                totalAmount = "***";
            } else {
                totalAmount = mPrinterData.getTotalAmount() + "";
            }
        }

        // be4 is the header graphic. xy is the badge drawn next to the client level.
        InputStream inputStream2 = UIUtils.getResources().openRawResource(R.drawable.be4);

        BitmapDrawable bmpDraw2 = new BitmapDrawable(inputStream2);
        Bitmap bmp2 = bmpDraw2.getBitmap();

        InputStream inputStream3 = UIUtils.getResources().openRawResource(R.drawable.xy);
        BitmapDrawable bmpDraw3 = new BitmapDrawable(inputStream3);
        Bitmap bmp3 = bmpDraw3.getBitmap();
        closeQuietly(inputStream2);
        closeQuietly(inputStream3);
        ZpBluetoothPrinter zpSDK = getZpBluetoothPrinter();

        // Online sheet, 550 by 1050. mHeaderHeight is 0, so every "- mHeaderHeight" below leaves
        // the y values unchanged. Raising it would shift every element up and shrink the page by
        // the same amount.
        if (isOnline) {
            int width = 1050;
            int mHeaderHeight = 0;
            zpSDK.pageSetup(550, width - mHeaderHeight);

            zpSDK.drawGraphic(0, 0 - mHeaderHeight, 3, 3, bmp2);


            //                标题
            zpSDK.drawText(170, 45 - mHeaderHeight, mPrinterData.isSignLabel() ? "签收单" : "委托单", 3, 0, 0, false, false);

            // Level 4 or above draws the badge and "V" with the level minus one, so level 6 prints
            // "V5".
            if (mPrinterData.getClientLevelID() >= 4) {
                int clientLevelID = mPrinterData.getClientLevelID() - 1;
                zpSDK.drawGraphic(255, 0 - mHeaderHeight, 10, 10, bmp3);
                zpSDK.drawText(275, 25 - mHeaderHeight, "V" + String.valueOf(clientLevelID), 4,
                        0, 1, false, false);
            }

            zpSDK.drawLine(3, 330, 0 - mHeaderHeight, 330, 80 - mHeaderHeight, false);

            // "控" wins over "电" when both flags are set. Unlike the print label, no box is drawn
            // around the mark here.
            if (mPrinterData.isIsNotification()) {  //控制
                //控件
                zpSDK.drawText(340, 5 - mHeaderHeight, "控", 5, 0, 1, false, false);
            } else if (mPrinterData.isIsElectronic()) { //电子
                //电子面单
                zpSDK.drawText(340, 5 - mHeaderHeight, "电", 5, 0, 1, false, false);
            }
            // substring(0, 1) requires a non-empty product type. Unlike print, this method has no
            // early check for it.
            zpSDK.drawText(450, 5 - mHeaderHeight, mPrinterData.getProductType().substring(0, 1), 5, 0, 1, false, false);
            //           目的站
            zpSDK.drawLine(3, 0, 80 - mHeaderHeight, 550, 80 - mHeaderHeight, false);
            zpSDK.drawText(5, 85 - mHeaderHeight, mPrinterData.getReceiveAddress(), 5, 0, 1, false, false);
            zpSDK.drawLine(3, 435, 80 - mHeaderHeight, 435, 165 - mHeaderHeight, false);
            //送货上门方式
            if (mPrinterData.getDeliveryType() != 0) {
                switch (mPrinterData.getDeliveryType()) {
                    case 1:
                        //上门
                        zpSDK.drawText(450, 100 - mHeaderHeight, "上门", 4, 0, 1, false, false);
                        break;
                    case 2:
                        //上楼
                        zpSDK.drawText(450, 100 - mHeaderHeight, "上楼", 4, 0, 1, false, false);
                        break;
                    case 3:
                        //自提
                        zpSDK.drawText(450, 100 - mHeaderHeight, "自提", 4, 0, 1, false, false);
                        break;
                }
            }

            zpSDK.drawLine(3, 0, 165 - mHeaderHeight, 550, 165 - mHeaderHeight, false);
            //            条形码
            zpSDK.drawBarCode(45, 175 - mHeaderHeight, mPrinterData.getWaybillID() + "", 1, false, 5, 75);
            //运单号
            zpSDK.drawText(165, 250 - mHeaderHeight, mPrinterData.getWaybillID() + "", 4, 0, 0, false, false);


            zpSDK.drawLine(3, 0, 295 - mHeaderHeight, 550, 295 - mHeaderHeight, false);
            //区
            zpSDK.drawText(70, 310 - mHeaderHeight, mPrinterData.getReceiveMarketName(), 4, 0, 1, false, false);

            zpSDK.drawLine(3, 0, 370 - mHeaderHeight, 550, 370 - mHeaderHeight, false);
            //                收
            zpSDK.drawText(5, 375 - mHeaderHeight, "收", 4, 0, 1, false, false);
            zpSDK.drawText(70, 375 - mHeaderHeight, receivePerson, 4, 0, 1, false, false);
            // "^_^" goes after the shortened name at x 120, 165 or 210 for one, two or three
            // characters, about 45 per character. An empty name gets no mark.
            if (receivePerson.length() == 1) {
                zpSDK.drawText(120, 380 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            } else if (receivePerson.length() == 2) {
                zpSDK.drawText(165, 380 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            } else if (receivePerson.length() == 3) {
                zpSDK.drawText(210, 380 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            }
            // This is the masked phone written back to the data object by the masking step above.
            zpSDK.drawText(260, 375 - mHeaderHeight, mPrinterData.getReceivePhone(), 4, 0, 1, false, false);

            // The second address line is drawn only when the masking left something in address2.
            zpSDK.drawText(50, 430 - mHeaderHeight, address1, 3, 0, 1, false, false);
            if (!StringUtils.isEmpty(address2)) {
                zpSDK.drawText(50, 465 - mHeaderHeight, address2, 3, 0, 1, false, false);
            }

            zpSDK.drawLine(3, 0, 500 - mHeaderHeight, 550, 500 - mHeaderHeight, false);
            //            发
            zpSDK.drawText(5, 510 - mHeaderHeight, "发", 4, 0, 1, false, false);
            zpSDK.drawText(70, 510 - mHeaderHeight, intrustPerson, 4, 0, 1, false, false);
            if (intrustPerson.length() == 1) {
                zpSDK.drawText(120, 515 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            } else if (intrustPerson.length() == 2) {
                zpSDK.drawText(165, 515 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            } else if (intrustPerson.length() == 3) {
                zpSDK.drawText(210, 515 - mHeaderHeight, "^_^", 3, 0, 1, false, false);
            }

            zpSDK.drawText(260, 510 - mHeaderHeight, mPrinterData.getIntrustPhone(), 4, 0, 1, false, false);

            // "****" is appended after the full sender address. Nothing in the address itself is
            // replaced.
            zpSDK.drawText(50, 560 - mHeaderHeight, mPrinterData.getSendAddress() + "****", 3, 0, 1, false, false);

            zpSDK.drawLine(3, 0, 595 - mHeaderHeight, 550, 595 - mHeaderHeight, false);
            //品名
            zpSDK.drawText(5, 600 - mHeaderHeight, "品名:" + mPrinterData.getGoodName(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 625 - mHeaderHeight, "声明价值:" + mPrinterData.getInsurance(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 650 - mHeaderHeight, "代收货款:" + mPrinterData.getCollectionAmount(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 675 - mHeaderHeight, "签单返回:" + mPrinterData.getSignType(), 2, 0, 0, false, false);
            zpSDK.drawLine(3, 274, 600 - mHeaderHeight, 274, 700 - mHeaderHeight, false);

            //                件数
            zpSDK.drawText(283, 600 - mHeaderHeight, "件数:" + mPrinterData.getPackageCount(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 625 - mHeaderHeight, "计费重量:" + mPrinterData.getCalculateWeight(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 650 - mHeaderHeight, "费用合计:" + totalAmount, 2, 0, 0, false, false);
            zpSDK.drawText(283, 675 - mHeaderHeight, "付款方式:" + mPrinterData.getPayType(), 2, 0, 0, false, false);

            zpSDK.drawLine(3, 0, 700 - mHeaderHeight, 550, 700 - mHeaderHeight, false);
            zpSDK.drawText(5, 710 - mHeaderHeight, "请您在检查并确认信息后用正楷签名:", 2, 0, 1, false, false);
            zpSDK.drawText(5, 780 - mHeaderHeight, "签名:", 2, 0, 0, false, false);
            // The signature image is optional. Without it, only the "签名:" caption is printed.
            if (mPrinterData.getmSignBitmap() != null) {
                zpSDK.drawGraphic(80, 750 - mHeaderHeight, 1, 1, mPrinterData.getmSignBitmap());
            }
            zpSDK.drawText(280, 780 - mHeaderHeight, "时间:", 2, 0, 0, false, false);
            if (!StringUtils.isEmpty(mPrinterData.getSignatrueDatetimeFormat())) {
                zpSDK.drawText(355, 785 - mHeaderHeight, mPrinterData.getSignatrueDatetimeFormat(), 2, 0, 0, false, false);
            }

            zpSDK.drawLine(3, 0, 820 - mHeaderHeight, 550, 820 - mHeaderHeight, false);
            // The footer joins the simplified accept station, the employee name and the print
            // count into one line of text.
            zpSDK.drawText(5, 825 - mHeaderHeight, "揽件员:" + mPrinterData.getAcceptStationName() + "/" + mPrinterData.getBuildEmployeeName() +
                    " 第" + mPrinterData.getPrintCount() + "次打印", 1, 0, 0, false, false);
            zpSDK.drawText(5, 845 - mHeaderHeight, "开单时间:" + mPrinterData.getAcceptDateTimeFormat(), 1, 0, 0, false, false);
            // getSystemTime is called while drawing, so this is the time of layout, not the accept
            // time from the data.
            zpSDK.drawText(5, 865 - mHeaderHeight, "打印时间:" + getSystemTime(), 1, 0, 0, false, false);

            // This drawText overload takes two extra numbers, 250 and 80, after the position. The
            // remark text follows the "注意事项:" caption.
            zpSDK.drawText(5, 885 - mHeaderHeight, 250, 80, "注意事项:" + mPrinterData.getRemark(),
                    1, 0, 0, false, false);

            //支付二维码
            zpSDK.drawQrCode(400, 825 - mHeaderHeight, "http://wx.shipping.example/wx/paycode/" +
                    mPrinterData.getWaybillID(), 0, 4, 0);
            // The whole sheet goes out in this single print call. No sleep follows, so callers
            // that print in a loop pause themselves.
            zpSDK.print(0, 0);
        } else {
            zpSDK.pageSetup(550, 570);
            zpSDK.drawGraphic(0, 0, 2, 1, bmp2);
            zpSDK.drawText(30, 65, mPrinterData.isSignLabel() ? "签收方存根" : "委托方存根", 2, 0, 0, false, false);
            zpSDK.drawText(185, 35, mPrinterData.getWaybillID() + "", 3, 0, 1, false, false);
            //二维码
            zpSDK.drawQrCode(400, 0, "http://wx.shipping.example/wx/paycode/" + mPrinterData.getWaybillID(), 0, 4, 0);
            zpSDK.drawLine(3, 0, 90, 395, 90, false);
            zpSDK.drawText(5, 95, "收", 3, 0, 1, false, false);
            zpSDK.drawText(50, 95, receivePerson + "^_^", 2, 0, 1, false, false);
            zpSDK.drawText(170, 95, mPrinterData.getReceivePhone(), 2, 0, 1, false, false);
            zpSDK.drawText(50, 130, address1 + address2, 2, 0, 0, false, false);
            zpSDK.drawLine(3, 0, 160, 550, 160, false);
            zpSDK.drawText(5, 165, "发", 3, 0, 1, false, false);
            zpSDK.drawText(50, 165, intrustPerson + "^_^", 2, 0, 1, false, false);
            zpSDK.drawText(170, 165, mPrinterData.getIntrustPhone(), 2, 0, 1, false, false);
            zpSDK.drawText(50, 200, mPrinterData.getSendAddress() + "****", 2, 0, 0, false, false);
            zpSDK.drawLine(3, 0, 230, 550, 230, false);
            //品名
            zpSDK.drawText(5, 235, "品名:" + mPrinterData.getGoodName(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 268, "声明价值:" + mPrinterData.getInsurance(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 300, "代收货款:" + mPrinterData.getCollectionAmount(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 330, "签单返回:" + mPrinterData.getSignType(), 2, 0, 0, false, false);
            zpSDK.drawLine(3, 274, 230, 274, 355, false);
            zpSDK.drawText(283, 235, "件数:" + mPrinterData.getPackageCount(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 268, "计费重量:" + mPrinterData.getCalculateWeight(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 300, "费用合计:" + totalAmount, 2, 0, 0, false, false);
            zpSDK.drawText(283, 330, "付款方式:" + mPrinterData.getPayType(), 2, 0, 0, false, false);
            zpSDK.drawLine(3, 0, 360, 550, 360, false);
            zpSDK.drawText(5, 365, "感谢使用我们的服务，有任何问题请", 2, 0, 0, false, false);
            zpSDK.drawText(5, 395, "致电4000000000或扫描二维码关注", 2, 0, 0, false, false);
            zpSDK.drawText(5, 425, "“示例快运”公众号--------->>>", 2, 0, 0, false, false);
            zpSDK.drawText(5, 455, "打印时间:" + getSystemTime(), 2, 0, 0, false, false);
            //二维码
            zpSDK.drawQrCode(410, 365, "http://weixin.qq.com/r/YOUR_ACCOUNT_ID", 0, 4, 0);
            zpSDK.print(0, 0);
        }
    }


    /**
     * 打印面单及存根
     */
    private void printNewLabel(PrintDataServiceGet printerData) {
        // Offline sheet holding the label and a stub below it. Masked phones and addresses are
        // kept in local strings. The stored phone is only changed when it is too short to mask, in
        // which case it is blanked.
        PrintDataServiceGet mPrinterData = CommonUtils.processName(printerData);

        //目的站
        if (mPrinterData.getReceiveAddress().trim().length() > 6) {
            mPrinterData.setReceiveAddress(mPrinterData.getReceiveAddress().substring(0, 6));
        }
        if (StringUtils.isEmpty(mPrinterData.getReceiveMarketName())) {
            mPrinterData.setReceiveMarketName("-");
        } else if (mPrinterData.getReceiveMarketName().trim().length() > 9) {
            mPrinterData.setReceiveMarketName(mPrinterData.getReceiveMarketName().substring(0, 9));
        }
        //收件人
        String receivePerson1 = mPrinterData.getReceivePerson();
        String receivePerson = "";
        if (!StringUtils.isEmpty(receivePerson1)) {
            if (mPrinterData.getReceivePerson().length() > 4) {
                receivePerson1 = receivePerson1.substring(0, 4);
                receivePerson = receivePerson1.substring(0, receivePerson1.length() - 1);
            } else {
                receivePerson = receivePerson1.substring(0, receivePerson1.length() - 1);
            }
        }

        //委托人
        String intrustPerson1 = mPrinterData.getIntrustPerson();
        String intrustPerson = "";
        if (!StringUtils.isEmpty(intrustPerson1)) {
            if (intrustPerson1.length() > 4) {
                intrustPerson1 = intrustPerson1.substring(0, 4);
                intrustPerson = intrustPerson1.substring(0, intrustPerson1.length() - 1);
            } else {
                intrustPerson = intrustPerson1.substring(0, intrustPerson1.length() - 1);
            }

        }

        String intrustPhone = "";
        // The masked phone lands in the local string and the data object keeps the original. A
        // phone of four characters or fewer leaves the local string "" and blanks the stored
        // field.
        if (!StringUtils.isEmpty(mPrinterData.getIntrustPhone()) && mPrinterData.getIntrustPhone().length() > 7) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getIntrustPhone());
            intrustPhone = stringBuilder.replace(3, 7, "****").toString();
        } else if (!StringUtils.isEmpty(mPrinterData.getIntrustPhone()) && mPrinterData.getIntrustPhone().length() > 4) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getIntrustPhone());
            intrustPhone = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
        } else {
            mPrinterData.setIntrustPhone("");
        }

        // The receive phone follows the same masking rule as the intrust phone above.
        String receivePhone = "";
        if (!StringUtils.isEmpty(mPrinterData.getReceivePhone()) && mPrinterData.getReceivePhone().length() > 7) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getReceivePhone());
            receivePhone = stringBuilder.replace(3, 7, "****").toString();
        } else if (!StringUtils.isEmpty(mPrinterData.getReceivePhone()) && mPrinterData.getReceivePhone().length() > 4) {
            StringBuilder stringBuilder = new StringBuilder(mPrinterData.getReceivePhone());
            receivePhone = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
        } else {
            mPrinterData.setReceivePhone("");
        }

        //收件人地址：address1/address2 为原文，temporaryAddress/temporaryAddress2 为打码后的文本
        String address1 = "";
        String address2 = "";
        String temporaryAddress = "";
        String temporaryAddress2 = "";
        String receiveAddress;
        // The address is split as in the online sheet: cut to 30 characters, address1 holding the
        // first 15, address2 the rest minus its last character. address1 and address2 stay
        // unmasked for the sign-label stub.
        if (!StringUtils.isEmpty(mPrinterData.getReceiveFullAddress())) {
            receiveAddress = mPrinterData.getReceiveFullAddress();
            if (receiveAddress.length() > 30) {
                receiveAddress = receiveAddress.substring(0, 30);
            }
            if (receiveAddress.length() > 15) {
                address1 = receiveAddress.substring(0, 15);
                address2 = receiveAddress.substring(15, receiveAddress.length() - 1);
            } else {
                address1 = receiveAddress;
            }

            // Three masking cases. If address2 has four or more characters, its last four become
            // "****". If it has one to three, it becomes "**" and the same number of characters at
            // the end of address1 become "**": for "XY", the 15-character address1 keeps 13
            // characters plus "**". If it is empty, the last four of address1 become "****", which
            // needs address1 to have at least four characters.
            if (address2.length() >= 4) {
                StringBuilder stringBuilder = new StringBuilder(address2);
                temporaryAddress2 = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
                temporaryAddress = address1;
            } else if (address2.length() > 0) {
                StringBuilder stringBuilder2 = new StringBuilder(address2);
                StringBuilder stringBuilder = new StringBuilder(address1);
                temporaryAddress2 = stringBuilder2.replace(0, stringBuilder2.length(), "**").toString();
                temporaryAddress = stringBuilder.replace(stringBuilder.length() - address2.length(), stringBuilder.length(), "**").toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder(address1);
                temporaryAddress2 = "";
                temporaryAddress = stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "****").toString();
            }

        }

        //始发站
        if (StringUtils.isEmpty(mPrinterData.getAcceptStationName())) {
            mPrinterData.setAcceptStationName("");
        } else {
            mPrinterData.setAcceptStationName(CommonUtils.simplifyUnit(mPrinterData.getAcceptStationName()));
        }
        //总金额
        String totalAmount;
        //保险费
        String insurancefee;
        // Sign labels show the total and insurance fee only for "到付". Other labels show them only
        // for "现付". Any other pay type prints "***" for both.
        if (mPrinterData.isSignLabel()) {
            if ("到付".equals(mPrinterData.getPayType())) {
                totalAmount = mPrinterData.getTotalAmount() + "";
                insurancefee = mPrinterData.getInsuranceFee();
            } else {
                totalAmount = "***";
                insurancefee = "***";
            }
        } else {
            if ("现付".equals(mPrinterData.getPayType())) {
                totalAmount = mPrinterData.getTotalAmount() + "";
                insurancefee = mPrinterData.getInsuranceFee();
            } else {
                totalAmount = "***";
                insurancefee = "***";
            }
        }

        InputStream inputStream2 = UIUtils.getResources().openRawResource(R.drawable.be4);
        BitmapDrawable bmpDraw2 = new BitmapDrawable(inputStream2);
        Bitmap bmp2 = bmpDraw2.getBitmap();

        InputStream inputStream3 = UIUtils.getResources().openRawResource(R.drawable.xy);
        BitmapDrawable bmpDraw3 = new BitmapDrawable(inputStream3);
        Bitmap bmp3 = bmpDraw3.getBitmap();
        InputStream inputStream4 = UIUtils.getResources().openRawResource(R.drawable.l_xy);
        BitmapDrawable bmpDraw4 = new BitmapDrawable(inputStream4);
        Bitmap bmp4 = bmpDraw4.getBitmap();
        closeQuietly(inputStream2);
        closeQuietly(inputStream3);
        closeQuietly(inputStream4);

        ZpBluetoothPrinter zpSDK = getZpBluetoothPrinter();

        // These two flags choose between the "控" and "电" marks, with the notification flag checked
        // first.
        boolean inviteWriter = mPrinterData.isIsNotification();
        boolean isWriteSecond = mPrinterData.isIsElectronic();
        int width;

        // Fixed 550 by 1650 page. The label fills roughly the top 1000 units, and the stub starts
        // at y 1010.
        width = 1650;
        int mHeaderHeight = 0;
        zpSDK.pageSetup(550, width - mHeaderHeight);

        zpSDK.drawGraphic(0, 0 - mHeaderHeight, 3, 3, bmp2);
        //                标题
        zpSDK.drawText(170, 45 - mHeaderHeight, mPrinterData.isSignLabel() ? "签收单" : "委托单",
                3, 0, 0, false, false);
        if (mPrinterData.getClientLevelID() >= 4) {
            int clientLevelID = mPrinterData.getClientLevelID() - 1;
            zpSDK.drawGraphic(255, 0 - mHeaderHeight, 10, 10, bmp3);
            zpSDK.drawText(275, 25 - mHeaderHeight, "V" + String.valueOf(clientLevelID),
                    4, 0, 1, false, false);
        }
        zpSDK.drawLine(3, 330, 0 - mHeaderHeight, 330, 80 - mHeaderHeight, false);
        if (inviteWriter) {  //控制
            //控件
            zpSDK.drawText(340, 5 - mHeaderHeight, "控", 5, 0, 1, false, false);
        } else if (isWriteSecond) { //电子
            //电子面单
            zpSDK.drawText(340, 5 - mHeaderHeight, "电", 5, 0, 1, false, false);
        }
        zpSDK.drawText(450, 5 - mHeaderHeight, mPrinterData.getProductType().substring(0, 1),
                5, 0, 1, false, false);
        //           目的站
        zpSDK.drawLine(3, 0, 80 - mHeaderHeight, 550, 80 - mHeaderHeight, false);
        // The destination starts at x 35 for five characters, x 55 for four, and x 5 for any other
        // length.
        if (mPrinterData.getReceiveAddress().length() == 5) {
            zpSDK.drawText(35, 85 - mHeaderHeight, mPrinterData.getReceiveAddress(), 5, 0, 1, false, false);
        } else if (mPrinterData.getReceiveAddress().length() == 4) {
            zpSDK.drawText(55, 85 - mHeaderHeight, mPrinterData.getReceiveAddress(), 5, 0, 1, false, false);
        } else {
            zpSDK.drawText(5, 85 - mHeaderHeight, mPrinterData.getReceiveAddress(), 5, 0, 1, false, false);
        }
        zpSDK.drawLine(3, 435, 80 - mHeaderHeight, 435, 165 - mHeaderHeight, false);
        //送货上门方式
        if (mPrinterData.getDeliveryType() != 0) {
            switch (mPrinterData.getDeliveryType()) {
                case 1:
                    //上门
                    zpSDK.drawText(450, 100 - mHeaderHeight, "上门", 4, 0, 1, false, false);
                    break;
                case 2:
                    //上楼
                    zpSDK.drawText(450, 100 - mHeaderHeight, "上楼", 4, 0, 1, false, false);
                    break;
                case 3:
                    //自提
                    zpSDK.drawText(450, 100 - mHeaderHeight, "自提", 4, 0, 1, false, false);
                    break;
            }
        }
        zpSDK.drawLine(3, 0, 165 - mHeaderHeight, 550, 165 - mHeaderHeight, false);
        //            条形码
        zpSDK.drawBarCode(45, 175 - mHeaderHeight, mPrinterData.getWaybillID() + "", 1, false, 5, 75);
        //运单号
        zpSDK.drawText(165, 250 - mHeaderHeight, mPrinterData.getWaybillID() + "", 4, 0, 0, false, false);

        zpSDK.drawLine(3, 0, 295 - mHeaderHeight, 550, 295 - mHeaderHeight, false);
        //区
        zpSDK.drawText(70, 310 - mHeaderHeight, mPrinterData.getReceiveMarketName(), 4, 0, 1, false, false);

        zpSDK.drawLine(3, 0, 370 - mHeaderHeight, 550, 370 - mHeaderHeight, false);
        //收件人
        zpSDK.drawGraphic(0, 380, 1, 1, bmp3);
        zpSDK.drawText(18, 400 - mHeaderHeight, "收", 4, 0, 1, false, false);
        zpSDK.drawText(90, 375 - mHeaderHeight, receivePerson, 3, 0, 1, false, false);
        // "^_^" follows the shortened receiver name at x 125, 155 or 190 for one, two or three
        // characters. An empty name gets no mark.
        if (receivePerson.length() == 1) {
            zpSDK.drawText(125, 380 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        } else if (receivePerson.length() == 2) {
            zpSDK.drawText(155, 380 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        } else if (receivePerson.length() == 3) {
            zpSDK.drawText(190, 380 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        }
        zpSDK.drawText(260, 375 - mHeaderHeight, receivePhone, 3, 0, 1, false, false);
        // Masked address lines. The second line is drawn even when it is empty.
        zpSDK.drawText(75, 410 - mHeaderHeight, temporaryAddress, 3, 0, 1, false, false);
        zpSDK.drawText(75, 445 - mHeaderHeight, temporaryAddress2, 3, 0, 1, false, false);
        zpSDK.drawLine(3, 0, 480 - mHeaderHeight, 550, 480 - mHeaderHeight, false);

        //发件人
        zpSDK.drawGraphic(0, 475, 1, 1, bmp3);
        zpSDK.drawText(18, 495 - mHeaderHeight, "发", 4, 0, 1, false, false);
        zpSDK.drawText(90, 485 - mHeaderHeight, intrustPerson, 3, 0, 1, false, false);
        if (intrustPerson.length() == 1) {
            zpSDK.drawText(125, 490 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        } else if (intrustPerson.length() == 2) {
            zpSDK.drawText(155, 490 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        } else if (intrustPerson.length() == 3) {
            zpSDK.drawText(190, 490 - mHeaderHeight, "^_^", 2, 0, 1, false, false);
        }

        // Draws the local masked sender phone, or "" when the phone was too short to mask.
        zpSDK.drawText(260, 485 - mHeaderHeight, intrustPhone, 3, 0, 1, false, false);
        zpSDK.drawText(75, 525 - mHeaderHeight, mPrinterData.getSendAddress() + "****", 3, 0, 1, false, false);

        zpSDK.drawLine(3, 0, 560 - mHeaderHeight, 550, 560 - mHeaderHeight, false);
        //品名
        zpSDK.drawText(5, 565 - mHeaderHeight, "品名:" + mPrinterData.getGoodName(), 2, 0, 0, false, false);
        //重量
        zpSDK.drawText(5, 590 - mHeaderHeight, "重量:" + mPrinterData.getWeight(), 2, 0, 0, false, false);
        zpSDK.drawText(5, 615 - mHeaderHeight, "声明价值:" + mPrinterData.getInsurance(), 2, 0, 0, false, false);
        zpSDK.drawText(5, 640 - mHeaderHeight, "保险费:" + insurancefee, 2, 0, 0, false, false);
        zpSDK.drawText(5, 665 - mHeaderHeight, "代收货款:" + mPrinterData.getCollectionAmount(), 2, 0, 0, false, false);
        zpSDK.drawText(5, 690 - mHeaderHeight, "签单返回:" + mPrinterData.getSignType(), 2, 0, 0, false, false);
        //                件数
        zpSDK.drawText(283, 565 - mHeaderHeight, "件数:" + mPrinterData.getPackageCount(), 3, 0, 1, false, false);
        //                金额
        zpSDK.drawText(283, 600 - mHeaderHeight, "费用合计:" + totalAmount, 3, 0, 1, false, false);
        //                体积
        zpSDK.drawText(283, 635 - mHeaderHeight, "体积:" + mPrinterData.getVolumn(), 2, 0, 0, false, false);
        zpSDK.drawText(283, 660 - mHeaderHeight, "计费重量:" + mPrinterData.getCalculateWeight(), 2, 0, 0, false, false);
        zpSDK.drawText(283, 685 - mHeaderHeight, "付款方式:" + mPrinterData.getPayType(), 2, 0, 0, false, false);

        zpSDK.drawLine(3, 0, 715 - mHeaderHeight, 550, 715 - mHeaderHeight, false);
        zpSDK.drawText(5, 720 - mHeaderHeight, "请您在检查并确认信息后用正楷签名:", 2, 0, 1, false, false);
        zpSDK.drawText(5, 780 - mHeaderHeight, "签名:", 2, 0, 0, false, false);
        if (mPrinterData.getmSignBitmap() != null) {
            zpSDK.drawGraphic(80, 740 - mHeaderHeight, 1, 1, mPrinterData.getmSignBitmap());
        }
        zpSDK.drawText(280, 780 - mHeaderHeight, "时间:", 2, 0, 0, false, false);
        if (!StringUtils.isEmpty(mPrinterData.getSignatrueDatetimeFormat())) {
            zpSDK.drawText(355, 780 - mHeaderHeight, mPrinterData.getSignatrueDatetimeFormat(), 2, 0, 0, false, false);
        }
        zpSDK.drawLine(3, 0, 810 - mHeaderHeight, 550, 810 - mHeaderHeight, false);
        // Sign labels name the delivery station. Other labels name the simplified accept station
        // and the employee. Both include the print count.
        if (mPrinterData.isSignLabel()) {
            zpSDK.drawText(5, 815 - mHeaderHeight, "派件站:" + mPrinterData.getDeliveryStationName() +
                    " 第" + mPrinterData.getPrintCount() + "次打印", 1, 0, 0, false, false);
        } else {
            zpSDK.drawText(5, 815 - mHeaderHeight, "揽件员:" + mPrinterData.getAcceptStationName() + "/" + mPrinterData.getBuildEmployeeName() +
                    " 第" + mPrinterData.getPrintCount() + "次打印", 1, 0, 0, false, false);
        }
        zpSDK.drawText(5, 835 - mHeaderHeight, "开单时间:" + mPrinterData.getAcceptDateTimeFormat(), 1, 0, 0, false, false);
        zpSDK.drawText(5, 855 - mHeaderHeight, "打印时间:" + getSystemTime(), 1, 0, 0, false, false);
        zpSDK.drawText(5, 875 - mHeaderHeight, 275, 80, "注意事项:" + mPrinterData.getRemark(),
                2, 0, 1, false, false);
        //支付二维码
        zpSDK.drawQrCode(400, 815, "http://wx.shipping.example/wx/paycode/" + mPrinterData.getWaybillID(), 0, 4, 0);


        // These three captions sit left of the QR code, in rows 30 units apart.
        zpSDK.drawText(280, 835 - mHeaderHeight, "扫码查单", 2, 0, 1, false, false);
        zpSDK.drawText(280, 865 - mHeaderHeight, " 或支付", 2, 0, 1, false, false);
        zpSDK.drawText(280, 895 - mHeaderHeight, "  --->", 2, 0, 1, false, false);
        //**********************存根**********************
        if (mPrinterData.isSignLabel()) {
            zpSDK.drawGraphic(0, 1010, 2, 1, bmp2);
            zpSDK.drawText(30, 1075, "签收方存根", 2, 0, 0, false, false);
            zpSDK.drawText(205, 1040, mPrinterData.getWaybillID() + "", 3, 0, 1, false, false);
            zpSDK.drawText(235, 1080, "扫码查单或支付--->", 1, 0, 1, false, false);
            //二维码
            String payCodePath = "http://wx.shipping.example/wx/paycode/" + mPrinterData.getWaybillID();
            zpSDK.drawQrCode(400, 1010, payCodePath, 0, 4, 0);

            // This rule stops at x 395, short of the QR code at x 400. The rules below span the
            // full 550 width.
            zpSDK.drawLine(3, 0, 1100, 395, 1100, false);

            zpSDK.drawGraphic(0, 1120, 1, 1, bmp4);
            zpSDK.drawText(20, 1140, "收", 3, 0, 1, false, false);
            // The sign-label stub draws the receiver name and phone as stored in the data object,
            // not the shortened and masked locals, followed by the unmasked address1 and address2.
            zpSDK.drawText(90, 1110, mPrinterData.getReceivePerson(), 3, 0, 1, false, false);
            zpSDK.drawText(200, 1110, mPrinterData.getReceivePhone(), 3, 0, 1, false, false);
            zpSDK.drawText(75, 1150, address1, 3, 0, 0, false, false);
            zpSDK.drawText(75, 1180, address2, 3, 0, 0, false, false);

            zpSDK.drawLine(3, 0, 1215, 550, 1215, false);

            zpSDK.drawGraphic(0, 1210, 1, 1, bmp4);
            zpSDK.drawText(19, 1233, "发", 3, 0, 1, false, false);
            // The sender side uses the shortened name with "^_^" appended directly and the local
            // masked phone.
            zpSDK.drawText(90, 1220, intrustPerson + "^_^", 2, 0, 1, false, false);
            zpSDK.drawText(200, 1220, intrustPhone, 2, 0, 1, false, false);
            zpSDK.drawText(75, 1250, mPrinterData.getSendAddress() + "****", 2, 0, 0, false, false);
            // Detail rows are 25 units apart. The left column at x 5 and the right at x 283 both
            // start at y 1285.
            zpSDK.drawLine(3, 0, 1280, 550, 1280, false);
            //品名
            zpSDK.drawText(5, 1285, "品名:" + mPrinterData.getGoodName(), 2, 0, 0, false, false);
            //重量
            zpSDK.drawText(5, 1310, "重量:" + mPrinterData.getWeight(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1335, "声明价值:" + mPrinterData.getInsurance(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1360, "保险费:" + insurancefee, 2, 0, 0, false, false);
            zpSDK.drawText(5, 1385, "代收货款:" + mPrinterData.getCollectionAmount(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1410, "签单返回:" + mPrinterData.getSignType(), 2, 0, 0, false, false);
            //                件数
            zpSDK.drawText(283, 1285, "件数:" + mPrinterData.getPackageCount(), 3, 0, 1, false, false);
            //                金额
            zpSDK.drawText(283, 1320, "费用合计:" + totalAmount, 3, 0, 1, false, false);
            zpSDK.drawText(283, 1355, "计费重量:" + mPrinterData.getCalculateWeight(), 2, 0, 0, false, false);
            //                体积
            zpSDK.drawText(283, 1380, "体积:" + mPrinterData.getVolumn(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 1405, "付款方式:" + mPrinterData.getPayType(), 2, 0, 0, false, false);


            zpSDK.drawLine(3, 0, 1435, 550, 1435, false);
            // Closing text and a second fixed QR code fill the bottom of the stub, down to about y
            // 1515 on this 1650-high page.
            zpSDK.drawText(5, 1440, "感谢使用我们的服务，有任何问题请", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1465, "致电4000000000或扫描二维码关注", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1490, "“示例快运”公众号--------->>>", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1515, "打印时间:" + getSystemTime(), 2, 0, 0, false, false);
            //二维码
            zpSDK.drawQrCode(410, 1440, "http://weixin.qq.com/r/YOUR_ACCOUNT_ID", 0, 4, 0);

        } else {
            // The consignor stub matches the signer's stub, except that the receiver name, phone
            // and address here are the shortened and masked locals.
            zpSDK.drawGraphic(0, 1010, 2, 1, bmp2);
            zpSDK.drawText(30, 1075, "委托方存根", 2, 0, 0, false, false);
            zpSDK.drawText(205, 1040, mPrinterData.getWaybillID() + "", 3, 0, 1, false, false);
            zpSDK.drawText(235, 1080, "扫码查单或支付--->", 1, 0, 1, false, false);
            //二维码
            String payCodePath = "http://wx.shipping.example/wx/paycode/" + mPrinterData.getWaybillID();
            zpSDK.drawQrCode(400, 1010, payCodePath, 0, 4, 0);


            // The stub layout follows the label above, but uses bmp4 for the "收" and "发" badges
            // and places rows closer together.
            zpSDK.drawLine(3, 0, 1100, 395, 1100, false);
            zpSDK.drawGraphic(0, 1110, 1, 1, bmp4);
            zpSDK.drawText(20, 1130, "收", 3, 0, 1, false, false);
            zpSDK.drawText(75, 1105, receivePerson + "^_^", 2, 0, 1, false, false);
            zpSDK.drawText(170, 1105, receivePhone, 2, 0, 1, false, false);
            zpSDK.drawText(75, 1135, temporaryAddress, 2, 0, 0, false, false);
            zpSDK.drawText(75, 1165, temporaryAddress2, 2, 0, 0, false, false);
            zpSDK.drawLine(3, 0, 1195, 550, 1195, false);
            zpSDK.drawGraphic(0, 1190, 1, 1, bmp4);
            zpSDK.drawText(19, 1213, "发", 3, 0, 1, false, false);
            zpSDK.drawText(75, 1200, intrustPerson + "^_^", 2, 0, 1, false, false);
            zpSDK.drawText(170, 1200, intrustPhone, 2, 0, 1, false, false);
            zpSDK.drawText(75, 1230, mPrinterData.getSendAddress() + "****", 2, 0, 0, false, false);

            // Detail rows start at y 1265, 20 units higher than in the sign-label stub, because
            // the receiver rows above take less space.
            zpSDK.drawLine(3, 0, 1260, 550, 1260, false);
            //品名
            zpSDK.drawText(5, 1265, "品名:" + mPrinterData.getGoodName(), 2, 0, 0, false, false);
            //重量
            zpSDK.drawText(5, 1290, "重量:" + mPrinterData.getWeight(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1315, "声明价值:" + mPrinterData.getInsurance(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1340, "保险费:" + insurancefee, 2, 0, 0, false, false);
            zpSDK.drawText(5, 1365, "代收货款:" + mPrinterData.getCollectionAmount(), 2, 0, 0, false, false);
            zpSDK.drawText(5, 1390, "签单返回:" + mPrinterData.getSignType(), 2, 0, 0, false, false);
            //                件数
            zpSDK.drawText(283, 1265, "件数:" + mPrinterData.getPackageCount(), 3, 0, 1, false, false);
            //                金额
            zpSDK.drawText(283, 1300, "费用合计:" + totalAmount, 3, 0, 1, false, false);
            zpSDK.drawText(283, 1335, "计费重量:" + mPrinterData.getCalculateWeight(), 2, 0, 0, false, false);
            //                体积
            zpSDK.drawText(283, 1360, "体积:" + mPrinterData.getVolumn(), 2, 0, 0, false, false);
            zpSDK.drawText(283, 1385, "付款方式:" + mPrinterData.getPayType(), 2, 0, 0, false, false);

            // The footer text and QR code here sit 20 units higher than in the sign-label stub.
            zpSDK.drawLine(3, 0, 1415, 550, 1415, false);
            zpSDK.drawText(5, 1420, "感谢使用我们的服务，有任何问题请", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1445, "致电4000000000或扫描二维码关注", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1470, "“示例快运”公众号--------->>>", 2, 0, 0, false, false);
            zpSDK.drawText(5, 1495, "打印时间:" + getSystemTime(), 2, 0, 0, false, false);
            //二维码
            zpSDK.drawQrCode(410, 1420, "http://weixin.qq.com/r/YOUR_ACCOUNT_ID", 0, 4, 0);
        }

        // The label and stub leave the printer in this one print call, as a single 1650-high page.
        zpSDK.print(0, 0);
    }


}
