/*
 * Holds one vehicle record from the server's lookup and check-in replies: plate, load state, start
 * and end stations, outbound time, destination coordinates and an id. It uses plain getters and
 * setters and adds these fields to what BaseInfo carries.
 */
package com.calmevan.ui.carManager;

import com.calmevan.data.backData.BaseInfo;

public class CarCardBean  extends BaseInfo{

    private String NO;
    private String CapacityName;
    private String StartStation;
    private String EndStation;
    private String OutboundDateTime;
    /**
     * Coordinate pair as "a,b" text. CarCardActivity splits it on the comma, and uses a city check
     * instead when it is null, empty or "null".
     */
    private String Coordinate;

    public String getNO() {
        return NO;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public String getCapacityName() {
        return CapacityName;
    }

    public void setCapacityName(String CapacityName) {
        this.CapacityName = CapacityName;
    }

    public String getStartStation() {
        return StartStation;
    }

    public void setStartStation(String StartStation) {
        this.StartStation = StartStation;
    }

    public String getEndStation() {
        return EndStation;
    }

    public void setEndStation(String EndStation) {
        this.EndStation = EndStation;
    }

    public String getOutboundDateTime() {
        return OutboundDateTime;
    }

    public void setOutboundDateTime(String OutboundDateTime) {
        this.OutboundDateTime = OutboundDateTime;
    }

    public String getCoordinate(){
        return Coordinate;
    }
    public void setCoordinate(String Coordinate){
        this.Coordinate = Coordinate;
    }

    /**
     * CarCardActivity reads 0 as no record loaded and refuses check-in for it.
     */
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Override
    public String toString() {
        // Lists every field. CarCardActivity writes this string to the log after a check-in.
        return "CarCardBean{" +
                "NO='" + NO + '\'' +
                ", CapacityName='" + CapacityName + '\'' +
                ", StartStation='" + StartStation + '\'' +
                ", EndStation='" + EndStation + '\'' +
                ", OutboundDateTime='" + OutboundDateTime + '\'' +
                ", Coordinate='"+Coordinate + '\'' +
                ", ID=" + ID +
                '}';
    }
}
