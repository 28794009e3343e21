/*
 * Returns a page of a customer's approval messages by arming PageHelper and then running the
 * mapper query, which PageHelper limits to the requested page.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.Approval;
import com.zensalor.iphone.microfinance.api.mapper.ApprovalMapper;
import com.zensalor.iphone.microfinance.api.service.ApprovalService;
import com.github.pagehelper.PageHelper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovalServiceImpl implements ApprovalService {

    @Autowired
    ApprovalMapper approvalMapper;

    @Override
    public List<Approval> getApprovals(Integer userId, Integer pageNum, Integer pageSize) {
        // startPage binds to the current thread and applies to the very next mapper query, so
        // nothing may run between these two lines. Page numbers start at 1: with three messages
        // and size 2, page 1 holds two and page 2 holds one.
        PageHelper.startPage(pageNum, pageSize);
        return approvalMapper.selectByCustomerId(userId);
    }
}
