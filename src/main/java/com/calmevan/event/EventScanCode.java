/*
 * Carries one scanned code string in a public mutable field.
 */
package com.calmevan.event;

/**
 * 标识扫描的Event
 */

public class EventScanCode {

    public String code;
}
