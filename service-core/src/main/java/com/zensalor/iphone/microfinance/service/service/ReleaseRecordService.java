/*
 * Contract for changing release records: it records a release order number and remarks against an
 * order number, sets a status by id, and sets the ommission value by id.
 */
package com.zensalor.iphone.microfinance.service.service;

public interface ReleaseRecordService {

    /**
     * 更新放款信息
     *
     * @param orderNo
     * @param releaseOrderNo
     * @param remarks
     * @return
     */
    public boolean updateReleaseRecord(String orderNo, String releaseOrderNo, String remarks);

    public boolean updateReleaseStatus(Integer id ,Integer status,String remark);

    public boolean setOmmission(Integer id ,Integer ommission);

}
