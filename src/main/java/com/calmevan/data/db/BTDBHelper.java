/*
 * Creates and upgrades the local SQLite file bt.db at schema version 4 through SQLiteOpenHelper.
 * The framework calls onCreate when no database exists, and onUpgrade when the stored version is
 * lower than 4. On creation, the helper builds the Station, Area, OrderBill and SubOrderBill
 * tables and their indexes, then stores version 4 in the sp_demo shared preferences. On upgrade it
 * adds SubOrderBill columns chosen by the old version, and ignores an ALTER that fails.
 */
package com.calmevan.data.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BTDBHelper extends SQLiteOpenHelper
{
    private static final String TAG = "BTDBHelper";
    private Context mContext;

    public BTDBHelper(Context context)
    {
        // Raising this number makes the framework call onUpgrade with the stored number as
        // oldVersion, so the switch there decides which columns an existing database gains.
        super(context, "bt.db", null, 4);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //站点数据
        db.execSQL("CREATE TABLE Station( [ID] [int] primary key, [Name] [nvarchar](20) NOT NULL,  [PID] [int] NOT NULL, [HeadEmployeeID] [int] NOT NULL, [AddressID] [int] NOT NULL, [StationTypeID] [int] NOT NULL, [IsShop] [bit] NOT NULL, [IsTransport] [bit] NOT NULL, [StationLevelIndex] [int] NOT NULL, [Telephone] [varchar](20) NOT NULL, [Telephone2] [varchar](20) NULL, [Fax] [varchar](20) NOT NULL, [RegionID] [int] NOT NULL, [LevelPath] [varchar](100) NOT NULL, [Status] [int] NOT NULL, [WorkStatus] [int] NOT NULL,  [AreaID] [int],  [AreaLevel] varchar(80) )");
        db.execSQL("CREATE INDEX Station_index on Station(ID)");

        //地区数据
        db.execSQL("create table Area (ID primary key,ParentID integer,Name varchar(200),FullName varchar(20),Ids varchar(20),PostCode char(6),PurposeName varchar(50))");
        db.execSQL("CREATE INDEX IDX2_AREA on AREA (PARENTID)");
        db.execSQL("CREATE INDEX Area_index on Area(ID)");

        // Each -- note inside these SQL strings is an SQL comment that runs to the end of its
        // line, which is why every column ends with its own newline.
        db.execSQL("CREATE TABLE \"OrderBill\"(\n" +
                "\tOrderID bigint,\n" +
                "\tSubOrderID int,\n" +
                "\tIntrustCompany\tvarchar(100),\n" +
                "\tIntrustAddress\tvarchar(150),\n" +
                "\tIntrustPerson\tvarchar(20),\n" +
                "\tIntrustMobile\tvarchar(50),\n" +
                "\tIntrustTel\t\tvarchar(50),\n" +
                "\tRemark\tvarchar(150),\n" +
                "\tPickDateTime bigint\t--制单时间 [登录后删除12小时以前的数据]\n" +
                ");");
        //订单存储表
        db.execSQL("CREATE TABLE \"SubOrderBill\"(\n" +
                "\tOrderID bigint,\n" +
                "\tSubOrderID int,\n" +
                "\tIntrustPerson\tvarchar(20),\n" +
                "\tIntrustCompany\tvarchar(100),\n" +
                "\tIntrustMobilephone varchar(50),\n" +
                "\tWaybillID  int,\n" +
                "\tWaybillIndex int,\n" +
                "\tProductType int,\n" +
                "\tPayTypeID int,\t--付款方式(1现付2月结3到付)  --5月到\n" +
                "\tPackageCount int,\n" +
                "\tReceivePerson varchar(20),\n" +
                "\tReceiveAreaID int,\n" +
                "\tReceiveMobile varchar(50),\n" +
                "\tDeliveryStationID int,\n" +
                "\tMakeBillTime bigint,\t--制单时间 [登录后删除12小时以前的数据]\n" +
                "\t_Status\tint,\t--状态(4已开单5已发出,10已作废)\n" +
                "\tVolume\tvarchar(50),\t--体积\n" +
                "\tWeight\tvarchar(50),\t--重量\n" +
                "\tBillPrintTime\tvarchar(50),\t--重量\n" +
                "\tisControlGoods\tvarchar(50),\t--是否为控货\n" +
                "\tElectronicBusinessType\tvarchar(20),\t--电商类型\n" +
                "\tUserGrade\tvarchar(20),\t--客户等级\n" +
                "\tAreaName\tvarchar(20),\t--区域名称\n" +
                "\tGoodName\tvarchar(20),\t--品名\n" +
                "\tTotalAmount\tvarchar(20),\t--总额\n" +
                "\tSendArea\tvarchar(20),\t--始发站\n" +
                "\tSendAreaName\tvarchar(20),\t--始发站\n" +
                "\tCalculateWeight\tvarchar(20),\t--计费重量\n" +
                "\tBuildDateTime\tvarchar(20),\t--开单时间\n" +
                "\tIsPrintCunGen\tvarchar(20),\t--是否存根\n" +
                "\tIsinNextDay\tvarchar(20),\t--是否次日入仓\n" +
                "\tIsHasSignBitmap\tvarchar(20)\t--是否次日入仓\n" +
                ");\n");

        // commit writes the preference synchronously, before onCreate returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sp_demo", Context.MODE_PRIVATE).edit();
        editor.putInt("version", 4);
        editor.commit();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {


        // The cases do not fall through: each one ends in break, so only the block for the exact
        // old version runs; upgrading from 3 to 4 adds IsinNextDay alone.
        switch (oldVersion){
            case 0:
                // If one ALTER fails, for example because the column already exists, the exception
                // is swallowed and the later ALTERs in the same block are skipped.
                try{

                    db.execSQL("ALTER TABLE SubOrderBill ADD IsPrintCunGen varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD BuildDateTime varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD CalculateWeight varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD SendAreaName varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD SendArea varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD TotalAmount varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD GoodName varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD ElectronicBusinessType varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD UserGrade varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD AreaName varchar(20)");
                } catch (Exception e) {
                }
                break;
                // Adds the first seven of the columns added in case 0, without
                // ElectronicBusinessType, UserGrade or AreaName.
                case 2:
                try{
                    db.execSQL("ALTER TABLE SubOrderBill ADD IsPrintCunGen varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD BuildDateTime varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD CalculateWeight varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD SendAreaName varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD SendArea varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD TotalAmount varchar(20)");
                    db.execSQL("ALTER TABLE SubOrderBill ADD GoodName varchar(20)");
                } catch (Exception e) {


                }
                break;
            case 3:
                try{
                    db.execSQL("ALTER TABLE SubOrderBill ADD IsinNextDay varchar(20)");
                } catch (Exception e) {


                }
                break;
            case 4:
                try{
                    db.execSQL("ALTER TABLE SubOrderBill ADD IsHasSignBitmap varchar(20)");
                } catch (Exception e) {


                }
                break;
            default:
                break;
        }
    }

}
