package com.app.autocallrecorder.model;

import java.io.Serializable;

public class CallRecord implements Serializable {

    public String name;
    public String phoneNumber;

    public transient boolean selected;

    /** Hashes the number in the form equals compares, so equal records hash alike. */
    @Override
    public int hashCode() {
        return lastTen(phoneNumber).hashCode();
    }

    /**
     * Two records are equal when their numbers match after removing spaces and keeping at most the
     * last 10 digits, so "+91 98765 43210" equals "9876543210".
     */
    @Override
    public boolean equals(Object obj) {
        return lastTen(phoneNumber).equals(lastTen(((CallRecord) obj).phoneNumber));
    }

    private static String lastTen(String num) {
        num=num.replace(" ","");
        return num.length()>10?num.substring(num.length()-10):num;
    }
}
