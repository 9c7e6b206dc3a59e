/*
 * The outer type holds no data and only namespaces PhoneBeanItem, which carries one contact's
 * mobile and landline numbers as plain strings with getters and setters.
 */
package com.calmevan.data.backData;

/**
 * 按收件人姓名查到的电话号码 (GetConsigneeList)
 */
public class PhoneBean {

    public static class PhoneBeanItem {
        private String Mobilephone;
        private String Telephone;

        public String getMobilephone() {
            return Mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            Mobilephone = mobilephone;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String telephone) {
            Telephone = telephone;
        }
    }
}
