package com.app.autocallrecorder.model;

import java.io.Serializable;

public class CallRecord implements Serializable {

    public String name;
    public String phoneNumber;

    public transient boolean selected;

    /** Hashes the number in the form equals compares, so equal records hash alike. */
    @Override
    public int hashCode() {
        String num=phoneNumber.replace(" ","");
        return (num.length()>10?num.substring(num.length()-10):num).hashCode();
    }

    /**
     * Two records are equal when their numbers match after removing spaces and keeping at most the
     * last 10 digits, so "+91 98765 43210" equals "9876543210".
     */
    @Override
    public boolean equals(Object obj) {
        String num1=phoneNumber;
        String num2=((CallRecord) obj).phoneNumber;
        num1=num1.replace(" ","");
        num2=num2.replace(" ","");

        num1=num1.length()>10?num1.substring(num1.length()-10):num1;
        num2=num2.length()>10?num2.substring(num2.length()-10):num2;
        return num1.equals(num2);
    }
}
