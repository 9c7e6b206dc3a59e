/*
 * Holds a response with Status, Message and a list of cars, each with driver name, driver
 * telephone typed as Object, ID and plate.
 */
package com.calmevan.data.model;

import java.util.List;

public class CarInfoModel {

    public int Status;
    public String Message;
    public List<DataEntity> Data;

    public static class DataEntity {

        public String DirverName;
        public Object DirverTel;
        public int ID;
        public String LicensePlate;
    }
}
