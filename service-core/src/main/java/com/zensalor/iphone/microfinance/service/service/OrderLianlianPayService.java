package com.zensalor.iphone.microfinance.service.service;

import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPay;

import java.util.List;

public interface OrderLianlianPayService {

    /**
     * 创建一个连连支付订单
     * @param loanId
     * @param customerId
     * @param orderNo
     * @param subject
     * @param body
     * @param money
     * @param payerName
     * @param payerAccount
     * @return
     */
    public boolean createOrder(Integer loanId ,Integer customerId,String orderNo,String subject , String body , double money,String payerName,String payerAccount);

    /**
     * Records the channel result for an order: transaction number, status, signature and notify
     * id.
     */
    public boolean updateOrder(String orderNo,String transNo ,String status ,String sign ,String notifyId,String remark);

    /**
     * Notification update, carrying the payer account but no signature.
     */
    public boolean updateOrderNotice(String orderNo,String transNo ,String status ,String payerAccount ,String remark);

    /**
     * Looks up an order by its order number.
     */
    public OrderLianlianPay getOrder(String orderNo);

    /**
     * 根据借款id得到关联的支付对账信息
     * @param loanId
     * @return
     */
    public OrderLianlianPay getOrderByLoanId(Integer loanId);

    /**
     * Orders still awaiting reconciliation.
     */
    List<OrderLianlianPay> getOrderLianlianPayOfNoReconciliation();
}
