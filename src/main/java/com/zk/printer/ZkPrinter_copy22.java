/*
 * Draws waybill labels on a Bluetooth label printer. A constructor fills a PrintDataModel, either
 * taken as given or built from a sub-order entity. print() then shortens the text fields, decodes
 * four image resources and draws one page per piece number from startIndex to amount. The layout
 * depends on whether the station ID read from BaseApplication.USERTICKET is in a fixed list:
 * stations outside it get a wide layout with a larger destination and split date/time, listed
 * stations get a compact one. Pages go through one shared printer object from
 * getZpBluetoothPrinter(), and print() overwrites mPrinterData fields and advances startIndex as
 * it runs.
 */
package com.zk.printer;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PrintDataModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZkPrinter_copy22 {

	 Bitmap bitmap;
	 boolean rePrint = false;
     /**
      * Set to true by print() when the ticket's station ID matches the list. Nothing in this class
      * sets it back to false, so it stays true for later print() calls on the same object.
      */
     boolean flag_stationID_list=false;
	
	/**
	 * Starts as an empty model so the sub-order constructor can fill its fields one by one; the
	 * first constructor replaces it with the caller's model.
	 */
	private PrintDataModel mPrinterData = new PrintDataModel();
	
	/**
	 * Last piece number printed, inclusive; print() raises values of 0 or below to 1.
	 */
	int amount;
	/**
	 * Piece number of the next page to draw; print() increments it per page, so after print()
	 * returns it equals amount + 1.
	 */
	int startIndex;
	/**
	 * Uses the given model as is and treats page as amount. startIndex stays 0 here, so print()
	 * raises it to 1 and prints pages 1..page, e.g. page 3 prints three pages numbered 1, 2 and 3.
	 */
	public ZkPrinter_copy22(PrintDataModel mOrderBillEntity,int page) throws JSONException {
		this.mPrinterData = mOrderBillEntity;
		this.amount = page;
		
	}
	/**
	 * Copies the entity's fields into mPrinterData, mapping product type, station and area IDs to
	 * display text through CommonUtils. Example: startIndex 2 and amount 4 later print pages 2, 3
	 * and 4.
	 */
	public ZkPrinter_copy22(SubOrderBillMode.DataEntity mOrderBillEntity, int startIndex, int amount) throws JSONException {
		this.startIndex = startIndex;
		this.amount = amount;
		mPrinterData.IsControlGoods = mOrderBillEntity.isControlGoods;
		mPrinterData.WallBillID     = "" + mOrderBillEntity.WaybillID;
		mPrinterData.StransPortType = CommonUtils.getStransProtType(mOrderBillEntity.ProductType);
		mPrinterData.ReceiveUnit    = CommonUtils.getDeliveryStation(mOrderBillEntity.DeliveryStationID);
		mPrinterData.Receiver       = mOrderBillEntity.ReceivePerson;
		mPrinterData.Destination    = CommonUtils.getDestination(mOrderBillEntity.ReceiveAreaID);
		mPrinterData.ReceiveCount   = "" + mOrderBillEntity.PackageCount;
		mPrinterData.ServiceLine = "400-0000000";
		mPrinterData.ElectronicBusinessType=mOrderBillEntity.ElectronicBusinessType;
		mPrinterData.UserGrade= mOrderBillEntity.UserGrade;
		mPrinterData.AreaName= mOrderBillEntity.AreaName;
		try {
			// The sending unit comes from the logged-in station in the JSON ticket; if parsing
			// throws, the stack trace is printed and AcceptUnit keeps the model's default.
			mPrinterData.AcceptUnit = CommonUtils.getDeliveryStation((new JSONObject(BaseApplication.USERTICKET)).getInt("StationID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		mPrinterData.PrintTime = mOrderBillEntity.getBillPrintTime();
	}
	
	
	/**
	 * Formats the application's system time as yyyy-MM-dd HH:mm; print() splits the result by
	 * fixed character positions.
	 */
	private String getSystemTime() {
		String netData = DateTimeUtils.getDateWithFormat("yyyy-MM-dd HH:mm", BaseApplication.getmSystemTime());
		// An empty result falls back to the device clock in the same pattern, so both paths give a
		// 16-character string.
		if(StringUtils.isEmpty(netData)){
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
			String date = sDateFormat.format(new Date());
			netData = date;
		}
		return netData;
	}
	
	@TargetApi(21)
	public void print(String BDAddress) {
		Log.i("PrintTag", "BDAddress:蓝牙打印机"+BDAddress);
		zpSDK.zpSDK.ZpBluetoothPrinter zp = getZpBluetoothPrinter();

		// Both bounds are raised to at least 1, so the loop below runs at least once when
		// startIndex does not exceed amount.
		if(startIndex<=0)
			startIndex = 1;
		if(amount<=0)
			amount = 1;
		Typeface typeface = getFont();
		// Fields are replaced by whatever CommonUtils.processName returns, before any shortening
		// below.
		mPrinterData = CommonUtils.processName(mPrinterData);
		String systemTime = getSystemTime();
		// Characters 0–9 are the yyyy-MM-dd date and characters 10–15 are the space plus HH:mm;
		// the wide layout prints them on two lines.
		String systemTime1 = systemTime.substring(0, 10);
		String systemTime2 = systemTime.substring(10, 16);

		// Either of these two fixed destination names is printed as one shorter place name
		// instead.
		if("广州转运场（出港）".equals(mPrinterData.Destination)||"广州转运场（进港）".equals(mPrinterData.Destination)){
			 mPrinterData.Destination="广东广州市";
		}
		InputStream is = UIUtils.getResources().openRawResource(R.drawable.be3);   
		// BitmapDrawable decodes the whole stream in its constructor, which is why the four
		// streams can be closed right after the bitmaps exist.
		Bitmap bit=new BitmapDrawable(is).getBitmap();
		  //marker background for control / e-commerce goods
		 InputStream is1 = UIUtils.getResources().openRawResource(R.drawable.yuan);   
		    Bitmap  bit1=new BitmapDrawable(is1).getBitmap();
		  //user grade badge
		    InputStream is2 = UIUtils.getResources().openRawResource(R.drawable.xy);   
		    Bitmap  bit2=new BitmapDrawable(is2).getBitmap();
		  //marker background for the compact layout
		    InputStream is3 = UIUtils.getResources().openRawResource(R.drawable.xyuan);   
		    Bitmap  bit3=new BitmapDrawable(is3).getBitmap();
		    closeStream(is);
		    closeStream(is1);
		    closeStream(is2);
		    closeStream(is3);
		    // Stays 0 if the ticket cannot be parsed; 0 is not in the list, so that case uses the
		    // wide layout.
		    int updata_stationID=0;
		try {
			updata_stationID = new JSONObject(BaseApplication.USERTICKET).getInt("StationID");
			Log.i("StationTag", "updata_stationID---------------"+updata_stationID);

			
		} catch (JSONException e) {
			 e.printStackTrace();
		 }
		String []stationID_list={"35","96","36","176","203","297",
				                 "90","185","92","43",
				                 "93","190","208",
				                 "680","177","180",
				                 "207","1439"};
		// Each entry is parsed as an int and compared; the loop runs on after a match, which only
		// sets the flag again.
		for(int i=0;i<stationID_list.length;i++){
			if(updata_stationID==Integer.parseInt(stationID_list[i])){
				flag_stationID_list=true;
			}
		}
		Log.i("PrintTag", "flag_stationID_list:--"+flag_stationID_list);
		// Wide layout, used for stations not in the list.
		if(!flag_stationID_list){
			// Seven characters is the longest destination the centering table below handles.
			if(mPrinterData.Destination.trim().length()>7){
				mPrinterData.Destination=mPrinterData.Destination.substring(0, 7);
				}
			
			//strip the company name and the department suffix from the unit names
			if(mPrinterData.ReceiveUnit.contains("百腾")&&!mPrinterData.ReceiveUnit.equals("广州百腾转运场（出港）")&&!mPrinterData.ReceiveUnit.equals("广州百腾转运场（进港）")){
				mPrinterData.ReceiveUnit= mPrinterData.ReceiveUnit.replace("百腾", "");	
			}
			if(mPrinterData.ReceiveUnit.contains("营业部")&&!mPrinterData.ReceiveUnit.equals("百富营业部")){
				mPrinterData.ReceiveUnit= mPrinterData.ReceiveUnit.replace("营业部", "");	 
				
			}
			 
			if(mPrinterData.AcceptUnit.contains("百腾")){
				mPrinterData.AcceptUnit= mPrinterData.AcceptUnit.replace("百腾", "");	
			}
			if(mPrinterData.AcceptUnit.contains("营业部")){
				mPrinterData.AcceptUnit= mPrinterData.AcceptUnit.replace("营业部", "");	 
				
			}
			Log.i("PrintTag", "mPrinterData.AreaName---0------"+mPrinterData.AreaName);
			// A null value, the literal text "null" or an empty string all print as "-"; otherwise
			// the area name is cut to 9 characters.
			if(mPrinterData.AreaName==null||mPrinterData.AreaName.equals("null")||"".equals(mPrinterData.AreaName)){
				mPrinterData.AreaName="-";

			}else {
				if(mPrinterData.AreaName.trim().length()>9){
					mPrinterData.AreaName=mPrinterData.AreaName.substring(0, 9);
				}
			}

			// The grade badge below has positions only for names of 2, 3 or 4 characters, so
			// longer names are cut to 4.
			if(mPrinterData.Receiver.length()>4){
				mPrinterData.Receiver=mPrinterData.Receiver.substring(0, 4);
			}
			while (startIndex<=amount) {
				zp.pageSetup(700,450);
				// bar_str is WallBillID passed through String.format with startIndex and amount as
				// arguments; each barcode appends "-" and the piece number to it.
				String bar_str = String.format(mPrinterData.WallBillID, startIndex, amount);
				zp.drawText(80,30, mPrinterData.WallBillID, typeface, 50, true, false);
				zp.drawGraphic(0, -5, 0,0, bit);

				// Centers the destination: each character fewer moves x right by 35, e.g. 7
				// characters start at 10, 5 at 80 and 3 at 150. Names of 1 or 2 characters get no
				// destination text.
				if(mPrinterData.Destination.length()==7){
					zp.drawText(10, 95, mPrinterData.Destination, typeface, 100, true, false);
				}else if(mPrinterData.Destination.length()==6){
					zp.drawText(45, 95, mPrinterData.Destination, typeface, 100, true, false);
				}else if(mPrinterData.Destination.length()==5){
					zp.drawText(80, 95, mPrinterData.Destination, typeface, 100, true, false);
				}else if(mPrinterData.Destination.length()==4){
					zp.drawText(115, 95, mPrinterData.Destination, typeface, 100, true, false);
				}else if(mPrinterData.Destination.length()==3){
					zp.drawText(150, 95, mPrinterData.Destination, typeface, 100, true, false);
				}
				
				// Controlled goods take precedence: the circled marker shows one character for
				// controlled goods, another for e-commerce orders, and nothing otherwise. The
				// transport type is drawn at the same spot in all three cases.
				if(mPrinterData.IsControlGoods ){
					zp.drawGraphic(402, -8, 5,5, bit1);
					zp.drawText(422, 0, "控",typeface, 80, true, false);	
					zp.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);	
				}else if(mPrinterData.ElectronicBusinessType!=0){
					zp.drawGraphic(402, -8, 5,5, bit1);
					zp.drawText(422, 3, "电", typeface, 80, true, false);	
					zp.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);	
				}else{
					zp.drawText(520, -20, mPrinterData.StransPortType, typeface, 130, true, false);	
				}
				zp.drawLine(3,10,210 , 550,210 , false);
				zp.drawText(10, 230, "区  域", 2, 0, 0, false, false);
				zp.drawText(90, 210,  mPrinterData.AreaName, typeface, 50, true, false);
				zp.drawText(10, 285, "收货人", 2, 0, 0, false, false);
				zp.drawText(320, 285, "件数", 2, 0, 0, false, false);
				// Shows the piece number over the package count, e.g. page 2 of 5 prints "2/5";
				// the count comes from ReceiveCount, not from amount.
				zp.drawText(375, 270, startIndex+"/"+mPrinterData.ReceiveCount, typeface, 40, true, false);
				zp.drawText(90, 260, mPrinterData.Receiver, typeface, 50, true, false);
				// Grades 2 to 6 print V1 to V5 just after the name, with the badge bitmap at x
				// 190, 230 or 265 for names of 2, 3 or 4 characters. Grade 1 draws empty text and
				// no badge, and other grades draw nothing.
				if(mPrinterData.Receiver.trim().length()==2){
					if(mPrinterData.UserGrade==1){
						zp.drawText(190,260,"",2,0,0,false,false);
					}else if (mPrinterData.UserGrade == 2) {
						zp.drawText(202, 260, "V1", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 3) {
						zp.drawText(202, 260, "V2", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 4) {
						zp.drawText(202, 260, "V3", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 5) {
						zp.drawText(202,260,"V4",2,0,0,false,false);
					} else if (mPrinterData.UserGrade == 6) {
						zp.drawText(202,260,"V5",2,0,0,false,false);
					}
				if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
						zp.drawGraphic(190, 245, 5,5, bit2);
					}
				}else if (mPrinterData.Receiver.trim().length()==3) {
					if(mPrinterData.UserGrade==1){
						zp.drawText(242,260,"",2,0,0,false,false);
					}else if (mPrinterData.UserGrade == 2) {
						zp.drawText(242, 260, "V1", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 3) {
						zp.drawText(242, 260, "V2", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 4) {
						zp.drawText(242, 260, "V3", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 5) {
						zp.drawText(242,260,"V4",2,0,0,false,false);
					} else if (mPrinterData.UserGrade == 6) {
						zp.drawText(242,260,"V5",2,0,0,false,false);
					}
					if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
						zp.drawGraphic(230, 245, 5,5, bit2);
					}
						}else if (mPrinterData.Receiver.trim().length()==4) {
							if(mPrinterData.UserGrade==1){
								zp.drawText(277,260,"",2,0,0,false,false);
							}else if (mPrinterData.UserGrade == 2) {
								zp.drawText(277, 260, "V1", 2, 0, 0, false, false);
							} else if (mPrinterData.UserGrade == 3) {
								zp.drawText(277, 260, "V2", 2, 0, 0, false, false);
							} else if (mPrinterData.UserGrade == 4) {
								zp.drawText(277, 260, "V3", 2, 0, 0, false, false);
							} else if (mPrinterData.UserGrade == 5) {
								zp.drawText(277,260,"V4",2,0,0,false,false);
							} else if (mPrinterData.UserGrade == 6) {
								zp.drawText(277,260,"V5",2,0,0,false,false);
							}
							if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
								zp.drawGraphic(265, 245, 5,5, bit2);
							}
						}
				zp.drawLine(3,10,320 , 550,320 , false);
				zp.drawText(10, 330, "收: "+mPrinterData.ReceiveUnit, 2, 0, 0, false, false);
				zp.drawText(320, 330, "发: "+mPrinterData.AcceptUnit, 2, 0, 0, false, false);
				zp.drawText(440, 390,systemTime1 ,2,0,0,false,false);
				zp.drawText(454,420,systemTime2,2,0,0,false,false);
				// The barcode starts further left as the piece number gains digits: 1 digit at x
				// 60, 2 digits at 40, 3 or more at 25, so the longer content keeps within the
				// page.
				if(startIndex<10)
					zp.drawBarCode(60, 360,bar_str+"-"+startIndex, 1, false, 3, 150);
				else if(startIndex<100)
					zp.drawBarCode(40, 360, bar_str+"-"+startIndex, 1, false, 3, 150);
				else 
					zp.drawBarCode(25, 360, bar_str+"-"+startIndex, 1, false, 3, 150);
				// A second, smaller barcode with the same content at the lower right, drawn with
				// the fifth argument true.
				zp.drawBarCode(570,430, bar_str+"-"+startIndex, 1, true, 2, 90);
				// Each page is printed on its own, with a 200 ms pause before the next page is set
				// up.
				zp.print(0,1);
				SystemClock.sleep(200);
				
				
				startIndex++;
			}
			// One feed after the last page, not after each page.
			zp.feed();
		}else {
			// Compact layout for listed stations: the same field shortening, then a smaller
			// destination font and the divider lines moved up.
			if(mPrinterData.Destination.trim().length()>7){
				mPrinterData.Destination=mPrinterData.Destination.substring(0, 7);
				}
			
			//strip the company name and the department suffix from the unit names
			if(mPrinterData.ReceiveUnit.contains("百腾")&&!mPrinterData.ReceiveUnit.equals("广州百腾转运场（出港）")&&!mPrinterData.ReceiveUnit.equals("广州百腾转运场（进港）")){
				mPrinterData.ReceiveUnit= mPrinterData.ReceiveUnit.replace("百腾", "");	
			}
			if(mPrinterData.ReceiveUnit.contains("营业部")&&!mPrinterData.ReceiveUnit.equals("百富营业部")){
				mPrinterData.ReceiveUnit= mPrinterData.ReceiveUnit.replace("营业部", "");	
			}
			
			if(mPrinterData.AcceptUnit.contains("百腾")){
				mPrinterData.AcceptUnit= mPrinterData.AcceptUnit.replace("百腾", "");	
			}
			if(mPrinterData.AcceptUnit.contains("营业部")){
				mPrinterData.AcceptUnit= mPrinterData.AcceptUnit.replace("营业部", "");	 
			}
			Log.i("PrintTag", "mPrinterData.AreaName---0------"+mPrinterData.AreaName);
			if(mPrinterData.AreaName==null||mPrinterData.AreaName.equals("null")||"".equals(mPrinterData.AreaName)){
				mPrinterData.AreaName="-";
			}else {
				if(mPrinterData.AreaName.trim().length()>9){
					mPrinterData.AreaName=mPrinterData.AreaName.substring(0, 9);
				}
			}

			if(mPrinterData.Receiver.length()>4){
				mPrinterData.Receiver=mPrinterData.Receiver.substring(0, 4);
			}
			// Same loop as the wide layout; only positions, font sizes and the barcode details
			// differ.
			while (startIndex<=amount) {
				zp.pageSetup(700,450);
				String bar_str = String.format(mPrinterData.WallBillID, startIndex, amount);
				zp.drawText(80,30, mPrinterData.WallBillID, typeface, 50, true, false);
				zp.drawGraphic(0, -5, 0,0, bit);
				if(mPrinterData.Destination.length()==7){
					zp.drawText(10, 95, mPrinterData.Destination, typeface, 80, true, false);
				}else if(mPrinterData.Destination.length()==6){
					zp.drawText(45, 95, mPrinterData.Destination, typeface, 80, true, false);
				}else if(mPrinterData.Destination.length()==5){
					zp.drawText(80, 95, mPrinterData.Destination, typeface, 80, true, false);
				}else if(mPrinterData.Destination.length()==4){
					zp.drawText(115, 95, mPrinterData.Destination, typeface, 80, true, false);
				}else if(mPrinterData.Destination.length()==3){
					zp.drawText(150, 95, mPrinterData.Destination, typeface, 80, true, false);
				}
				if(mPrinterData.IsControlGoods ){
					// Uses the compact marker bitmap and moves the marker and transport type
					// further left than the wide layout.
					zp.drawGraphic(337, -5, 1,1, bit3);
					zp.drawText(355, 0, "控",typeface, 85, true, false);	
					zp.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);	
				}else if(mPrinterData.ElectronicBusinessType!=0){
					zp.drawGraphic(337, -5, 1,1, bit3);
					zp.drawText(355, 0, "电", typeface, 85, true, false);	
					zp.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);	
				}else{
					zp.drawText(450, -20, mPrinterData.StransPortType, typeface, 115, true, false);	
				}
				zp.drawLine(3,10,190 ,550 , 190, false);
				zp.drawText(10, 210, "区  域", 2, 0, 0, false, false);
				zp.drawText(100, 190,  mPrinterData.AreaName, typeface, 50, true, false);
				zp.drawText(10, 260, "收货人", 2, 0, 0, false, false);
				zp.drawText(310, 260, "件数", 2, 0, 0, false, false);
				zp.drawText(375, 245, startIndex+"/"+mPrinterData.ReceiveCount, typeface, 40, true, false);
				zp.drawText(100, 245, mPrinterData.Receiver, typeface, 40, true, false);
				// Same grade badge rules and positions as the wide layout, keyed on the trimmed
				// name length.
				if(mPrinterData.Receiver.trim().length()==2){
					if(mPrinterData.UserGrade==1){
						zp.drawText(190,260,"",2,0,0,false,false);
					}
					else if (mPrinterData.UserGrade == 2) {
						zp.drawText(202, 260, "V1", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 3) {
						zp.drawText(202, 260, "V2", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 4) {
						zp.drawText(202, 260, "V3", 2, 0, 0, false, false);
					} else if (mPrinterData.UserGrade == 5) {
						zp.drawText(202,260,"V4",2,0,0,false,false);
					} else if (mPrinterData.UserGrade == 6) {
						zp.drawText(202,260,"V5",2,0,0,false,false);
					}
					if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
							zp.drawGraphic(190, 245, 5,5, bit2);
						}
					}else if (mPrinterData.Receiver.trim().length()==3) {
						if(mPrinterData.UserGrade==1){
							zp.drawText(242,260,"",2,0,0,false,false);
						}
						else if (mPrinterData.UserGrade == 2) {
							zp.drawText(242, 260, "V1", 2, 0, 0, false, false);
						} else if (mPrinterData.UserGrade == 3) {
							zp.drawText(242, 260, "V2", 2, 0, 0, false, false);
						} else if (mPrinterData.UserGrade == 4) {
							zp.drawText(242, 260, "V3", 2, 0, 0, false, false);
						} else if (mPrinterData.UserGrade == 5) {
							zp.drawText(242,260,"V4",2,0,0,false,false);
						} else if (mPrinterData.UserGrade == 6) {
							zp.drawText(242,260,"V5",2,0,0,false,false);
						}
							if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
								zp.drawGraphic(230, 245, 5,5, bit2);
							}
							}else if (mPrinterData.Receiver.trim().length()==4) {
								if(mPrinterData.UserGrade==1){
									zp.drawText(277,260,"",2,0,0,false,false);
								}
								else if (mPrinterData.UserGrade == 2) {
									zp.drawText(277, 260, "V1", 2, 0, 0, false, false);
								} else if (mPrinterData.UserGrade == 3) {
									zp.drawText(277, 260, "V2", 2, 0, 0, false, false);
								} else if (mPrinterData.UserGrade == 4) {
									zp.drawText(277, 260, "V3", 2, 0, 0, false, false);
								} else if (mPrinterData.UserGrade == 5) {
									zp.drawText(277,260,"V4",2,0,0,false,false);
								} else if (mPrinterData.UserGrade == 6) {
									zp.drawText(277,260,"V5",2,0,0,false,false);
								}
							 if (mPrinterData.UserGrade> 1&&mPrinterData.UserGrade<7) {
									zp.drawGraphic(265, 245, 5,5, bit2);
								}
							}
				zp.drawLine(3,10,295 , 550, 295, false);
				zp.drawText(10, 300, "收: "+mPrinterData.ReceiveUnit, 2, 0, 0, false, false);
				zp.drawText(10, 330, "发: "+mPrinterData.AcceptUnit, 2, 0, 0, false, false);    //收发部
				// The full date-and-time string is printed on one line here instead of split over
				// two.
				zp.drawText(310, 330, systemTime, 2, 0, 0, false, false);
				// Barcodes here use size value 4 instead of 3 and start at x 60, 40 or 27 by digit
				// count. This layout draws no second barcode.
				if(startIndex<10)
					zp.drawBarCode(60, 360,bar_str+"-"+startIndex, 1, false, 4, 150);
				else if(startIndex<100)
					zp.drawBarCode(40, 360, bar_str+"-"+startIndex, 1, false, 4, 150);
				else 
					zp.drawBarCode(27, 360, bar_str+"-"+startIndex, 1, false, 4, 150);
				zp.print(0,1);
				SystemClock.sleep(200);
				startIndex++;
			}
			zp.feed();
		
		}
	}
	
	/**
	 * Closes one resource stream; an IOException is only printed, so closing the others still goes
	 * ahead.
	 */
	private static void closeStream(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the bundled font from the app assets each time print() is called.
	 */
	private Typeface getFont() {
		return Typeface.createFromAsset(BaseApplication.getContext().getAssets(), "fonts/font_yahei.ttf");
	}

	/**
	 * One printer object shared by every instance of this class; it is public and static, so other
	 * code can read or replace it.
	 */
	public static zpSDK.zpSDK.ZpBluetoothPrinter mZpSDK;
	/**
	 * Creates the printer on first use with the application context and returns the same object
	 * afterwards.
	 */
	public static zpSDK.zpSDK.ZpBluetoothPrinter getZpBluetoothPrinter() {
		if (null == mZpSDK) {
			mZpSDK = new zpSDK.zpSDK.ZpBluetoothPrinter(BaseApplication.getContext());
		}
		return mZpSDK;
	}
}
