/*
 * Interface with no methods; CertManageImpl implements it as a Spring component.
 */
package com.zensalor.iphone.microfinance.api.manage;

public interface CertManage {
}
