/*
 * Loads all Approval rows of one customer; MyBatis returns an empty list, not null, when there are
 * none.
 */
package com.zensalor.iphone.microfinance.api.mapper;

import com.zensalor.iphone.microfinance.api.domain.Approval;

import java.util.List;

public interface ApprovalMapper {

    List<Approval> selectByCustomerId(Integer customerId);
}
