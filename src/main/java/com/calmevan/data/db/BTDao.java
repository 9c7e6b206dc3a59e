/*
 * Stores and reads delivery data in the app's SQLite database. Area and station lists are upserted
 * row by row. Orders and sub-orders are inserted at most once per key, and per-sender entry
 * records are kept so they can be looked up by sender name. Raw SQLiteDatabase work goes through a
 * DBManager opened inside each call, and its database is closed before that method returns
 * normally. The sender records and the sub-order duplicate check go through the xUtils DbManager
 * built from DBManager.daoConfig. saveSubOrderBill also runs schema upgrades through
 * BTDBHelper.onUpgrade before it inserts, using a version number kept in SharedPreferences.
 */
package com.calmevan.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmevan.data.db.BTListDB.Area;
import com.calmevan.data.db.BTListDB.OrderBill;
import com.calmevan.data.db.BTListDB.Station;
import com.calmevan.data.db.BTListDB.SubOrderBill;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.OrderBillModel;
import com.calmevan.data.model.StationModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.data.model.SubOrderBillRecorde;
import com.calmevan.utils.MyLog;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 封装对象库
 *
 */
public class BTDao {

	/**
	 * Used only by saveSubOrderBill, which calls its onUpgrade directly on a database obtained
	 * from DBManager.
	 */
	private BTDBHelper mHelper;
	/**
	 * Kept for the SharedPreferences lookup in saveSubOrderBill; the database calls take
	 * UIUtils.getContext() instead.
	 */
	private Context mContext;

	// 上下文必须传入
	public BTDao(Context context) {
		// 创建helper对象
		mHelper = new BTDBHelper(context);
		mContext = context;
	}

	/**
	 * Returns the ID of the Area row whose ID equals word, or -1 when there is none, so callers
	 * use it as an existence test before choosing update or insert; the ID is bound as a query
	 * argument, so it is passed as text such as "12".
	 */
	private int getAreaID(SQLiteDatabase database, String word) {
		int id = -1;
		// 根据要被执行的SQL语句, 执行完毕后, 返回的cursor即结果集
		Cursor cursor = database.query("Area", new String[] { "ID" },
				"ID = ?", new String[] { word }, null, null, null, null);
		// 将cursor移到第一行, 并判断当前位置是否有效
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex("ID"));
		}
		// Closed before returning because saveArea calls this once per entity, which would
		// otherwise leave one cursor open per row.
		cursor.close();
		return id;
	}

	/**
	 * Same existence test as getAreaID, run against the Station table; -1 means no row has that
	 * ID.
	 */
	private int getStationID(SQLiteDatabase database, String word) {
		int id = -1;
		// 根据要被执行的SQL语句, 执行完毕后, 返回的cursor即结果集
		Cursor cursor = database.query("Station", new String[] { "ID" },
				"ID = ?", new String[] { word }, null, null, null, null);
		// 将cursor移到第一行, 并判断当前位置是否有效
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor.getColumnIndex("ID"));
		}
		cursor.close();
		return id;
	}

	/**
	 * Upserts every entity in model.Data into Area and returns how many were written; a null model
	 * returns 0 without opening the database.
	 */
	public int saveArea(AreaModel model) {
		if (model == null) {
			return 0;
		}

		DBManager mgr = new DBManager(UIUtils.getContext());
		// 打开数据库
		mgr.openDatabase();
		SQLiteDatabase db = mgr.getDatabase();
		List<AreaModel.DataEntity> data = model.Data;
		int result = 0;
		// A null Data list throws at data.size() inside this try, is logged, and the method
		// returns 0; an exception part way through keeps the rows already written and returns
		// their count.
		try {
			for (int i = 0; i < data.size(); i++) {
				ContentValues values = new ContentValues();
				AreaModel.DataEntity dataHt = data.get(i);
				values.put(Area.COLUMN_ID, dataHt.ID);
				values.put(Area.COLUMN_ISDELETED, dataHt.IsDeleted);
				values.put(Area.COLUMN_AREATYPEID, dataHt.AreaTypeID);
				values.put(Area.COLUMN_FULLNAME, dataHt.FullName);
				values.put(Area.COLUMN_IDS, dataHt.Ids);
				values.put(Area.COLUMN_LEVELPATH, dataHt.LevelPath);
				values.put(Area.COLUMN_NAME, dataHt.Name);
				values.put(Area.COLUMN_PARENTID, dataHt.ParentID);
				values.put(Area.COLUMN_POSTCODE, dataHt.PostCode);
				values.put(Area.COLUMN_PURPOSENAME, dataHt.PurposeName);
				// Existing IDs are updated in place and new IDs inserted, so saving the same list
				// twice still leaves one row per ID.
				if (getAreaID(db, "" + dataHt.ID) != -1) {
					// 更新
					int updateCount = db.update(Area.TABLE_NAME, values,
							Area.COLUMN_ID + " = ?",
							new String[] { "" + dataHt.ID });
					if (updateCount != -1) {
						result++;
					}
				} else {
					// insert returns -1 when the row cannot be written, so only successful inserts
					// raise the count.
					long insertResult = db.insert(Area.TABLE_NAME, null, values);
					if (insertResult != -1) {
						result++;
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(e.toString());
		} finally {
			// Runs on every path once the database is open, including after a logged exception.
			db.close();
		}
		return result;
	}

	/**
	 * Upserts station entities in the same way as saveArea; when Data is null the database is
	 * closed and 0 is returned before any write.
	 */
	public int saveStation(StationModel model) {
		DBManager mgr = new DBManager(UIUtils.getContext());
		// 打开数据库
		mgr.openDatabase();
		SQLiteDatabase db = mgr.getDatabase();
		List<StationModel.DataEntity> data = model.Data;
		int result = 0;
		if (data == null) {
			db.close();
			return 0;
		}
		try {
			for (int i = 0; i < data.size(); i++) {
				ContentValues values = new ContentValues();
				StationModel.DataEntity dataHt = data.get(i);
				values.put(Station.COLUMN_AddressID, dataHt.AddressID);
				values.put(Station.COLUMN_AreaID, dataHt.AreaID);
				values.put(Station.COLUMN_AreaLevel, dataHt.AreaLevel);
				values.put(Station.COLUMN_Fax, dataHt.Fax);
				values.put(Station.COLUMN_HeadEmployeeID,
						dataHt.HeadEmployeeID);
				values.put(Station.COLUMN_ID, dataHt.ID);
				values.put(Station.COLUMN_LevelPath, dataHt.LevelPath);
				values.put(Station.COLUMN_Name, dataHt.Name);
				values.put(Station.COLUMN_RegionID, dataHt.RegionID);
				values.put(Station.COLUMN_PID, dataHt.PID);
				values.put(Station.COLUMN_StationLevelIndex,
						dataHt.StationLevelIndex);
				values.put(Station.COLUMN_StationTypeID, dataHt.StationTypeID);
				values.put(Station.COLUMN_Status, dataHt.Status);
				values.put(Station.COLUMN_Telephone, dataHt.Telephone);
				values.put(Station.COLUMN_Telephone2, dataHt.Telephone2);
				values.put(Station.COLUMN_WorkStatus, dataHt.WorkStatus);
				values.put(Station.COLUMN_IsDeleted, dataHt.IsDeleted);
				values.put(Station.COLUMN_IsTransport, dataHt.IsTransport);
				// Chooses update or insert by the row's ID: an ID already stored is rewritten with
				// all the fields above, and an unknown one is added.
				if (getStationID(db, "" + dataHt.ID) != -1) {
					// 更新
					int updateCount = db.update(Station.TABLE_NAME, values,
							Station.COLUMN_ID + " = ?", new String[] { ""
									+ dataHt.ID });
					if (updateCount != -1) {
						result++;
					}
				} else {
					long insertResult = db
							.insert(Station.TABLE_NAME, null, values);
					if (insertResult != -1) {
						result++;
					}
				}
			}
		} catch (Exception e) {
			MyLog.e(e.toString() + "更新工作站点出现异常");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * Reads every row of the table whose name is passed in, one entity per row in cursor order;
	 * for example, findAll(OrderBill.TABLE_NAME) returns the orders stored by safeOrderBill.
	 */
	public List<OrderBillModel.DataEntity> findAll(String OrdID) {
		DBManager mgr = new DBManager(UIUtils.getContext());
		// 打开数据库
		mgr.openDatabase();
		SQLiteDatabase db = mgr.getDatabase();
		Cursor cursor = db.rawQuery("select * from " + OrdID,
				null);
		List<OrderBillModel.DataEntity> listData = new ArrayList<OrderBillModel.DataEntity>();
		while (cursor.moveToNext()) {
			OrderBillModel.DataEntity dataHt = new OrderBillModel.DataEntity();
			// OrderID and SubOrderID are read as text and parsed, and SubOrderID is then narrowed
			// to int; the other fields are copied as strings.
			dataHt.OrderID = Long.parseLong(cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_OrderID)));
			dataHt.SubOrderID = (int) Long.parseLong(cursor
					.getString(cursor
							.getColumnIndex(OrderBill.COLUMN_SubOrderID)));
			dataHt.IntrustCompany = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_IntrustCompany));
			dataHt.IntrustAddress = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_IntrustAddress));
			dataHt.IntrustPerson = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_IntrustPerson));
			dataHt.IntrustMobilephone = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_IntrustMobile));
			dataHt.Remark = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_Remark));
			dataHt.PickDateTime = cursor.getString(cursor
					.getColumnIndex(OrderBill.COLUMN_PickDateTime));
			listData.add(dataHt);
		}
		// Closed once every row has been copied into listData.
		cursor.close();
		db.close();
		return listData;
	}

	/**
	 * 保存揽件任务的订单到 OrderBill 表 (第一次时建表). 同一订单的同一子单已保存过时不再保存,
	 * 返回 false.
	 */
	public boolean safeOrderBill(OrderBillModel.DataEntity data) {
		if (data == null) {
			return false;
		}
		DBManager mgr = new DBManager(UIUtils.getContext());
		mgr.openDatabase();
		SQLiteDatabase db = mgr.getDatabase();
		try {
			// Looks the table up in sqlite_master so that SQL_CREATE_TABLE1 runs only when
			// OrderBill does not exist yet, which is the first time an order is saved.
			Cursor table = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?",
					new String[] { OrderBill.TABLE_NAME });
			boolean hasTable = table.moveToFirst();
			table.close();
			if (!hasTable) {
				db.execSQL(OrderBill.SQL_CREATE_TABLE1);
			}
			// Duplicate test on the pair (OrderID, SubOrderID), both bound as strings; once order
			// 5 with sub-order 1 is saved, a second call with 5 and 1 returns false, while 5 and 2
			// is still inserted.
			Cursor cursor = db.query(OrderBill.TABLE_NAME, new String[] { OrderBill.COLUMN_OrderID },
					OrderBill.COLUMN_OrderID + " = ? and " + OrderBill.COLUMN_SubOrderID + " = ?",
					new String[] { "" + data.OrderID, "" + data.SubOrderID }, null, null, null);
			boolean saved = cursor.moveToFirst();
			cursor.close();
			if (saved) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put(OrderBill.COLUMN_OrderID, data.OrderID);
			values.put(OrderBill.COLUMN_SubOrderID, data.SubOrderID);
			values.put(OrderBill.COLUMN_IntrustCompany, data.IntrustCompany);
			values.put(OrderBill.COLUMN_IntrustAddress, data.IntrustAddress);
			values.put(OrderBill.COLUMN_IntrustPerson, data.IntrustPerson);
			values.put(OrderBill.COLUMN_IntrustMobile, data.IntrustMobilephone);
			// IntrustTel is stored in its string form, or as SQL NULL when the model field is
			// null.
			values.put(OrderBill.COLUMN_IntrustTel, data.IntrustTel == null ? null : String.valueOf(data.IntrustTel));
			values.put(OrderBill.COLUMN_Remark, data.Remark);
			values.put(OrderBill.COLUMN_PickDateTime, data.PickDateTime);
			// True means a new row was written; the finally block closes the database both on this
			// return and on the earlier false return.
			return db.insert(OrderBill.TABLE_NAME, null, values) != -1;
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts one sub-order into SubOrderBill unless a record with the same WaybillID is already
	 * found, and returns true only when the insert succeeds.
	 */
	public boolean saveSubOrderBill(SubOrderBillMode.DataEntity data) {
		boolean isSave = false;
		if (data == null) {
			return false;
		}
		DbManager dbManager = x.getDb(DBManager.daoConfig);
		try {
			// The duplicate check goes through xUtils on the SubOrderBillMode.DataEntity mapping;
			// if that query throws, the exception is printed and the insert still goes ahead.
			SubOrderBillMode.DataEntity findFirst = dbManager.selector(SubOrderBillMode.DataEntity.class)
					.where(SubOrderBill.COLUMN_WaybillID, "=", data.WaybillID)
					.findFirst();
			if (findFirst != null) {
				return false;
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}

		DBManager mgr = new DBManager(UIUtils.getContext());
		// 打开数据库
		mgr.openDatabase();
		SQLiteDatabase db = mgr.getDatabase();
		// The int under "version" in the "sp_demo" preferences records which upgrade steps have
		// already run on this device, and it is 0 when absent.
		SharedPreferences sp = mContext.getSharedPreferences("sp_demo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int oldVersion = sp.getInt("version", 0);

		// The four checks run in sequence, each able to feed the next. From 0 the calls are
		// onUpgrade(0,4), (3,3) and (4,5), ending at 5; from 2 they are (2,3), (3,3) and (4,5). A
		// stored 5, or any value other than 0, 2, 3 or 4, runs none of them.
		if (oldVersion == 0) {
			// 版本更新
			mHelper.onUpgrade(db, 0, 4);
			oldVersion = 3;
			editor.putInt("version", oldVersion);

		}

		if (oldVersion == 2) {
			// 版本更新
			mHelper.onUpgrade(db, 2, 3);
			oldVersion = 3;
			editor.putInt("version", oldVersion);

		}

		if (oldVersion == 3) {
			// 版本更新
			mHelper.onUpgrade(db, 3, 3);
			oldVersion = 4;
			editor.putInt("version", oldVersion);
		}

		if (oldVersion == 4) {
			// 版本更新
			mHelper.onUpgrade(db, 4, 5);
			oldVersion = 5;
			editor.putInt("version", oldVersion);
		}
		// commit writes the new version synchronously, so a later call that reads 5 skips all the
		// upgrade steps.
		editor.commit();
		ContentValues values = new ContentValues();
		values.put(SubOrderBill.COLUMN_OrderID, data.OrderID);
		values.put(SubOrderBill.COLUMN_SubOrderID, data.SubOrderID);
		values.put(SubOrderBill.COLUMN_InstrustPerson, data.IntrustPerson);
		values.put(SubOrderBill.COLUMN_InstrustMobilephone,
				data.IntrustMobilephone);
		values.put(SubOrderBill.COLUMN_IntrustCompany, data.IntrustCompany);
		values.put(SubOrderBill.COLUMN_WaybillID, data.WaybillID);
		values.put(SubOrderBill.COLUMN_WaybillIndex, data.WaybillIndex);
		values.put(SubOrderBill.COLUMN_ProductType, data.ProductType);
		values.put(SubOrderBill.COLUMN_PayTypeID, data.PayTypeID);
		values.put(SubOrderBill.COLUMN_PackageCount, data.PackageCount);
		values.put(SubOrderBill.COLUMN_ReceivePerson, data.ReceivePerson);
		values.put(SubOrderBill.COLUMN_ReceiveAreaID, data.ReceiveAreaID);
		values.put(SubOrderBill.COLUMN_ReceiveMobile, data.ReceiveMobile);
		values.put(SubOrderBill.COLUMN_DeliveryStationID,
				data.DeliveryStationID);
		// MakeBillTime is set here to the current time in milliseconds rather than taken from the
		// model.
		values.put(SubOrderBill.COLUMN_MakeBillTime, System.currentTimeMillis());
		values.put(SubOrderBill.COLUMN__Status, data.Status);
		values.put(SubOrderBill.IsCommited, data.IsCommited);
		values.put(SubOrderBill.BillPrintTime, data.BillPrintTime);
		values.put(SubOrderBill.Volume, data.Volume);
		values.put(SubOrderBill.Weight, data.Weight);
		values.put(SubOrderBill.isControlGoods, data.isControlGoods);
		values.put(SubOrderBill.COLUMN_AreaName, data.AreaName);
		values.put(SubOrderBill.COLUMN_UserGrade, data.UserGrade);
		values.put(SubOrderBill.COLUMN_GoodName, data.GoodName);
		values.put(SubOrderBill.COLUMN_TotalAmount, data.TotalAmount);
		values.put(SubOrderBill.COLUMN_SendArea, data.SendArea);
		values.put(SubOrderBill.COLUMN_SendAreaName, data.SendAreaName);
		values.put(SubOrderBill.COLUMN_CalculateWeight, data.CalculateWeight);
		values.put(SubOrderBill.COLUMN_BuildDateTime, data.BuildDateTime);
		values.put(SubOrderBill.COLUMN_IsPrintCunGen, data.IsPrintCunGen);
		values.put(SubOrderBill.COLUMN_ElectronicBusinessType,
				data.ElectronicBusinessType);
		values.put(SubOrderBill.COLUMN_IsinNextDay, data.isInNextDay);
		values.put(SubOrderBill.COLUMN_IsHasSignBitmap, data.isHasSignBitmap);
		// The database is closed right after the insert, before the result is turned into a
		// boolean.
		long insert = db.insert(SubOrderBill.TABLE_NAME, null, values);
		db.close();
		if (insert != -1) {
			isSave = true;
		}
		return isSave;
	}

	/**
	 * Copies the reusable fields of a sub-order into a SubOrderBillRecorde, then updates it if any
	 * stored record has the same IntrustPerson and saves it as a new record otherwise.
	 */
	public void saveRecordeSubOrderBill(SubOrderBillMode.DataEntity data) {
		if (data == null) {
			return;
		}
		DbManager dbManager = x.getDb(DBManager.daoConfig);
		SubOrderBillRecorde jieInfo = new SubOrderBillRecorde();
		jieInfo.ProductType = data.ProductType;
		jieInfo.IntrustPerson = data.IntrustPerson;
		jieInfo.IntrustMobilephone = data.IntrustMobilephone;
		jieInfo.PayTypeID = data.PayTypeID;
		jieInfo.ReceivePerson = data.ReceivePerson;
		jieInfo.ReceiveMobile = data.ReceiveMobile;
		jieInfo.ReceiveAreaID = data.ReceiveAreaID;
		jieInfo.DeliveryStationID = data.DeliveryStationID;
		jieInfo.PackageCount = data.PackageCount;
		jieInfo.Weight = data.Weight;
		jieInfo.Volume = data.Volume;
		List<SubOrderBillRecorde> infoLog;
		try {
			infoLog = dbManager.selector(SubOrderBillRecorde.class).findAll();
			boolean isHasInfoLog = false;
			if (infoLog != null) {
				// The scan does not stop at the first match; the flag only records whether any
				// record has a sender name that StringUtils.isEquals treats as equal.
				for (SubOrderBillRecorde info : infoLog) {
					if (StringUtils.isEquals(info.getIntrustPerson(),
							jieInfo.getIntrustPerson())) {
						isHasInfoLog = true;
					}
				}
			}
			if (isHasInfoLog) {
				// Both branches pass the freshly built jieInfo to the xUtils DbManager.
				dbManager.update(jieInfo);
			} else {
				dbManager.save(jieInfo);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the sender name of every stored record in query order, one entry per record; if the
	 * query throws, the empty list is returned.
	 */
	public List<String> getBillRecordeInfo() {
		DbManager dbManager = x.getDb(DBManager.daoConfig);
		List<String> nameList = new ArrayList<String>();
		try {
			List<SubOrderBillRecorde> findAll = dbManager
					.selector(SubOrderBillRecorde.class).findAll();
			if (findAll != null) {
				for (SubOrderBillRecorde findFirst : findAll) {
					nameList.add(findFirst.getIntrustPerson());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return nameList;
	}

	/**
	 * Finds the first record whose IntrustPerson column equals name, taking the column name from
	 * the SubOrderBill constants; returns null for a null name, when nothing matches, or when the
	 * query throws.
	 */
	public static SubOrderBillRecorde getSubBillInfoObj(CharSequence name) {
		if (name == null) {
			return null;
		}
		DbManager dbManager = x.getDb(DBManager.daoConfig);
		SubOrderBillRecorde findFirst = null;
		try {
			findFirst = dbManager
					.selector(SubOrderBillRecorde.class)
					.where(SubOrderBill.COLUMN_InstrustPerson, "=", name)
					.findFirst();
		} catch (DbException e1) {
			e1.printStackTrace();
		}

		return findFirst;
	}
}
