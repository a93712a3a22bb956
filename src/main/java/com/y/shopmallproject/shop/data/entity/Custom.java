/*
 * Wraps the contact object of the customer-service response: company name, contact mobile number
 * and QR-code image URL, all plain strings.
 */
package com.y.shopmallproject.shop.data.entity;

/**
 * Customer-service contact from api/open/contact.
 */
public class Custom {

    /**
     * Null when the response has no contact object, so getContact's result needs a null check
     * before use.
     */
    private ContactBean contact;

    public ContactBean getContact() {
        return contact;
    }

    public static class ContactBean {
        private String company;
        private String custom_mobile;
        /** Absolute image URL of the QR code. */
        private String custom_qrcode;

        public String getCompany() {
            return company;
        }

        public String getCustom_mobile() {
            return custom_mobile;
        }

        public String getCustom_qrcode() {
            return custom_qrcode;
        }
    }
}
