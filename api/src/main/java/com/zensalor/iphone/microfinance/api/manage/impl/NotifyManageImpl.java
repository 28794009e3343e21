/*
 * Handles payment-gateway callbacks for loan repayments made through Lianlian Pay and Alipay,
 * Alipay authorization notifications, and ID-card verification, which is passed straight to
 * NotifyService. Each repayment callback finds the local order by the gateway's order number and
 * stops if the order is unknown or already holds a result. Otherwise it stores the callback with
 * updateOrder and moves the loan to a success, renew or failure status through LoanService. A
 * finally block runs its side effects only when updateOrder reported success: it raises the
 * customer's loan counters when the payment succeeded, and it writes a receive record for both
 * successful and failed payments.
 */
package com.zensalor.iphone.microfinance.api.manage.impl;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.api.domain.OrderAlipayRepayment;
import com.zensalor.iphone.microfinance.api.domain.OrderLianlianRepayment;
import com.zensalor.iphone.microfinance.api.enums.LoanStatus;
import com.zensalor.iphone.microfinance.api.enums.RepaymentPayType;
import com.zensalor.iphone.microfinance.api.enums.RepaymentType;
import com.zensalor.iphone.microfinance.api.manage.NotifyManage;
import com.zensalor.iphone.microfinance.api.moxie.ExAlipayService;
import com.zensalor.iphone.microfinance.api.service.AlipayAuthService;
import com.zensalor.iphone.microfinance.api.service.CustomerService;
import com.zensalor.iphone.microfinance.api.service.LoanService;
import com.zensalor.iphone.microfinance.api.service.OrderAlipayRepaymentService;
import com.zensalor.iphone.microfinance.api.service.OrderLianlianRepaymentService;
import com.zensalor.iphone.microfinance.api.service.ReceiveService;
import com.zensalor.iphone.microfinance.api.service.external.NotifyService;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class NotifyManageImpl implements NotifyManage {

    private static Logger logger = LoggerFactory.getLogger(NotifyManageImpl.class);

    @Autowired
    NotifyService notifyService;

    @Autowired
    OrderLianlianRepaymentService orderLianlianRepaymentService;

    @Autowired
    OrderAlipayRepaymentService orderAlipayRepaymentService;

    @Autowired
    LoanService loanService;

    @Autowired
    AlipayAuthService alipayAuthService;

    @Autowired
    ExAlipayService exAlipayService;

    @Autowired
    ReceiveService receiveService;

    @Autowired
    CustomerService customerService;

    @Override
    public IDCardResponse idCardVerify(IDCardRequest idCardRequest) {
        return notifyService.idCardVerify(idCardRequest);
    }

    @Override
    public boolean notifyLianPayRepayment(JSONObject jsonObject) {
        // The local order is looked up by the no_order field of the callback body.
        String orderNo = jsonObject.getString("no_order");
        // Default status, replaced only for REPAYMENT or RENEW order types; any other type keeps
        // REPAYMENT_FAILURE even after a successful payment.
        LoanStatus loanStatus = LoanStatus.REPAYMENT_FAILURE;

        OrderLianlianRepayment orderLianlianRepayment = orderLianlianRepaymentService.getOrder(orderNo);

        // A non-empty resultPay means an earlier callback already stored its result, so repeats
        // return false here and change nothing.
        if (orderLianlianRepayment == null || !StringUtils.isEmpty(orderLianlianRepayment.getResultPay())) {
            logger.info(String.format("订单不存在或重复回调: %s", orderNo));
            return false;
        }

        RepaymentType repaymentType = RepaymentType.getRepayment(orderLianlianRepayment.getType());

        // Starts false so that if updateOrder throws, the finally block skips the counters and the
        // receive record.
        boolean status = false;
        String resultPay = jsonObject.getString("result_pay");
        boolean isSuccess = "SUCCESS".equals(resultPay);

        try {

            // The result of updateOrder gates both the loan status change below and every side
            // effect in the finally block.
            status = orderLianlianRepaymentService.updateOrder(orderLianlianRepayment.getId(),jsonObject);
            // A failed payment, or an order update that did not apply, returns true without
            // touching the loan; if the update applied, finally still records a receive with flag
            // 0.
            if (!isSuccess || !status) {
                logger.info(String.format("还款失败 ，%s" , resultPay));
                return true;
            }

            if (RepaymentType.REPAYMENT == repaymentType) {
                loanStatus = LoanStatus.REPAYMENT_SUCESS;
            } else if (RepaymentType.RENEW == repaymentType) {

                loanStatus = LoanStatus.RENEW;
                // renewLoan runs before repaymentStatus, so a renewal ends with the loan in status
                // RENEW.
                loanService.renewLoan(orderLianlianRepayment.getCustomerId(), orderLianlianRepayment.getLoanId());
            }

            // The loan status result becomes the method's result; finally still runs if this
            // throws, because status is already true.
            return loanService.repaymentStatus(orderLianlianRepayment.getLoanId(), loanStatus);
        } finally {

            // 订单未更新（如重复回调）时不计次数、不记收款
            if (status) {
                // Loan-use and loan-times counters change only for successful payments, never for
                // failed ones.
                if (isSuccess) {
                    customerService.updateCustomerLoanUse(orderLianlianRepayment.getCustomerId());
                    customerService.updateCustomerLoanTimes(orderLianlianRepayment.getCustomerId());
                }

                String businessNo = jsonObject.getString("oid_partner");
                String outOrderNo = jsonObject.getString("oid_paybill");
                // The flag is 1 for success and 0 for failure; oid_partner is stored as the
                // business number and oid_paybill as the external order number.
                receiveService.createReceive(orderLianlianRepayment.getLoanId(), isSuccess ? 1 : 0, "", repaymentType, RepaymentPayType.LIANLIANPAY, businessNo, outOrderNo);
            }
        }
    }

    @Override
    public boolean notifyAliPayRepayment(JSONObject jsonObject) {
        // Alipay identifies the local order by out_trade_no.
        String orderNo = jsonObject.getString("out_trade_no");
        logger.info(String.format("订单: %s", orderNo));

        OrderAlipayRepayment orderAlipayRepayment = orderAlipayRepaymentService.getOrder(orderNo);
        // A stored tradeStatus means an earlier callback was already recorded, so the method
        // returns false and changes nothing.
        if (orderAlipayRepayment == null || !StringUtils.isEmpty(orderAlipayRepayment.getTradeStatus())) {
            logger.info(String.format("订单不存在或重复回调: %s", orderNo));
            return false;
        }

        // An order whose status is already 1 is treated as handled; unlike the check above, this
        // path returns true.
        if (1 == orderAlipayRepayment.getStatus()) {
            logger.info(String.format("订单重复通知 ，%s" , orderAlipayRepayment.getId()));
            return true;
        }

        String tradeStatus = jsonObject.getString("trade_status");
        // Only TRADE_SUCCESS counts as paid; any other trade_status, including a missing one,
        // takes the failure path.
        boolean isSuccess = "TRADE_SUCCESS".equals(tradeStatus);

        RepaymentType repaymentType = RepaymentType.getRepayment(orderAlipayRepayment.getType());

        boolean status = false;
        try {

            status = orderAlipayRepaymentService.updateOrder(orderAlipayRepayment.getId(), jsonObject);
            // Same default as the Lianlian path: an order type that is neither REPAYMENT nor RENEW
            // leaves the failure status.
            LoanStatus loanStatus = LoanStatus.REPAYMENT_FAILURE;
            if (!isSuccess || !status) {
                logger.info(String.format("还款失败 ，%s" , tradeStatus));
                return true;
            }

            if (RepaymentType.REPAYMENT == repaymentType) {
                loanStatus = LoanStatus.REPAYMENT_SUCESS;
            } else if (RepaymentType.RENEW == repaymentType) {
                loanStatus = LoanStatus.RENEW;
                // Renewal happens before the status update, in the same order as the Lianlian
                // path.
                loanService.renewLoan(orderAlipayRepayment.getCustomerId(), orderAlipayRepayment.getLoanId());
            }

            return loanService.repaymentStatus(orderAlipayRepayment.getLoanId(), loanStatus);
        } finally {

            // 订单未更新（如重复回调）时不计次数、不记收款
            if (status) {
                if (isSuccess) {
                    customerService.updateCustomerLoanUse(orderAlipayRepayment.getCustomerId());
                    customerService.updateCustomerLoanTimes(orderAlipayRepayment.getCustomerId());
                }

                String tradeNo = jsonObject.getString("trade_no");
                String appId = jsonObject.getString("app_id");
                // For Alipay, app_id is stored as the business number and trade_no as the external
                // order number.
                receiveService.createReceive(orderAlipayRepayment.getLoanId(), isSuccess ? 1 : 0, "", repaymentType, RepaymentPayType.ALIPAY, appId, tradeNo);
            }
        }
    }

    @Override
    public boolean notifyAliAuth(String event, JSONObject jsonObject) {
        // Read outside the try so the finally block can pass it to analysisAlipay; fastjson's
        // getInteger yields null when the field is absent.
        Integer userId = jsonObject.getInteger("user_id");
        boolean auth = false;
        try{
            String result = jsonObject.getString("result");
            String account = jsonObject.getString("account");
            String message = jsonObject.getString("message");

            String taskId = jsonObject.getString("task_id");
            String mappingId = jsonObject.getString("mapping_id");
            // All callback fields and the event name go to updateAlipayAuth, and its result is
            // what the method returns.
            auth = alipayAuthService.updateAlipayAuth(userId, account,result, message, taskId, mappingId, event);
        }finally {
            // A report event triggers analysisAlipay even if updateAlipayAuth threw; in that case
            // the exception still propagates after the analysis runs.
            if("report".equals(event)){
                alipayAuthService.analysisAlipay(userId);
            }
        }

        return auth;
    }

}
