/*
 * Account operations for app users, each returning the shared Response wrapper. login also takes
 * the HttpServletRequest, and userMessage pages its results by pageNum and pageSize.
 */
package com.zensalor.iphone.microfinance.api.manage;

import com.zensalor.iphone.microfinance.api.domain.Response;

import javax.servlet.http.HttpServletRequest;

public interface UserManage {

    Response userRegister(String mobile, String password, String code, String type);

    Response sendVerifiyCode(String mobile, Integer type);

    Response login(String mobile, String password, HttpServletRequest request);

    Response forgetPassword(String mobile, String password, String code);

    Response myInfo(Integer userId);

    Response updateAvatar(Integer userId, String avatar);

    Response updatePassword(Integer userId, String oldPassword, String newPassword);

    Response userMessage(Integer userId, Integer pageNum, Integer pageSize);
}
