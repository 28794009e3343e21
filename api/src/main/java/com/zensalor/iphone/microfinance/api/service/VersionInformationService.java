/*
 * Contract for the per-customer record of operating system, OS version, app version and device
 * brand: query by example, create for a customer, or update an existing record.
 */
package com.zensalor.iphone.microfinance.api.service;

import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.domain.VersionInformation;
import com.zensalor.iphone.microfinance.api.domain.VersionInformationExample;

import java.util.List;

public interface VersionInformationService {

    List<VersionInformation> selectByEx(VersionInformationExample example);

    int insertSel(Customer customer, String os, String osVer, String appVer, String brand);

    int updateByPrimaryKeySel(VersionInformation versionInformation, String os, String osVer, String appVer, String brand);
}
