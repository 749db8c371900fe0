/*
 * Serializable holder of two texts, name and cardname, with no checks or defaults, so both stay
 * null until set.
 */
package com.taldevex.model.FreshModel;

import java.io.Serializable;

public class BankAccount implements Serializable {
    private String name;
    private String cardname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }
}
