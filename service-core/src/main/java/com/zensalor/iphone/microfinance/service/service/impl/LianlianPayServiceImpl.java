/*
 * Drives loan payouts and builds repayment requests for the Lianlian payment gateway, keeping
 * local order and release records in step with the gateway. payment writes an order row and then,
 * on a background thread, calls the gateway and stores its reply. Codes in RET_CODES lead to
 * confirmationPayment, and other non-0000 codes lead to releaseFailure, which marks the loan and
 * its release record. Final results arrive later through notifyVerifiy, which checks the RSA
 * signature before updating the order, or through reconciliation, which queries the gateway for
 * orders still lacking a result. repayment only returns a signed request object and makes no
 * gateway call.
 */
package com.zensalor.iphone.microfinance.service.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.configuration.LianlianPayConfig;
import com.zensalor.iphone.microfinance.service.configuration.PaymentConfig;
import com.zensalor.iphone.microfinance.service.domain.Customer;
import com.zensalor.iphone.microfinance.service.domain.OrderLianlianPay;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.lianpay.BusinessNoticeBean;
import com.zensalor.iphone.microfinance.service.domain.lianpay.NotifyResponseBean;
import com.zensalor.iphone.microfinance.service.exception.MicrofinanceException;
import com.zensalor.iphone.microfinance.service.lianpay.LianLianPay;
import com.zensalor.iphone.microfinance.service.lianpay.bean.ConfirmPaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.PaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.bean.QueryPaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.enums.PaymentConstant;
import com.zensalor.iphone.microfinance.service.lianpay.util.SignUtil;
import com.zensalor.iphone.microfinance.service.service.CustomerService;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.zensalor.iphone.microfinance.service.service.LoanService;
import com.zensalor.iphone.microfinance.service.service.OrderLianlianPayService;
import com.zensalor.iphone.microfinance.service.service.ReleaseRecordService;
import com.zensalor.iphone.microfinance.service.util.Arith;
import com.zensalor.iphone.microfinance.service.util.CacheUtils;
import com.zensalor.iphone.microfinance.service.util.RandomUtil;
import com.google.common.collect.Lists;
import com.lianpay.api.util.TraderRSAUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;

@Service(version = "1.0.0")
public class LianlianPayServiceImpl implements LianLianPayService {
    private static Logger logger = LoggerFactory.getLogger(LianlianPayServiceImpl.class);
    @Autowired
    OrderLianlianPayService orderLianlianPayService;
    @Autowired
    ReleaseRecordService releaseRecordService;
    @Autowired
    CustomerService customerService;
    @Autowired
    LoanService loanService;
    @Autowired
    PaymentConfig paymentConfig;

    /**
     * Compared in repayment and payment against a fixed string; any other value makes both methods
     * use 0.01 instead of the requested amount.
     */
    @Value("${money.key}")
    String MONEY_KEY;

    /**
     * Gateway return codes that send the order to confirmationPayment instead of failing it;
     * payment logs these codes as a suspected duplicate order.
     */
    private static List<String> RET_CODES = Lists.newArrayList("4002", "4003", "4004");

    /**
     * 还款
     *
     * @param userId      用户ID
     * @param orderNo     订单号
     * @param acctName    持卡人
     * @param idNumber    身份证号
     * @param bankCardNo  银行卡号
     * @param money       金额
     */
    @Override
	public JSONObject repayment(final Integer userId,String orderNo,
			String acctName, final String idNumber, final String bankCardNo,
			double money) {
        if(!"65c701d97544f8cfc08f9193bfa6096d".equals(MONEY_KEY))
            money = 0.01;
        // With no customer for userId the method returns null and builds no request, so callers
        // must handle null.
        Customer customer= customerService.getCustomer(userId);
        if(customer!=null){
            // Risk data goes into risk_item as a nested JSON string. The registration time uses
            // the same yyyyMMddHHmmss format as dt_order.
            JSONObject riskObject=new JSONObject();
            riskObject.put("frms_ware_category","2010");
            riskObject.put("user_info_mercht_userno",String.valueOf(userId));
            riskObject.put("user_info_dt_register",DateFormatUtils.format(customer.getGmtCreate(),"yyyyMMddHHmmss"));
            riskObject.put("user_info_bind_phone",customer.getPhone());
            riskObject.put("user_info_full_name",customer.getName());
            riskObject.put("user_info_id_type","0");
            riskObject.put("user_info_id_no",customer.getIdCard());
            riskObject.put("user_info_identify_state","1");
            riskObject.put("user_info_identify_type","3");

            JSONObject jsonObject=new JSONObject();
            jsonObject.put("oid_partner",PaymentConstant.OID_PARTNER);
            jsonObject.put("sign_type","MD5");
            jsonObject.put("busi_partner",PaymentConstant.BUSI_PARTNER);
            jsonObject.put("no_order",orderNo);
            jsonObject.put("dt_order",DateFormatUtils.format(new Date(),"yyyyMMddHHmmss"));
            // Two decimals, no exponent: 0.01 gives "0.01" and 100.0 gives "100.00".
            jsonObject.put("money_order",BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            jsonObject.put("notify_url",PaymentConstant.NOTIFY_URL);
            jsonObject.put("risk_item",riskObject.toJSONString());
            // The signature is computed from the fields present at this point, so user_id,
            // id_type, id_no, acct_name and card_no, added afterwards, are not part of the signed
            // data. Adding a field above this line changes what is signed.
            String sign= SignUtil.genSign(jsonObject);
            jsonObject.put("sign",sign);
            jsonObject.put("user_id",String.valueOf(userId));
            jsonObject.put("id_type","0");
            jsonObject.put("id_no", idNumber);
            jsonObject.put("acct_name",acctName);
            jsonObject.put("card_no",bankCardNo);
            return jsonObject;
        }
        return null;
	}

    /**
     * 放款
     *
     * @param userId      用户ID
     * @param loanId      贷款ID
     * @param cardNo      银行卡号
     * @param acctName    持卡人
     * @param money       金额
     * @param infoOrder   描述
     * @param memo        描述
     */
    @Override
    public Result  payment(final Integer userId, final Integer loanId, final String cardNo, final String acctName,
                                 double money, final String infoOrder, final String memo) {
        // When CacheUtils reports the key payment-<loanId> as present, the call is treated as a
        // repeated request and returns SUCCESS without starting another payout.
        if(CacheUtils.containsAndSet("payment-" + loanId)){
            logger.info("LocalCache 重复请求放款 loanId:"+loanId);
            return Result.SUCCESS();
        }
        // A database-based guard: any existing order row for the loan also counts as a repeat, so
        // a loan that already has an order is not paid again even when the cache entry is gone.
        OrderLianlianPay orderLianlianPay=orderLianlianPayService.getOrderByLoanId(loanId);
        if(orderLianlianPay!=null){
            logger.info("OrderLianPay 重复请求放款 loanId:"+loanId);
            return Result.SUCCESS();
        }

        // The amount is fixed and rounded to two decimal places by Arith.round before the thread
        // starts. With any other MONEY_KEY it is 0.01.
        final double tmpMoney = Arith.round("65c701d97544f8cfc08f9193bfa6096d".equals(MONEY_KEY) ? money : 0.01, 2);
        // The gateway call runs on a new unpooled thread, so SUCCESS from this method only means
        // the payout was started. The real outcome is recorded later in the order row.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                logger.info(String.format("放款：userId:%s,loadId:%s,money:%s;infoOrder:%s,memo:%s",
                        userId, loanId, money, infoOrder, memo));
                PaymentResponseBean paymentResponseBean = null;
                String dtOrder = DateFormatUtils.format(new Date(), "yyyyMMddHHmmss");
                // The order number is PAY_, followed by the yyyyMMddHHmmss time and four random
                // characters from RandomUtil. The same time string is sent as dtOrder.
                String orderNo = "PAY_" + dtOrder + RandomUtil.randString(4);
                logger.info(String.format("放款生成订单号：%s", orderNo));
                try {
                    // The order row is inserted before the gateway call, so a payout interrupted
                    // after this point still leaves a row with no result, which reconciliation
                    // queries later. If the insert reports failure, no gateway call is made and
                    // paymentResponseBean stays null.
                    if(orderLianlianPayService.createOrder(userId, loanId, orderNo, cardNo, acctName, tmpMoney, infoOrder, memo)) {
                        String response = LianLianPay.payment(orderNo, dtOrder, acctName, cardNo, tmpMoney, memo, infoOrder);
                        paymentResponseBean = LianLianPay.checkSign(response);
                    }else{
                        logger.info("订单生成失败！");
                    }
                } catch(MicrofinanceException e){
                    logger.error("", e);
                    // A thrown MicrofinanceException becomes a synthetic reply carrying the
                    // exception code and message. The finally block then stores it and, unless
                    // that code is 0000 or in RET_CODES, fails the loan.
                    paymentResponseBean=new PaymentResponseBean();
                    paymentResponseBean.setRet_code(String.valueOf(e.getCode()));
                    paymentResponseBean.setRet_msg(e.getMessage());
                    paymentResponseBean.setOid_partner(PaymentConstant.OID_PARTNER);
                }finally {
                    // Runs on both the normal and the exception path. The reply is saved before it
                    // is acted on, so confirmation can later read the confirm code from the row.
                    if (paymentResponseBean != null) {
                        orderLianlianPayService.updateOrder(orderNo, paymentResponseBean.getRet_code(),paymentResponseBean.getRet_msg()
                                , paymentResponseBean.getOid_partner(),paymentResponseBean.getOid_paybill(), paymentResponseBean.getConfirm_code());
                        // Three outcomes. RET_CODES trigger a confirmation with the returned
                        // confirm code. 0000 only logs, leaving the final result to the notice or
                        // reconciliation. Any other code marks the loan and its release record as
                        // failed.
                        if (RET_CODES.contains(paymentResponseBean.getRet_code())) {
                            logger.info("payment 疑似重复订单");
                            confirmationPayment(loanId, orderNo, paymentResponseBean.getConfirm_code());
                        } else if ("0000".equals(paymentResponseBean.getRet_code())) {
                            logger.info("payment success");
                        } else {
                            logger.info("payment failure");
                            releaseFailure(loanId, paymentResponseBean.getRet_msg());
                        }
                    } else {
                        // Reached when createOrder returned false or checkSign returned null. No
                        // order or loan status is changed.
                        logger.info("payment null");
                    }
                }
            }
        });

        thread.start();
        return Result.SUCCESS();
    }

    /**
     * Retries the confirmation for a loan's order only when the stored return code is in
     * RET_CODES. With no order or any other code it does nothing and returns SUCCESS, and any
     * exception becomes Result.ERROR carrying its message.
     */
    @Override
    public Result confirmation(Integer loanId) {
        try {
            OrderLianlianPay orderLianlianPay = orderLianlianPayService.getOrderByLoanId(loanId);
            if(orderLianlianPay != null && RET_CODES.contains(orderLianlianPay.getRetCode())){
                confirmationPayment(loanId, orderLianlianPay.getOrderNo(), orderLianlianPay.getConfirmCode());
            }
        } catch (MicrofinanceException ex){
            logger.error("confirmation MicrofinanceException", ex);
            return Result.ERROR(ex.getMessage());
        } catch (Exception ex){
            logger.error("confirmation Exception", ex);
            return Result.ERROR(ex.getMessage());
        }
        return Result.SUCCESS();
    }

    /**
     * A 0000 reply only logs, any other reply code fails the loan through releaseFailure, and a
     * null reply changes nothing. Exceptions are not caught here: confirmation catches them, while
     * in payment they end the background thread.
     */
    private void confirmationPayment(Integer loanId, String orderNo, String confirmCode){
        ConfirmPaymentResponseBean confirmPaymentResponseBean = LianLianPay.confirmationPayment(orderNo, confirmCode);
        if(confirmPaymentResponseBean != null){
            if ("0000".equals(confirmPaymentResponseBean.getRet_code())) {
                logger.info("confirmation success");
            } else {
                logger.info("confirmation failure");
                releaseFailure(loanId, confirmPaymentResponseBean.getRet_msg());
            }
        }else{
            logger.info("confirmation null");
        }
    }

    /**
     * Handles the gateway's asynchronous result notice. The bean is turned into a JSONObject
     * through fastjson so that SignUtil.genSignData can build the signed text from its fields,
     * which is checked against the sign field with the online public key.
     */
    @Override
    public Result notifyVerifiy(BusinessNoticeBean businessNoticeBean) {
        NotifyResponseBean responseBean=new NotifyResponseBean();
        boolean signCheck = TraderRSAUtil.checksign(PaymentConstant.PUBLIC_KEY_ONLINE,
                SignUtil.genSignData(JSONObject.parseObject(JSONObject.toJSONString(businessNoticeBean))),
                businessNoticeBean.getSign());

        // A bad signature updates nothing and answers 9999. A good one answers 0000 even when no
        // order row matched.
        if(!signCheck) {
            logger.error("返回结果验签异常,可能数据被篡改");
            responseBean.setRet_code("9999");
            responseBean.setRet_msg("未知异常");
        }else {
            // The release record is updated only if an order row with that order number was
            // changed, so a notice for an unknown order number leaves release records untouched.
            if (orderLianlianPayService.updateOrderNotice(businessNoticeBean.getNo_order(), businessNoticeBean.getResult_pay(),
                    businessNoticeBean.getOid_paybill(), businessNoticeBean.getSettle_date(), businessNoticeBean.getInfo_order())) {
                releaseRecordService.updateReleaseRecord(businessNoticeBean.getNo_order(), businessNoticeBean.getResult_pay(),
                        businessNoticeBean.getInfo_order());
            }
            responseBean.setRet_code("0000");
            responseBean.setRet_msg("交易成功");
        }
        logger.info("收到通知响应："+ JSON.toJSONString(responseBean));
        // SUCCESS is returned in both branches; the outcome for the gateway is in the response
        // bean's ret_code.
        return Result.SUCCESS(responseBean);
    }

    /**
     * result_pay values that reconciliation does not store. Such an order keeps a null result_pay,
     * so the next run queries it again.
     */
    List<String> NOCHECKS_STATUS = Lists.newArrayList("APPLY", "CHECK", "PROCESSING");

    @Override
    public boolean reconciliation() {
        String key="reconciliation";
        // Blocks overlapping runs; 30*60 is the lifetime passed for the key. The early return sits
        // before the try, so a blocked call does not delete the key of the run in progress.
        if(CacheUtils.containsAndSet(key, 30*60)){
            logger.info("reconciliation ---- " + "重复对帐。。。 ");
            return false;
        }
        try {
            List<OrderLianlianPay> orderLianlianPays = orderLianlianPayService.getOrderLianlianPayOfNoReconciliation();
            if (!CollectionUtils.isEmpty(orderLianlianPays)) {
                for (OrderLianlianPay orderLianlianPay : orderLianlianPays) {
                    logger.info(String.format("Reconciliation oidPartner:%s;    orderNo:%s;  loanId:%s;  customerId:%s; ",
                            orderLianlianPay.getOidPartner(), orderLianlianPay.getOrderNo(), orderLianlianPay.getLoanId(), orderLianlianPay.getCustomerId()));
                    // Each order has its own try, so one failing query is logged and the loop goes
                    // on to the next order.
                    try {
                        // Keys are looked up by each order's own oidPartner. An order whose
                        // partner has no entry in PaymentConfig is skipped and stays pending.
                        LianlianPayConfig.LianlianPayMap lianlianPayMap = paymentConfig.getLianlianPayMap(orderLianlianPay.getOidPartner());
                        if (lianlianPayMap == null) {
                            logger.info(String.format("oidPartner:%s  not config", orderLianlianPay.getOidPartner()));
                            continue;
                        }
                        String orderNo = orderLianlianPay.getOrderNo();
                        QueryPaymentResponseBean queryPaymentResponseBean = LianLianPay.queryPaymentAndDealBusiness(
                                orderNo, lianlianPayMap.getOidPartner(), lianlianPayMap.getBusinessPrivateKey(), lianlianPayMap.getPublicKeyOnline());

                        // A null query result changes nothing, so the order is retried on the next
                        // run.
                        if (queryPaymentResponseBean != null) {
                            String resultPay = queryPaymentResponseBean.getResult_pay();
                            // 0000 means the query itself succeeded, and result_pay then holds the
                            // payment state. That state is stored unless it is one of
                            // NOCHECKS_STATUS.
                            if ("0000".equals(queryPaymentResponseBean.getRet_code())) {
                                if (!NOCHECKS_STATUS.contains(resultPay) && orderLianlianPayService.updateOrderNotice(orderNo, resultPay,
                                        queryPaymentResponseBean.getOid_paybill(), queryPaymentResponseBean.getSettle_date(), queryPaymentResponseBean.getInfo_order())) {
                                    releaseRecordService.updateReleaseRecord(orderNo, resultPay, queryPaymentResponseBean.getInfo_order());
                                }
                                continue;
                            }
                            // Any non-0000 query reply settles the order as FAILURE, with
                            // infoOrder built as retCode:retMsg from the query.
                            resultPay = "FAILURE";
                            String infoOrder = queryPaymentResponseBean.getRet_code() + ":" + queryPaymentResponseBean.getRet_msg();
                            // For 8901 the message saved when the payment was sent is stored
                            // instead of the query's message.
                            if ("8901".equals(queryPaymentResponseBean.getRet_code())) {
                                infoOrder = orderLianlianPay.getRetMsg();
                            }
                            if (orderLianlianPayService.updateOrderNotice(orderNo, resultPay,
                                    queryPaymentResponseBean.getOid_paybill(), queryPaymentResponseBean.getSettle_date(), infoOrder)) {
                                releaseRecordService.updateReleaseRecord(orderNo, resultPay, infoOrder);
                            }
                        }
                    } catch (MicrofinanceException ex) {
                        logger.error("MicrofinanceException", ex);
                    } catch (Exception ex) {
                        logger.error("Exception", ex);
                    }
                }
            }
            // true means the run took place, not that every order was settled.
            return true;
        }finally {
            CacheUtils.delete(key);
        }
    }

    @Override
    public boolean ommission(Integer customerId, Integer loanId){
        return releaseRecordService.setOmmission(customerId, loanId);
    }

    /**
     * Sets loan status 4 and release status 3, both with the gateway message. Used by payment and
     * confirmationPayment for non-success replies.
     */
    private void releaseFailure(Integer loanId, String msg){
        loanService.updateStatus(loanId, 4, msg);
        releaseRecordService.updateReleaseStatus(loanId, 3, msg);
    }

    public static void main(String[] args) {

    }

}
