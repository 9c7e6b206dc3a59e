/*
 * Models a response made of an int Status, a Message and one DataEntity, where DataEntity in turn
 * carries its own IsSuccess flag, its own Message and a list of ListShiftEntity records. The top
 * object holds the nested DataEntity, which holds the list, and each ListShiftEntity holds one
 * shift's ids, station and address ids, scheduled and actual times as strings, and names for
 * display. The classes only store and return values, with no checks, conversion or shared state.
 * Both nested classes are static, so they can be created without an enclosing instance.
 */
package com.calmevan.data.model;

import java.util.List;

public class CarOutCompleteModel {

    /**
     * Outer status code; the inner DataEntity has its own IsSuccess and Message, and nothing here
     * keeps the two levels consistent, so reading one says nothing about the other.
     */
    private int Status;
    private String Message;
    /**
     * Stays null until setData is called; getData then returns the same object, so changes made
     * through it show in this model.
     */
    private DataEntity Data;

    /**
     * The setters on all three levels just assign; nothing ties Status, Message and Data together,
     * so a caller may set any subset of them.
     */
    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Reads 0 when never set, since Status is a primitive int.
     */
    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Static nested type, so it can be instantiated on its own without a CarOutCompleteModel.
     */
    public static class DataEntity {

        /**
         * Inner success flag, separate from the outer Status; a primitive, so it reads false until
         * set.
         */
        private boolean IsSuccess;
        private String Message;
        /**
         * The list reference is stored as given: setListShift does not copy it and getListShift
         * returns the same list, so a caller editing the returned list edits this object, and a
         * null stays null.
         */
        private List<ListShiftEntity> ListShift;

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setListShift(List<ListShiftEntity> ListShift) {
            this.ListShift = ListShift;
        }

        /**
         * The accessor keeps the doubled Is prefix that follows from the field name IsSuccess.
         */
        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public List<ListShiftEntity> getListShift() {
            return ListShift;
        }

        /**
         * One shift record; static nested, so it can be constructed without an enclosing
         * DataEntity.
         */
        public static class ListShiftEntity {

            /**
             * Typed as Object, so whatever value is assigned is kept as is with no conversion, and
             * readers must check its runtime type before casting.
             */
            private Object BeginAddressInfo;
            private Object EndAddressInfo;
            private int IOType;
            private int SupplierID;
            private int SupplierTypeID;
            private int ID;
            private int ShiftTypeID;
            private int WayLineShiftID;
            private int VehicleTaskID;
            private int PID;
            private String NO;
            private int BeginStationID;
            /**
             * Kept as a String, apart from the numeric id fields; nothing here checks it against
             * any other field.
             */
            private String ParentShiftNO;
            private int EndStationID;
            private int WayLineID;
            private int VehicleID;
            private int TrafficTypeID;
            private int BeginAddressID;
            private int EndAddressID;
            /**
             * The only double field; assigning it from an int widens implicitly, and
             * getStandardAging returns it unrounded.
             */
            private double StandardAging;
            /**
             * The date-time fields are plain strings, so no parsing or format check happens here
             * and any text, including an empty one, is stored and returned as given.
             */
            private String WillOutboundDateTime;
            private String OutboundDateTime;
            private String WillInboundDateTime;
            private String InboundDateTime;
            /**
             * Unlike the other date-time fields, this one is an Object, so it can hold a
             * non-string value and must be cast before use as text.
             */
            private Object UnloadCompleteDateTime;
            private String CreateDateTime;
            /**
             * An int default of 0 can't be told apart from a value never set; the same holds for
             * every int id field in this class.
             */
            private int DataStatus;
            private int OutEmployeeID;
            private String BeginAddressPhone;
            private String EndAddressPhone;
            /**
             * Object-typed like the address info fields, so its runtime type is whatever the
             * setter received.
             */
            private Object CreateDateTimeFrom;
            private Object CreateDateTimeTo;
            /**
             * The three driver fields are Object rather than int, so a missing value can stay
             * null, which the int fields can't express.
             */
            private Object DriverID;
            private Object DriverBID;
            private Object DriverCID;
            /**
             * Primitive boolean read through isIsSeal; it is false until setIsSeal(true) is
             * called.
             */
            private boolean IsSeal;
            private int SealRecordID;
            /**
             * Separate from DataStatus below; both are ints set and read independently, with no
             * rule tying them together.
             */
            private int Status;
            /**
             * The three list-like fields are typed Object, not List, so any element access needs a
             * cast matching what was assigned.
             */
            private Object WaybillGoodList;
            private Object ShiftWaybillList;
            private Object WaybillForOutStockList;
            private String WayLineName;
            private int WayLineProductTypeID;
            private String OutEmployeeName;
            private String LicensePlate;
            private String VehicleTypeName;

            /**
             * Setters assign without validation, so null or empty text is stored as given.
             */
            public void setWayLineName(String wayLineName) {
                WayLineName = wayLineName;
            }

            public void setTrafficTypeID(int trafficTypeID) {
                TrafficTypeID = trafficTypeID;
            }

            public void setWayLineProductTypeID(int wayLineProductTypeID) {
                WayLineProductTypeID = wayLineProductTypeID;
            }

            public void setLicensePlate(String licensePlate) {
                LicensePlate = licensePlate;
            }

            public void setOutEmployeeName(String outEmployeeName) {
                OutEmployeeName = outEmployeeName;
            }

            public void setVehicleTypeName(String vehicleTypeName) {
                VehicleTypeName = vehicleTypeName;
            }

            public void setParentShiftNO(String parentShiftNO) {
                ParentShiftNO = parentShiftNO;
            }

            /**
             * Accepts any Object, including null, and keeps the reference without copying it.
             */
            public void setBeginAddressInfo(Object BeginAddressInfo) {
                this.BeginAddressInfo = BeginAddressInfo;
            }

            public void setEndAddressInfo(Object EndAddressInfo) {
                this.EndAddressInfo = EndAddressInfo;
            }


            public void setCreateDateTimeFrom(Object CreateDateTimeFrom) {
                this.CreateDateTimeFrom = CreateDateTimeFrom;
            }

            public void setCreateDateTimeTo(Object CreateDateTimeTo) {
                this.CreateDateTimeTo = CreateDateTimeTo;
            }


            public void setWaybillForOutStockList(Object WaybillForOutStockList) {
                this.WaybillForOutStockList = WaybillForOutStockList;
            }

            public void setWaybillGoodList(Object WaybillGoodList) {
                this.WaybillGoodList = WaybillGoodList;
            }

            public void setShiftWaybillList(Object ShiftWaybillList) {
                this.ShiftWaybillList = ShiftWaybillList;
            }

            public void setIOType(int IOType) {
                this.IOType = IOType;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setShiftTypeID(int ShiftTypeID) {
                this.ShiftTypeID = ShiftTypeID;
            }

            public void setWayLineShiftID(int WayLineShiftID) {
                this.WayLineShiftID = WayLineShiftID;
            }

            public void setVehicleTaskID(int VehicleTaskID) {
                this.VehicleTaskID = VehicleTaskID;
            }

            public void setPID(int PID) {
                this.PID = PID;
            }

            public void setNO(String NO) {
                this.NO = NO;
            }

            public void setBeginStationID(int BeginStationID) {
                this.BeginStationID = BeginStationID;
            }

            public void setEndStationID(int EndStationID) {
                this.EndStationID = EndStationID;
            }

            public void setWayLineID(int WayLineID) {
                this.WayLineID = WayLineID;
            }

            public void setVehicleID(int VehicleID) {
                this.VehicleID = VehicleID;
            }

            public void setStandardAging(double StandardAging) {
                this.StandardAging = StandardAging;
            }

            public void setWillOutboundDateTime(String WillOutboundDateTime) {
                this.WillOutboundDateTime = WillOutboundDateTime;
            }

            public void setOutboundDateTime(String OutboundDateTime) {
                this.OutboundDateTime = OutboundDateTime;
            }

            public void setWillInboundDateTime(String WillInboundDateTime) {
                this.WillInboundDateTime = WillInboundDateTime;
            }

            public void setInboundDateTime(String InboundDateTime) {
                this.InboundDateTime = InboundDateTime;
            }

            /**
             * Stored as Object; passing a String here makes getUnloadCompleteDateTime return that
             * String, but the static type callers see stays Object.
             */
            public void setUnloadCompleteDateTime(Object UnloadCompleteDateTime) {
                this.UnloadCompleteDateTime = UnloadCompleteDateTime;
            }

            public void setSupplierID(int SupplierID) {
                this.SupplierID = SupplierID;
            }

            public void setSupplierTypeID(int SupplierTypeID) {
                this.SupplierTypeID = SupplierTypeID;
            }

            public void setBeginAddressID(int BeginAddressID) {
                this.BeginAddressID = BeginAddressID;
            }

            public void setEndAddressID(int EndAddressID) {
                this.EndAddressID = EndAddressID;
            }

            public void setBeginAddressPhone(String BeginAddressPhone) {
                this.BeginAddressPhone = BeginAddressPhone;
            }

            public void setEndAddressPhone(String EndAddressPhone) {
                this.EndAddressPhone = EndAddressPhone;
            }

            /**
             * Takes Object, so an Integer, a String or null are all accepted alike.
             */
            public void setDriverID(Object DriverID) {
                this.DriverID = DriverID;
            }

            public void setDriverBID(Object DriverBID) {
                this.DriverBID = DriverBID;
            }

            public void setDriverCID(Object DriverCID) {
                this.DriverCID = DriverCID;
            }

            public void setIsSeal(boolean IsSeal) {
                this.IsSeal = IsSeal;
            }

            public void setSealRecordID(int SealRecordID) {
                this.SealRecordID = SealRecordID;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setDataStatus(int DataStatus) {
                this.DataStatus = DataStatus;
            }

            public void setOutEmployeeID(int OutEmployeeID) {
                this.OutEmployeeID = OutEmployeeID;
            }

            public void setCreateDateTime(String CreateDateTime) {
                this.CreateDateTime = CreateDateTime;
            }

            /**
             * Getters return the fields directly; a String comes back as the same reference that
             * was set.
             */
            public String getWayLineName() {
                return WayLineName;
            }

            public int getTrafficTypeID() {
                return TrafficTypeID;
            }

            public int getWayLineProductTypeID() {
                return WayLineProductTypeID;
            }

            public String getLicensePlate() {
                return LicensePlate;
            }

            public String getOutEmployeeName() {
                return OutEmployeeName;
            }

            public String getVehicleTypeName() {
                return VehicleTypeName;
            }

            public String getParentShiftNO() {
                return ParentShiftNO;
            }


            /**
             * Returns the stored Object; callers cast to the type they expect, and a mismatch
             * fails at the cast with a ClassCastException.
             */
            public Object getBeginAddressInfo() {
                return BeginAddressInfo;
            }

            public Object getEndAddressInfo() {
                return EndAddressInfo;
            }


            public Object getCreateDateTimeFrom() {
                return CreateDateTimeFrom;
            }

            public Object getCreateDateTimeTo() {
                return CreateDateTimeTo;
            }


            public Object getWaybillForOutStockList() {
                return WaybillForOutStockList;
            }

            /**
             * Same reference as was passed to setWaybillGoodList; if that was a list, changing it
             * through this getter changes the model's data.
             */
            public Object getWaybillGoodList() {
                return WaybillGoodList;
            }

            public Object getShiftWaybillList() {
                return ShiftWaybillList;
            }

            public int getIOType() {
                return IOType;
            }

            public int getID() {
                return ID;
            }

            public int getShiftTypeID() {
                return ShiftTypeID;
            }

            public int getWayLineShiftID() {
                return WayLineShiftID;
            }

            public int getVehicleTaskID() {
                return VehicleTaskID;
            }

            public int getPID() {
                return PID;
            }

            public String getNO() {
                return NO;
            }

            public int getBeginStationID() {
                return BeginStationID;
            }

            public int getEndStationID() {
                return EndStationID;
            }

            public int getWayLineID() {
                return WayLineID;
            }

            public int getVehicleID() {
                return VehicleID;
            }

            /**
             * Returns the double as stored, with no rounding; a record never given a value returns
             * 0.0.
             */
            public double getStandardAging() {
                return StandardAging;
            }

            public String getWillOutboundDateTime() {
                return WillOutboundDateTime;
            }

            public String getOutboundDateTime() {
                return OutboundDateTime;
            }

            public String getWillInboundDateTime() {
                return WillInboundDateTime;
            }

            public String getInboundDateTime() {
                return InboundDateTime;
            }

            public Object getUnloadCompleteDateTime() {
                return UnloadCompleteDateTime;
            }

            public int getSupplierID() {
                return SupplierID;
            }

            public int getSupplierTypeID() {
                return SupplierTypeID;
            }

            public int getBeginAddressID() {
                return BeginAddressID;
            }

            public int getEndAddressID() {
                return EndAddressID;
            }

            public String getBeginAddressPhone() {
                return BeginAddressPhone;
            }

            public String getEndAddressPhone() {
                return EndAddressPhone;
            }

            public Object getDriverID() {
                return DriverID;
            }

            public Object getDriverBID() {
                return DriverBID;
            }

            public Object getDriverCID() {
                return DriverCID;
            }

            /**
             * The doubled Is prefix follows from the field name IsSeal.
             */
            public boolean isIsSeal() {
                return IsSeal;
            }

            public int getSealRecordID() {
                return SealRecordID;
            }

            /**
             * Status of this shift record, distinct from the outer CarOutCompleteModel Status with
             * the same name.
             */
            public int getStatus() {
                return Status;
            }

            public int getDataStatus() {
                return DataStatus;
            }

            public int getOutEmployeeID() {
                return OutEmployeeID;
            }

            /**
             * Returns the creation time text exactly as set, or null if it was never set.
             */
            public String getCreateDateTime() {
                return CreateDateTime;
            }
        }
    }
}
