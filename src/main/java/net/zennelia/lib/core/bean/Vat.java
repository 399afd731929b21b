/*
 * Immutable pair: both numbers are fixed in the constructor and have no setters. Serializable lets
 * the pair pass through Java serialization.
 */
package net.zennelia.lib.core.bean;

import java.io.Serializable;

/**
 * A company's EU VAT number and its national tax number; either may be "".
 */
public class Vat implements Serializable {
    private final String vatNo;
    private final String taxNo;

    public Vat(String vatNo, String taxNo) {
        this.vatNo = vatNo;
        this.taxNo = taxNo;
    }

    public String getVatNo() {
        return vatNo;
    }

    public String getTaxNo() {
        return taxNo;
    }
}
