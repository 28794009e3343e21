/*
 * Counts black-list rows that match a BlackListExample, as a long.
 */
package com.zensalor.iphone.microfinance.service.mapper;

import com.zensalor.iphone.microfinance.service.domain.BlackListExample;

public interface BlackListMapper {
    long countByExample(BlackListExample example);
}
