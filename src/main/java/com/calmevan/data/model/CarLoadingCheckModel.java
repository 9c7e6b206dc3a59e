/*
 * Models a loading check response as nested layers: the outer Status and Message wrap a DataEntity
 * with its own success flag and message, which holds a list of ResultListEntity entries with shift
 * number, plate and employee name, each carrying a list of ListWaybillDetail entries for its
 * waybills. Every field is private behind a plain getter and setter and stays null or zero until
 * set. The waybill layer repeats the fields of CarLoadCheckEntity.
 */
package com.calmevan.data.model;

import java.util.List;

public class CarLoadingCheckModel {

    /**
     * Null until setData runs, so callers must check it before reading the inner result.
     */
    private DataEntity Data;
    private int Status;
    /**
     * Separate from the Message inside DataEntity; the two can carry different text.
     */
    private String Message;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public static class DataEntity {

        private boolean IsSuccess;
        private String Message;
        /**
         * Null until set, which is distinct from an empty list of results.
         */
        private List<ResultListEntity> ResultList;

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setResultList(List<ResultListEntity> ResultList) {
            this.ResultList = ResultList;
        }

        /**
         * Named isIsSuccess because the field itself is IsSuccess; Java bean introspection sees
         * the property as isSuccess.
         */
        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public List<ResultListEntity> getResultList() {
            return ResultList;
        }

        /**
         * Static nested, so it can be created without a DataEntity instance.
         */
        public static class ResultListEntity {

            private int ShiftId;
            private String ShiftNO;
            private String LicensePlate;
            private String OutEmployeeName;

            public void setShiftId(int shiftId) {
                ShiftId = shiftId;
            }

            public void setShiftNO(String shiftNO) {
                ShiftNO = shiftNO;
            }

            public void setLicensePlate(String licensePlate) {
                LicensePlate = licensePlate;
            }

            public void setOutEmployeeName(String outEmployeeName) {
                OutEmployeeName = outEmployeeName;
            }

            public void setListWaybillDetail(List<ListWaybillDetail> listWaybillDetail) {
                ListWaybillDetail = listWaybillDetail;
            }

            public int getShiftId() {
                return ShiftId;
            }

            public String getShiftNO() {
                return ShiftNO;
            }

            public String getLicensePlate() {
                return LicensePlate;
            }

            public String getOutEmployeeName() {
                return OutEmployeeName;
            }

            public List<ListWaybillDetail> getListWaybillDetail() {
                return ListWaybillDetail;
            }

            /**
             * The field shares its name with the inner class: in expressions such as the setter's
             * assignment the name means the field, and in type positions it means the class.
             */
            private List<ListWaybillDetail> ListWaybillDetail;

            /**
             * Not static, unlike the classes above, so each instance belongs to an enclosing
             * ResultListEntity and direct creation needs one, as in result.new
             * ListWaybillDetail().
             */
            public class ListWaybillDetail {
                private int WaybillId;
                private int PackageCount;
                private int LoadCount;
                /**
                 * Stored as set; not derived from LoadCount and PackageCount.
                 */
                private double LoadPercentage;
                /**
                 * These lists stay null until their setters run.
                 */
                private List<Integer> InWareHouseGoodIndex;
                private List<Integer> InOtherShiftGoodIndex;
                private List<Integer> InOtherStationGoodIndex;

                public int getWaybillId() {
                    return WaybillId;
                }

                public void setWaybillId(int WaybillId) {
                    this.WaybillId = WaybillId;
                }

                public int getPackageCount() {
                    return PackageCount;
                }

                public void setPackageCount(int PackageCount) {
                    this.PackageCount = PackageCount;
                }

                public int getLoadCount() {
                    return LoadCount;
                }

                public void setLoadCount(int LoadCount) {
                    this.LoadCount = LoadCount;
                }

                public double getLoadPercentage() {
                    return LoadPercentage;
                }

                public void setLoadPercentage(double LoadPercentage) {
                    this.LoadPercentage = LoadPercentage;
                }

                public List<Integer> getInWareHouseGoodIndex() {
                    return InWareHouseGoodIndex;
                }

                public void setInWareHouseGoodIndex(List<Integer> InWareHouseGoodIndex) {
                    this.InWareHouseGoodIndex = InWareHouseGoodIndex;
                }

                public List<Integer> getInOtherShiftGoodIndex() {
                    return InOtherShiftGoodIndex;
                }

                public void setInOtherShiftGoodIndex(List<Integer> InOtherShiftGoodIndex) {
                    this.InOtherShiftGoodIndex = InOtherShiftGoodIndex;
                }

                public List<Integer> getInOtherStationGoodIndex() {
                    return InOtherStationGoodIndex;
                }

                public void setInOtherStationGoodIndex(List<Integer> InOtherStationGoodIndex) {
                    this.InOtherStationGoodIndex = InOtherStationGoodIndex;
                }
            }
        }

    }
}
