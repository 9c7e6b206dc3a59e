/*
 * Response for one fixed-asset lookup: a Status code, a Message and a single DataBean describing
 * the asset. DataBean mixes fields named after the keys in the sample response above with two
 * boolean flags, isRightDept and isNotAsset, that the sample does not contain and that stay false
 * until a setter changes them. Nothing is validated or converted, and every value is stored as
 * given.
 */
package com.calmevan.data.backData;

/**
 * Status : 1
 * Message : ErrorMessage
 * Data : {"OAName":"OAName","Brand":"Brand","Model":"Model","Name":"Name","ID":0,"Code":"长期支持","CategoryID":10291,
 * "SubsidiaryProducts":"SubsidiaryProducts","State":2,"Warranties":"1年","Address":"Address","DeptID":0,
 * "LastUpdateUserNO":"LastUpdateUserNO","LastUpdateTime":"2017-03-08T15:50:51.716Z","Description":"电池","SN":"SN"}
 */

public class GetAssetCheckInfo {
    private int Status;
    private String Message;
    /**
     * A single object rather than a list; it is null until set, so callers must check it before
     * reading asset fields.
     */
    private DataBean Data;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * OAName : OAName
         * Brand : Brand
         * Model : Model
         * Name : Name
         * ID : 0
         * Code : 长期支持
         * CategoryID : 10291
         * SubsidiaryProducts : SubsidiaryProducts
         * State : 2
         * Warranties : 1年
         * Address : Address
         * DeptID : 0
         * LastUpdateUserNO : LastUpdateUserNO
         * LastUpdateTime : 2017-03-08T15:50:51.716Z
         * Description : 电池
         * SN : SN
         */

        private String OAName;
        private String Brand;
        private String Model;
        private String Name;
        /**
         * ID and DeptID are ints, so an unset value reads as 0, the same as the sample's explicit
         * 0.
         */
        private int ID;
        /**
         * Code, Address and SN are typed Object, so they can hold any value, including null;
         * readers must check the type before casting.
         */
        private Object Code;
        /**
         * CategoryID is a bare int with no lookup here; the sample value is only an example.
         */
        private int CategoryID;
        private String SubsidiaryProducts;
        /**
         * State is a numeric code whose meanings are defined outside this class; it reads as 0
         * when unset.
         */
        private int State;
        private String Warranties;
        private Object Address;
        private int DeptID;
        private String LastUpdateUserNO;
        /**
         * Kept as the raw timestamp string, like the ISO form in the sample, with no parsing into
         * a date.
         */
        private String LastUpdateTime;
        private String Description;
        private Object SN;
        private boolean isRightDept;
        private boolean isNotAsset;

        /**
         * Boolean accessors follow the is/set pattern, so the bean property names are notAsset and
         * rightDept rather than the field names.
         */
        public boolean isNotAsset() {
            return isNotAsset;
        }

        public void setNotAsset(boolean notAsset) {
            isNotAsset = notAsset;
        }

        public boolean isRightDept() {
            return isRightDept;
        }

        public void setRightDept(boolean rightDept) {
            isRightDept = rightDept;
        }

        public String getOAName() {
            return OAName;
        }

        public void setOAName(String OAName) {
            this.OAName = OAName;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public String getModel() {
            return Model;
        }

        public void setModel(String Model) {
            this.Model = Model;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        /**
         * Returns Object to match the field, so a caller needing text must convert it, while
         * setCode accepts only a String.
         */
        public Object getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public int getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(int CategoryID) {
            this.CategoryID = CategoryID;
        }

        public String getSubsidiaryProducts() {
            return SubsidiaryProducts;
        }

        public void setSubsidiaryProducts(String SubsidiaryProducts) {
            this.SubsidiaryProducts = SubsidiaryProducts;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getWarranties() {
            return Warranties;
        }

        public void setWarranties(String Warranties) {
            this.Warranties = Warranties;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public int getDeptID() {
            return DeptID;
        }

        public void setDeptID(int DeptID) {
            this.DeptID = DeptID;
        }

        public String getLastUpdateUserNO() {
            return LastUpdateUserNO;
        }

        public void setLastUpdateUserNO(String LastUpdateUserNO) {
            this.LastUpdateUserNO = LastUpdateUserNO;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        /**
         * SN is both set and returned as Object, so no string form is enforced.
         */
        public Object getSN() {
            return SN;
        }

        public void setSN(Object SN) {
            this.SN = SN;
        }
    }
}
