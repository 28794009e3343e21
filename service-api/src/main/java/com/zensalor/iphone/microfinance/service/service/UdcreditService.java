/*
 * Declares the contract for three independent operations: checking an identity card request,
 * checking a bank card request, and looking up an order by its number. Each check returns its own
 * typed response.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardResponse;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardResponse;

public interface UdcreditService {

    IDCardResponse idCardVerify(IDCardRequest idCardRequest);

    BankCardResponse bankCardVerify(BankCardRequest request);

    /**
     * Returns a plain String rather than a typed response.
     */
    String getOrderQuery(String orderNo);
}
