/*
 * Declares one no-argument operation whose result comes wrapped in the shared Response type.
 */
package com.zensalor.iphone.microfinance.api.manage;

import com.zensalor.iphone.microfinance.api.domain.Response;

public interface WaterManage {

    Response water();
}
