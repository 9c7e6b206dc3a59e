/*
 * Holds the names of the SQLite database, its tables and its columns, along with CREATE
 * statements, grouped in one nested interface per table so that DAO code can use constants such as
 * Area.COLUMN_ID. BTDao uses the Area, Station, OrderBill and SubOrderBill groups when it builds
 * ContentValues and where clauses. BTDao also runs OrderBill.SQL_CREATE_TABLE1 itself when that
 * table is missing. Renaming a column here changes only the SQL built from these constants;
 * literal copies of the same name, such as those in BTDao's ID lookups, have to be changed to
 * match.
 */
package com.calmevan.data.db;

/**
 * 记录数据库的变化，如升级：1)表添加、删除，表名修改 2)约束条件添加 ，修改等
 *
 */
public interface BTListDB {

    /*
     * 黑名单数据库
     */

    public interface BlackList{

        /**
         * Table for blocked numbers; its CREATE statement declares number unique, so inserting a
         * number already present fails the constraint.
         */
        public static final String TABLE_NAME = "black_list";
        /**
         * Declared integer primary key autoincrement, so SQLite assigns the value when a row is
         * inserted without one.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_NUMBER = "number";
        /**
         * Stored as an integer column.
         */
        public static final String COLUMN_TYPE = "_type";

        /*
         * 采用SQL的拼接方式，进行数据库表的创建
         * 主键(primary key),自动增长(autoincrement):必须是INTEGER
         * 保证数据的唯一性(unique)
         */
        public static final String SQL_CREATE_TABLE =
                "create table " + TABLE_NAME + "("
                        + COLUMN_ID + " integer primary key autoincrement,"
                        + COLUMN_NUMBER + " text unique,"
                        + COLUMN_TYPE + " integer)";
    }
    /**
     * Column names for the Area table that saveArea fills, one constant for each field of
     * AreaModel.DataEntity.
     */
    public interface Area {

        /**
         * getAreaID queries the literal "Area" rather than this constant, so the two must name the
         * same table.
         */
        public static final String TABLE_NAME = "Area";
        /**
         * Upsert key for saveArea; getAreaID also uses the literal "ID", both for the selected
         * column and in its where clause.
         */
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_ISDELETED = "IsDeleted";
        public static final String COLUMN_AREATYPEID = "AreaTypeID";
        public static final String COLUMN_FULLNAME = "FullName";
        public static final String COLUMN_IDS = "Ids";
        public static final String COLUMN_LEVELPATH = "LevelPath";
        public static final String COLUMN_PURPOSENAME = "PurposeName";
        public static final String COLUMN_PARENTID = "ParentID";
        public static final String COLUMN_POSTCODE = "PostCode";
        public static final String COLUMN_NAME = "Name";
        public static final String SQL_CREATE_TABLE1 = "create table "
                + "(ID primary key,ParentID integer,Name varchar(200),FullName varchar(20),Ids varchar(20)"
                + "PostCode char(6),PurposeName varchar(50))";

        // 为某个字段创建索引
        // 含义：为Area表中的ID字段创建一个Area_index索引
        public static final String SQL_CREATE_TABLE2 = "CREATE INDEX IDX2_AREA on AREA (PARENTID)";
        /**
         * Creates the index Area_index on Area's ID column, which can serve the ID = ? lookups in
         * getAreaID and the update in saveArea.
         */
        public static final String SQL_CREATE_TABLE3 = "CREATE INDEX Area_index on Area(ID)";


    }
    /**
     * Column names for the Station table that saveStation fills and that getStationID searches by
     * ID.
     */
    public interface Station {

        /**
         * getStationID queries the literal "Station", so it must stay equal to this value.
         */
        public static final String TABLE_NAME = "Station";
        public static final String COLUMN_Name = "Name";
        /**
         * Upsert key in saveStation; getStationID matches it through the literal "ID".
         */
        public static final String COLUMN_ID = "ID";
        public static final String COLUMN_PID = "PID";
        public static final String COLUMN_HeadEmployeeID = "HeadEmployeeID";
        public static final String COLUMN_AddressID = "AddressID";
        public static final String COLUMN_StationTypeID = "StationTypeID";
        public static final String COLUMN_IsShop = "IsShop";
        public static final String COLUMN_IsTransport = "IsTransport";
        public static final String COLUMN_StationLevelIndex = "StationLevelIndex";
        public static final String COLUMN_Telephone = "Telephone";
        public static final String COLUMN_Telephone2 = "Telephone2";
        public static final String COLUMN_Fax = "Fax";
        public static final String COLUMN_RegionID = "RegionID";
        public static final String COLUMN_LevelPath = "LevelPath";
        public static final String COLUMN_Status = "Status";
        public static final String COLUMN_WorkStatus = "WorkStatus";
        public static final String COLUMN_AreaID = "AreaID";
        public static final String COLUMN_AreaLevel = "AreaLevel";
        public static final String COLUMN_IsDeleted = "IsDeleted";
        /**
         * Uses square-bracket quoting for names, which SQLite accepts. A column marked NOT NULL
         * makes any insert with a null value for it fail, and db.insert then returns -1, so
         * saveStation does not count that row; for example, a station with a null Fax is not
         * stored.
         */
        public static final String SQL_CREATE_TABLE1 =
                "CREATE TABLE Station( "
                        + "[ID] [int] primary key, "
                        + "[Name] [nvarchar](20) NOT NULL, "
                        + " [PID] [int] NOT NULL, "
                        + "[HeadEmployeeID] [int] NOT NULL, "
                        + "[AddressID] [int] NOT NULL, "
                        + "[StationTypeID] [int] NOT NULL, [IsShop] [bit] NOT NULL, [IsTransport] [bit] NOT NULL, [StationLevelIndex] [int] NOT NULL, [Telephone] [varchar](20) NOT NULL, [Telephone2] [varchar](20) NULL, [Fax] [varchar](20) NOT NULL, [RegionID] [int] NOT NULL, [LevelPath] [varchar](100) NOT NULL, [Status] [int] NOT NULL, [WorkStatus] [int] NOT NULL, "
                        + " [AreaID] [int], "
                        + " [AreaLevel] varchar(80) "
                        + ")";
        // 为某个字段创建索引
        // 含义：为Station表中的ID字段创建一个Station_index索引
        public static final String SQL_CREATE_TABLE2 = "CREATE INDEX Station_index on Station(ID)";

    }

    /**
     * Columns of the order table that safeOrderBill writes and findAll reads back.
     */
    public interface OrderBill {

        public static final String TABLE_NAME = "OrderBill";
        public static final String COLUMN_IntrustAddress = "IntrustAddress";
        public static final String COLUMN_IntrustPerson = "IntrustPerson";
        /**
         * Holds the model field IntrustMobilephone under a shorter column name.
         */
        public static final String COLUMN_IntrustMobile = "IntrustMobile";
        /**
         * Filled from the model's IntrustTel as text; findAll does not read it back.
         */
        public static final String COLUMN_IntrustTel = "IntrustTel";
        /**
         * Together with SubOrderID, this forms the pair that safeOrderBill checks before
         * inserting, so each (order, sub-order) pair is stored at most once through that method.
         */
        public static final String COLUMN_OrderID = "OrderID";
        public static final String COLUMN_Remark = "Remark";
        public static final String COLUMN_IntrustCompany = "IntrustCompany";
        public static final String COLUMN_SubOrderID = "SubOrderID";
        /**
         * Declared bigint; findAll reads it back as a string.
         */
        public static final String COLUMN_PickDateTime = "PickDateTime";


        /**
         * Each "--" starts an SQL comment that runs to the end of its line, so the newline before
         * ");" keeps the closing parenthesis out of the comment; the tabs and newlines are only
         * whitespace to SQLite.
         */
        public static final String SQL_CREATE_TABLE1 = "CREATE TABLE \"OrderBill\"("
                + "\n\tOrderID bigint,"
                + "\n\tSubOrderID int,"
                + "\n\tIntrustCompany\tvarchar(100),"
                + "\n\tIntrustAddress\tvarchar(150),"
                + "\n\tIntrustPerson\tvarchar(20),"
                + "\n\tIntrustMobile\tvarchar(50),"
                + "\n\tIntrustTel\t\tvarchar(50),"
                + "\n\tRemark\tvarchar(150),"
                + "\n\tPickDateTime bigint\t--制单时间 [登录后删除12小时以前的数据]"
                + "\n);";
    }

    /*
        *  子单信息表
        */
    public interface SubOrderBill {

        /**
         * Target table of the raw insert in saveSubOrderBill.
         */
        public static final String TABLE_NAME = "SubOrderBill";
        public static final String BillPrintTime = "BillPrintTime";
        public static final String COLUMN_OrderID = "OrderID";
        public static final String COLUMN_SubOrderID = "SubOrderID";
        /**
         * The constant's spelling differs from its value "IntrustPerson"; getSubBillInfoObj also
         * uses it as the column for sender lookups on the record entity.
         */
        public static final String COLUMN_InstrustPerson = "IntrustPerson";
        public static final String COLUMN_InstrustMobilephone = "IntrustMobilephone";
        public static final String COLUMN_IntrustCompany = "IntrustCompany";
        /**
         * Duplicate key for saveSubOrderBill: a sub-order whose WaybillID matches an already
         * stored record is not inserted again.
         */
        public static final String COLUMN_WaybillID = "WaybillID";
        public static final String COLUMN_WaybillIndex = "WaybillIndex";
        public static final String COLUMN_ProductType = "ProductType";
        public static final String COLUMN_PayTypeID = "PayTypeID";
        public static final String COLUMN_PackageCount = "PackageCount";
        public static final String COLUMN_ReceivePerson = "ReceivePerson";
        public static final String COLUMN_ReceiveAreaID = "ReceiveAreaID";
        public static final String COLUMN_ReceiveMobile = "ReceiveMobile";
        public static final String COLUMN_DeliveryStationID = "DeliveryStationID";
        /**
         * saveSubOrderBill sets this to the insert time in epoch milliseconds.
         */
        public static final String COLUMN_MakeBillTime = "MakeBillTime";
        /**
         * saveSubOrderBill writes data.Status under this name.
         */
        public static final String COLUMN__Status = "Status";
        /**
         * IsCommited, BillPrintTime, Weight, Volume and isControlGoods have no COLUMN_ prefix but
         * are used the same way as the other column constants in saveSubOrderBill.
         */
        public static final String IsCommited = "IsCommited";
        public static final String Weight = "Weight";
        public static final String Volume = "Volume";
        /**
         * Starts with a lower-case letter, as does the column in SQL_CREATE_TABLE1; SQLite
         * compares column names without regard to ASCII case.
         */
        public static final String isControlGoods = "isControlGoods";
        public static final String COLUMN_AreaName = "AreaName";
        public static final String COLUMN_UserGrade = "UserGrade";
        public static final String COLUMN_GoodName = "GoodName";
        public static final String COLUMN_TotalAmount = "TotalAmount";
        public static final String COLUMN_SendArea = "SendArea";
        public static final String COLUMN_SendAreaName = "SendAreaName";
        public static final String COLUMN_CalculateWeight = "CalculateWeight";
        public static final String COLUMN_BuildDateTime = "BuildDateTime";
        public static final String COLUMN_IsPrintCunGen = "IsPrintCunGen";
        /**
         * Holds the same value as COLUMN_ElectronicBusinessType; saveSubOrderBill writes through
         * the COLUMN_ form, and both names refer to the same column.
         */
        public static final String ElectronicBusinessType = "ElectronicBusinessType";
        public static final String COLUMN_ElectronicBusinessType = "ElectronicBusinessType";
        // 是否次日入仓
        public static final String COLUMN_IsinNextDay = "IsinNextDay";
        /**
         * Filled from data.isHasSignBitmap when a sub-order is inserted.
         */
        public static final String COLUMN_IsHasSignBitmap = "IsHasSignBitmap";
        // 子单数据库
        public static final String SQL_CREATE_TABLE1 = "CREATE TABLE \"SubOrderBill\"("
                + "\n\tOrderID bigint,"
                + "\n\tSubOrderID int,"
                + "\n\tIntrustPerson\tvarchar(20),"
                + "\n\tIntrustCompany\tvarchar(100),"
                + "\n\tIntrustMobilephone varchar(50),"
                + "\n\tWaybillID  int,"
                + "\n\tWaybillIndex int,"
                + "\n\tProductType int,"
                + "\n\tPayTypeID int,\t--付款方式(1现付2月结3到付)  --5月到"
                + "\n\tPackageCount int,"
                + "\n\tReceivePerson varchar(20),"
                + "\n\tReceiveAreaID int,"
                + "\n\tReceiveMobile varchar(50),"
                + "\n\tDeliveryStationID int,"
                + "\n\tMakeBillTime bigint,\t--制单时间 [登录后删除12小时以前的数据]"
                + "\n\t_Status\tint\t--状态(4已开单5已发出,10已作废)"
                + "\n\tVolume\tvarchar(50)\t--体积"
                + "\n\tWeight\tvarchar(50)\t--重量"
                + "\n\tBillPrintTime\tvarchar(50)\t--重量"
                // 是否为控货
                + "\n\tisControlGoods\tvarchar(50)\t--是否为控货"
                + "\n\tElectronicBusinessType\tvarchar(20)\t--电商类型"
                + "\n\tUserGrade\tvarchar(20)\t--客户等级"
                + "\n\tAreaName\tvarchar(20)\t--区域名称"
                + "\n\tGoodName\tvarchar(20)\t--品名"
                + "\n\tTotalAmount\tvarchar(20)\t--总额"
                + "\n\tSendArea\tvarchar(20)\t--始发站"
                + "\n\tSendAreaName\tvarchar(20)\t--始发站"
                + "\n\tCalculateWeight\tvarchar(20)\t--计费重量"
                + "\n\tBuildDateTime\tvarchar(20)\t--开单时间"
                + "\n\tIsPrintCunGen\tvarchar(20)\t--是否存根"
                + "\n\tIsinNextDay\tvarchar(20)\t--是否次日入仓"
                + "\n\tIsHasSignBitmap\tvarchar(20)\t--是否次日入仓"
                + "\n);\n";

    }

    //线路加载
    public interface CarLoading {

        /**
         * Table name for line loading, with the goods count and car shift column names below.
         */
        public static final String TABLE_NAME = "CarLoading";

        public static final String COLUMN_GoodsCount = "GoodsCount";
        public static final String COLUMN_CarShift = "CarShift";

    }

    /**
     * 数据库文件的文件名
     */
    public static final String DB_NAME = "bt.db";

    //数据库版本
    public static final int VERSION = 4;

}
