/*
 * Records the device and app versions a customer reports. insertSel creates a row linked to the
 * customer and updateByPrimaryKeySel rewrites an existing one; both pass through fill, which sets
 * the four strings and stamps the modified time. Both write selectively, so a null os, osVer,
 * appVer or brand is left unset on insert and unchanged on update.
 */
package com.zensalor.iphone.microfinance.api.service.impl;

import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.domain.VersionInformation;
import com.zensalor.iphone.microfinance.api.domain.VersionInformationExample;
import com.zensalor.iphone.microfinance.api.mapper.VersionInformationMapper;
import com.zensalor.iphone.microfinance.api.service.VersionInformationService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VersionInformationServiceImpl implements VersionInformationService {

    @Autowired
    VersionInformationMapper versionInformationMapper;

    @Override
    public List<VersionInformation> selectByEx(VersionInformationExample example) {
        return versionInformationMapper.selectByExample(example);
    }

    @Override
    public int insertSel(Customer customer, String os, String osVer, String appVer, String brand) {
        VersionInformation record = new VersionInformation();
        // Only the customer's id is taken, so customer must be non-null.
        record.setCustomerId(customer.getId());
        return versionInformationMapper.insertSelective(fill(record, os, osVer, appVer, brand));
    }

    @Override
    public int updateByPrimaryKeySel(VersionInformation versionInformation, String os, String osVer, String appVer, String brand) {
        // Changes the caller's object in place and writes it back by its primary key, so the
        // caller's object holds the new values afterwards.
        return versionInformationMapper.updateByPrimaryKeySelective(fill(versionInformation, os, osVer, appVer, brand));
    }

    /**
     * Shared by insert and update so both set the same fields the same way.
     */
    private VersionInformation fill(VersionInformation record, String os, String osVer, String appVer, String brand) {
        record.setOs(os);
        record.setOsVer(osVer);
        record.setAppVer(appVer);
        record.setBrand(brand);
        // Each call stamps the current time, for an insert as well as an update.
        record.setGmtModified(new Date());
        return record;
    }
}
