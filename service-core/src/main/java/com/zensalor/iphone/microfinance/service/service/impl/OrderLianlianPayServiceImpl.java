/*
 * Stores and queries the local records of gateway payout orders through OrderLianlianPayMapper.
 * createOrder inserts an order with status 0, updateOrder stores the gateway's immediate reply,
 * and updateOrderNotice settles the order by setting result_pay and status 1.
 * getOrderLianlianPayOfNoReconciliation returns rows whose result_pay is still null 30 minutes
 * after creation. Both update methods match by order number, so they change every row with that
 * number.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPay;
import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPayExample;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentConstant;
import com.zensalor.iphone.microfinance.service.mapper.OrderLianlianPayMapper;
import com.zensalor.iphone.microfinance.service.service.OrderLianlianPayService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderLianlianPayServiceImpl implements OrderLianlianPayService {
    @Autowired
    OrderLianlianPayMapper orderLianlianPayMapper;

    /**
     * Uses the selective insert, so fields left unset, such as result_pay, are not written.
     * Reconciliation finds the order only while result_pay is null. oidPartner is always
     * PaymentConstant.OID_PARTNER, not a caller value.
     */
    @Override
    public boolean createOrder(Integer userId, Integer loanId, String orderNo, String bankCardNumber, String bankCardName, double money,
                               String infoOrder, String memo) {
        OrderLianlianPay orderLianlianPay = new OrderLianlianPay();
        orderLianlianPay.setCustomerId(userId);
        orderLianlianPay.setOrderNo(orderNo);
        orderLianlianPay.setMoney(money);
        orderLianlianPay.setStatus(0);
        orderLianlianPay.setLoanId(loanId);
        orderLianlianPay.setBankCardName(bankCardName);
        orderLianlianPay.setBankCardNumber(bankCardNumber);
        orderLianlianPay.setOidPartner(PaymentConstant.OID_PARTNER);
        // Turns the affected-row count into success; exceptions thrown by the mapper reach the
        // caller.
        return orderLianlianPayMapper.insertSelective(orderLianlianPay) > 0;
    }

    /**
     * Stores the gateway's immediate reply without changing status. With the selective update, a
     * null argument such as confirmCode leaves the stored value unchanged instead of clearing it.
     */
    @Override
    public boolean updateOrder(String orderNo, String retCode, String retMsg, String oidPartner, String oidPaybill, String confirmCode) {
        OrderLianlianPay orderLianlianPay = new OrderLianlianPay();
        orderLianlianPay.setOidPartner(oidPartner);
        orderLianlianPay.setOidPaybill(oidPaybill);
        orderLianlianPay.setRetCode(retCode);
        orderLianlianPay.setRetMsg(retMsg);
        orderLianlianPay.setConfirmCode(confirmCode);
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        example.or().andOrderNoEqualTo(orderNo);
        return orderLianlianPayMapper.updateByExampleSelective(orderLianlianPay, example) > 0;
    }

    /**
     * Called by both the notice handler and reconciliation. A true return is what lets those
     * callers go on to update the release record.
     */
    @Override
    public boolean updateOrderNotice(String orderNo, String payResult, String oidPaybill, String settleDate, String infoOrder) {
        OrderLianlianPay orderLianlianPay = new OrderLianlianPay();
        orderLianlianPay.setOidPaybill(oidPaybill);
        orderLianlianPay.setSettleDate(settleDate);
        orderLianlianPay.setResultPay(payResult);
        orderLianlianPay.setInfoOrder(infoOrder);
        orderLianlianPay.setStatus(1);
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        example.or().andOrderNoEqualTo(orderNo);
        return orderLianlianPayMapper.updateByExampleSelective(orderLianlianPay, example) > 0;
    }

    /**
     * Returns the first matching row, or null when there is none. The example sets no ordering.
     */
    @Override
    public OrderLianlianPay getOrder(String orderNo) {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        example.or().andOrderNoEqualTo(orderNo);
        List<OrderLianlianPay> orderLianlianPays = orderLianlianPayMapper.selectByExample(example);
        if(CollectionUtils.isEmpty(orderLianlianPays)){
            return null;
        }
        return orderLianlianPays.get(0);
    }

    /**
     * LianlianPayServiceImpl treats a non-null result as proof that the loan already has a payout
     * order.
     */
    @Override
    public OrderLianlianPay getOrderByLoanId(Integer loanId) {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        example.or().andLoanIdEqualTo(loanId);
        List<OrderLianlianPay> orderLianlianPays = orderLianlianPayMapper.selectByExample(example);
        if(CollectionUtils.isEmpty(orderLianlianPays)){
            return null;
        }
        return orderLianlianPays.get(0);
    }

    @Override
    public List<OrderLianlianPay> getOrderLianlianPayOfNoReconciliation() {
        OrderLianlianPayExample example = new OrderLianlianPayExample();
        // The cutoff is now minus 30 minutes: at 12:40, only orders created before 12:10 that
        // still have no result_pay are returned.
        example.or().andResultPayIsNull().andGmtCreateLessThan(DateUtils.addMinutes(new Date(), -30));
        return orderLianlianPayMapper.selectByExample(example);
    }
}
