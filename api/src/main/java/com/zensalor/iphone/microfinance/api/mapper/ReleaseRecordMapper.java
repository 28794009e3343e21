/*
 * Mapper interface with no declared methods.
 */
package com.zensalor.iphone.microfinance.api.mapper;

public interface ReleaseRecordMapper {
}
