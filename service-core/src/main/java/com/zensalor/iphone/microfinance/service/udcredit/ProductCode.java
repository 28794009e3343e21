package com.zensalor.iphone.microfinance.service.udcredit;

/**
 * 商品代码
 */
public interface ProductCode {

    //实名验证
    String REALNAME_VERIFIY = "O1001S0201";

    //银行卡三要素验证
    String BANK_VERIFIY_OF_THREE = "O1001S0302";

    //银行卡四要素验证
    String BANK_VERIFIY_OF_FOUR = "O1001S0401";

    //手机号三要素验证
    String MOBILE_VERIFIY = "O1001J0301";

}
