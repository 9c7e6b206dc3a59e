/*
 * Converts a code string into text by replacing its leading two-digit code with one Chinese
 * character and keeping the rest unchanged. getCarLicence checks the length and splits the string,
 * and getLincence does the lookup through a switch over the codes 01 to 33.
 */
package com.calmevan.utils;

public class LicenceUtils {

    /**
     * Returns "" for inputs shorter than four characters, and a null input throws
     * NullPointerException at length(). Otherwise, for "18A123" the prefix "18" becomes 鲁 and the
     * result is 鲁A123.
     */
    public static String getCarLicence(String mBarcode) {

        if (mBarcode.length()<4)
            return "";

        // An unrecognised prefix such as "99" maps to "", so the code is dropped and only the
        // remainder, e.g. "A123", is returned.
        return getLincence(mBarcode.substring(0,2))+mBarcode.substring(2,mBarcode.length());
    }

    /**
     * Matches the exact two-character string, so "1" or " 1" does not hit case "01". Any unmatched
     * value, including codes above 33, yields the initial empty string.
     */
    private static String getLincence(String s) {
        String licence="";
        switch (s){
            case "01":
                licence = "京";
                break;
            case "02":
                licence = "津";
                break;
            case "03":
                licence = "沪";
                break;
            case "04":
                licence = "渝";
                break;
            case "05":
                licence = "蒙";
                break;
            case "06":
                licence = "新";
                break;
            case "07":
                licence = "藏";
                break;
            case "08":
                licence = "宁";
                break;
            case "09":
                licence = "桂";
                break;
            case "10":
                licence = "港";
                break;
            case "11":
                licence = "澳";
                break;
            case "12":
                licence = "黑";
                break;
            case "13":
                licence = "吉";
                break;
            case "14":
                licence = "辽";
                break;
            case "15":
                licence = "晋";
                break;
            case "16":
                licence = "冀";
                break;
            case "17":
                licence = "青";
                break;
            case "18":
                licence = "鲁";
                break;
            case "19":
                licence = "豫";
                break;
            case "20":
                licence = "苏";
                break;
            case "21":
                licence = "皖";
                break;
            case "22":
                licence = "浙";
                break;
            case "23":
                licence = "闽";
                break;
            case "24":
                licence = "赣";
                break;
            case "25":
                licence = "湘";
                break;
            case "26":
                licence = "鄂";
                break;
            case "27":
                licence = "粤";
                break;
            case "28":
                licence = "琼";
                break;
            case "29":
                licence = "甘";
                break;
            case "30":
                licence = "陕";
                break;
            case "31":
                licence = "黔";
                break;
            case "32":
                licence = "云";
                break;
            case "33":
                licence = "川";
                break;
            // Reaching here leaves licence as "", which getCarLicence concatenates without error.
            default:
                break;
        }

        return licence;
    }
}
