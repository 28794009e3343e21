/*
 * Works out a loan period that starts at midnight of the current day and ends LOAN_CYCLE days
 * later, and returns the two dates as a pair.
 */
package com.zensalor.iphone.microfinance.service.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    // 借款周期（天）
    public static final int LOAN_CYCLE = 7;

    /**
     * 借款期限：从今天开始，到今天加一个借款周期
     */
    public static LoanRangeDate getLoanRange() {
        // Truncating to Calendar.DATE clears hours, minutes, seconds and milliseconds in the
        // default time zone, so a call at 15:30 on day D gives D 00:00 as the start and D+7 00:00
        // as the end.
        Date startDate = org.apache.commons.lang.time.DateUtils.truncate(new Date(), Calendar.DATE);
        Date endDate = org.apache.commons.lang.time.DateUtils.addDays(startDate, LOAN_CYCLE);
        return new LoanRangeDate(startDate, endDate);
    }

    /**
     * The pair is set only through the constructor; it has no setters.
     */
    public static class LoanRangeDate {
        private Date startDate;
        private Date endDate;

        public LoanRangeDate(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }
}
