/*
 * Wraps a single verification string in a serializable bean; the value stays null until setVerifiy
 * is called.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import java.io.Serializable;

public class VerifiyResponse implements Serializable {
    private String verifiy;

    public String getVerifiy() {
        return verifiy;
    }

    public void setVerifiy(String verifiy) {
        this.verifiy = verifiy;
    }
}
