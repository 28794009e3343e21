/*
 * Spring component registered as the CertManage bean; it has no body because the interface
 * declares no methods.
 */
package com.zensalor.iphone.microfinance.api.manage.impl;

import com.zensalor.iphone.microfinance.api.manage.CertManage;

import org.springframework.stereotype.Component;

@Component
public class CertManageImpl implements CertManage {
}
