/*
 * Checks LicenceUtils.getCarLicence: the two leading digits turn into a region character, a
 * three-character code gives "", and prefix 99 leaves just the remaining characters.
 */
package com.calmevan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LicenceUtilsTest {

    @Test
    public void regionCodeBecomesItsCharacter() {
        assertEquals("京12345", LicenceUtils.getCarLicence("0112345"));
        assertEquals("川A8888", LicenceUtils.getCarLicence("33A8888"));
    }

    @Test
    public void shortBarcodeGivesNothingAndUnknownRegionKeepsTheRest() {
        assertEquals("", LicenceUtils.getCarLicence("011"));
        assertEquals("12345", LicenceUtils.getCarLicence("9912345"));
    }
}
