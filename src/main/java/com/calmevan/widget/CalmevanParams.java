/*
 * HashMap subclass whose put simply forwards to HashMap, so it behaves as a plain raw map.
 */
package com.calmevan.widget;

import java.util.HashMap;

public class CalmevanParams extends HashMap {
    public CalmevanParams() {
        super();
    }
    @Override
    public Object put(Object key, Object value) {
        return super.put(key, value);
    }



}
