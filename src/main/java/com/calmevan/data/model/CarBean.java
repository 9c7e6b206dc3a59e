/*
 * Serializable car record holding an ID and a NO, both as strings, with plain getters and setters.
 */
package com.calmevan.data.model;

import java.io.Serializable;

/*
 *  车辆信息
 *
 */
public class CarBean implements Serializable {
    private String ID;
    private String NO;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNO() {
        return NO;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }
}
