/*
 * Implements the app's account operations. Registration and password reset are gated by SMS codes
 * checked through ExternalService; login issues an AES-encrypted token; the rest read or update
 * the profile and page through approval messages. Login is throttled per mobile through
 * CacheUtils. After a successful password check, its finally block records the device headers,
 * starts auto-release tracking on the first activation, and stamps the login and active times.
 * Each method reports its outcome as Response.SUCCESS or Response.ERROR with a user-facing
 * message.
 */
package com.zensalor.iphone.microfinance.api.manage.impl;

import com.alibaba.fastjson.JSON;
import com.zensalor.iphone.microfinance.api.autoRelease.AutoReleaseServer;
import com.zensalor.iphone.microfinance.api.domain.Approval;
import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.domain.LoginUser;
import com.zensalor.iphone.microfinance.api.domain.Response;
import com.zensalor.iphone.microfinance.api.domain.VersionInformation;
import com.zensalor.iphone.microfinance.api.domain.VersionInformationExample;
import com.zensalor.iphone.microfinance.api.domain.response.LoginResponse;
import com.zensalor.iphone.microfinance.api.domain.response.MessageResponse;
import com.zensalor.iphone.microfinance.api.domain.response.UserResponse;
import com.zensalor.iphone.microfinance.api.manage.UserManage;
import com.zensalor.iphone.microfinance.api.service.ApprovalService;
import com.zensalor.iphone.microfinance.api.service.CustomerService;
import com.zensalor.iphone.microfinance.api.service.VersionInformationService;
import com.zensalor.iphone.microfinance.api.service.external.ExternalService;
import com.zensalor.iphone.microfinance.api.utils.AESUtil;
import com.zensalor.iphone.microfinance.service.util.CacheUtils;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class UserManageImpl implements UserManage {

    private static Logger logger = LoggerFactory.getLogger(UserManageImpl.class);
    @Autowired
    CustomerService customerService;
    @Autowired
    VersionInformationService versionInformationService;
    @Autowired
    ExternalService externalService;
    @Autowired
    ApprovalService approvalService;
    @Autowired
    AutoReleaseServer autoReleaseServer;


    @Override
    public Response userRegister(String mobile, String password, String code, String type) {

        // The SMS code is checked before anything else; on failure the external service's message
        // is returned unchanged.
        Result result = externalService.verify(mobile, code, VerifyCodeType.REGISTER);
        if (!result.getSuccess()) {
            return Response.ERROR(result.getMessage());
        }

        Customer customer = customerService.getCustomerByMobile(mobile);
        if (customer != null) {
            return Response.ERROR("该手机号已被注册！");
        }

        // getLoanLimit is tried first. A non-null customer from it is reported as a completed
        // registration, and registerCustomer is then not called.
        Customer loanLimitCustomer = customerService.getLoanLimit(mobile, type, password);
        if (loanLimitCustomer != null) {
            logger.info("新增用户注册！");
            return Response.SUCCESS(null, "注册成功！");
        } else {
            customer = customerService.registerCustomer(mobile, password, type);
        }

        // Null from registerCustomer is the only failure signal on this path.
        if (customer == null) {
            return Response.ERROR("注册失败!");
        }

        logger.info("正常用户注册！");
        return Response.SUCCESS(null, "注册成功！");
    }

    @Override
    public Response sendVerifiyCode(String mobile, Integer type) {

        // REGISTER requires that the mobile is not registered yet and FORGET_PASSWORD requires
        // that it is; any other type sends a code without checking the account.
        VerifyCodeType verifyCodeType = VerifyCodeType.getVerifyCodeType(type);
        Customer customer = customerService.getCustomerByMobile(mobile);
        if (VerifyCodeType.REGISTER == verifyCodeType) {
            if (customer != null) {
                return Response.ERROR("该手机号已被注册！");
            }

        } else if (VerifyCodeType.FORGET_PASSWORD == verifyCodeType && customer == null) {
            return Response.ERROR("该手机号未注册！");
        }

        Result result = externalService.send(mobile, verifyCodeType);

        // A null result from send falls through to the generic failure message below.
        if (result != null) {
            if (result.getSuccess()) {
                return Response.SUCCESS(null, "验证码已发送！");
            }
            return Response.ERROR(result.getMessage());
        }

        return Response.ERROR("获取验证码失败！");

    }

    @Override
    public Response login(String mobile, String password, HttpServletRequest request) {

        // containsAndSet both reports whether the key was present and sets it. Every attempt marks
        // the mobile, whether it succeeds or fails, and a second attempt that finds the key is
        // rejected before any lookup.
        String key = "login-" + mobile;
        boolean contains = CacheUtils.containsAndSet(key, 3);
        if (contains) {
            logger.info(String.format("login 重复请求登陆 mobile=%s", mobile));
            return Response.ERROR("操作过于频繁，请稍后再试！");
        }

        // Captured once so the token timestamp and the stored last-login time match exactly.
        Date loginTime = new Date();
        Customer customer = null;
        try {
            customer = customerService.getCustomerByMobile(mobile);
            if (customer == null) {
                return Response.ERROR("该手机号未注册！");
            }
            // The input is lowercased before comparison, so an input of ABC12 matches a stored
            // abc12.
            if (!password.toLowerCase().equals(customer.getPassword())) {
                // 密码错误：finally 中不记登录
                customer = null;
                return Response.ERROR("密码错误！");
            }

            logger.info("time:" + loginTime.getTime());
            // The customer id and the login time in milliseconds are serialized to JSON and
            // AES-encrypted to form the token.
            LoginUser loginUser = new LoginUser(customer.getId(), loginTime.getTime());

            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setToken(AESUtil.encrypt(JSON.toJSONString(loginUser)));
            loginResponse.setUid(customer.getId());

            // Applies only to a customer with zero loan limit, status 3 and zero loan times;
            // getLoanLimit is called with the brand header for its side effects, and its return
            // value is not used.
            if (customer.getLoanLimit() == 0 && customer.getStatus() == 3 && customer.getLoanTimes() == 0) {
                String iphoneType = request.getHeader("brand");
                customerService.getLoanLimit(mobile, iphoneType, password);
            }
            return Response.SUCCESS(loginResponse, "登陆成功！");

        } finally {
            // customer is null when the mobile is unknown, the password is wrong or the lookup
            // threw, so those paths skip device and login-time records.
            if (customer != null) {
                VersionInformationExample example = new VersionInformationExample();
                VersionInformationExample.Criteria criteria = example.createCriteria();
                criteria.andCustomerIdEqualTo(customer.getId());
                List<VersionInformation> versionInformations = versionInformationService.selectByEx(example);

                // With no version record for the customer one is inserted; otherwise only the
                // first record found is updated.
                if (versionInformations.size() <= 0) {

                    versionInformationService.insertSel(customer, request.getHeader("os"), request.getHeader("os-ver"),
                            request.getHeader("app-ver"), request.getHeader("brand"));
                } else {
                    versionInformationService.updateByPrimaryKeySel(versionInformations.get(0), request.getHeader("os"),
                            request.getHeader("os-ver"), request.getHeader("app-ver"), request.getHeader("brand"));
                }

                // A null activeTime marks the customer's first recorded login, which starts
                // auto-release tracking with the customer and agent ids.
                if (customer.getActiveTime() == null) {
                    autoReleaseServer.setOmmission(customer.getId(), customer.getAgentId());
                }

                // Same first-login test as above: activeTime is a new date only then, and null on
                // every later login.
                Date activeTime = customer.getActiveTime() == null ? new Date() : null;
                customerService.updateLastLoginTime(customer.getId(), loginTime, activeTime);
            }
        }
    }

    @Override
    public Response forgetPassword(String mobile, String password, String code) {
        // A false result from forgetPassword is reported as an unregistered mobile.
        Result result = externalService.verify(mobile, code, VerifyCodeType.FORGET_PASSWORD);
        if (!result.getSuccess()) {
            return Response.ERROR(result.getMessage());
        }

        if (customerService.forgetPassword(mobile, password)) {
            return Response.SUCCESS(null, "修改密码成功！");
        }

        return Response.ERROR("该手机号未注册!");
    }

    @Override
    public Response myInfo(Integer userId) {

        UserResponse userResponse = new UserResponse();
        // A non-positive id, or an id with no customer, still succeeds, returning an empty
        // UserResponse whose hasLogin is never set.
        if (userId > 0) {
            Customer customer = customerService.getCustomerById(userId);
            if (customer != null) {
                userResponse.setAvatarUrl(customer.getHeadImage());
                userResponse.setMobilePhone(customer.getPhone());
                userResponse.setHasLogin(true);
            }
        }
        return Response.SUCCESS(userResponse);
    }

    @Override
    public Response updateAvatar(Integer userId, String avatar) {

        if (customerService.updateCustomerAvatar(userId, avatar)) {
            return Response.SUCCESS();
        } else {
            return Response.ERROR("修改头像错误！");
        }
    }

    @Override
    public Response updatePassword(Integer userId, String oldPassword, String newPassword) {
        Customer customer = customerService.getCustomerById(userId);
        if (customer != null) {
            // The old password is lowercased before comparison, the same rule login uses.
            if (!customer.getPassword().equals(oldPassword.toLowerCase())) {
                return Response.ERROR("原密码错误！");
            }

            if (customerService.updateCustomerPassword(userId, newPassword)) {
                return Response.SUCCESS(null, "密码修改成功！");
            }
        }
        // Reached when the customer does not exist or updateCustomerPassword returns false.
        return Response.ERROR("密码修改失败！");
    }

    @Override
    public Response userMessage(Integer userId, Integer pageNum, Integer pageSize) {
        List<Approval> approvals = approvalService.getApprovals(userId, pageNum, pageSize);

        List<MessageResponse> messageResponses = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(approvals)) {
            // Lists.transform returns a lazy view; addAll copies it into the ArrayList, so each
            // Approval is mapped once, when the response is built.
            messageResponses.addAll(Lists.transform(approvals, new Function<Approval, MessageResponse>() {
                @Override
                public MessageResponse apply(Approval approval) {
                    MessageResponse messageResponse = new MessageResponse();
                    messageResponse.setRemark(approval.getRemark());
                    messageResponse.setDate(approval.getGmtCreate());
                    messageResponse.setTitle(approval.getTitle());
                    messageResponse.setType(approval.getType());
                    messageResponse.setStatus(approval.getStatus());

                    return messageResponse;
                }
            }));
        }

        return Response.SUCCESS(messageResponses);
    }


}
