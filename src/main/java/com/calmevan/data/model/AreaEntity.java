/*
 * Plain public-field area record with the same fields as AreaModel.DataEntity except its three
 * date fields, and no table mapping.
 */
package com.calmevan.data.model;

public class AreaEntity {
    public int ID;
    public String Name;
    public String PurposeName;
    public String FullName;
    public int ParentID;
    public String LevelPath;
    public int PostCode;
    public int AreaTypeID;
    public boolean IsDeleted;
    public int Ids;
}
