/*
 * Contract for reading a user's approval messages one page at a time, newest first.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.domain.Approval;

import java.util.List;

public interface ApprovalService {

    /**
     * 用户的审批消息，最新的在前，分页
     */
    List<Approval> getApprovals(Integer userId, Integer pageNum, Integer pageSize);
}
