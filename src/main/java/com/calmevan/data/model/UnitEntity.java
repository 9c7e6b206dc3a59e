/*
 * Reply wrapper whose only content is a list of UnitModel entries.
 */
package com.calmevan.data.model;

import java.util.List;

/**
 * GetBdeptInfo 返回的单位列表
 */
public class UnitEntity {

    private List<UnitModel> Data;

    public List<UnitModel> getData() {
        return Data;
    }
}
