// DateProperty: the chosen day or range.
package com.solriro.common.datepicker;

import java.util.Date;

public class DateProperty {
    /**
     * Either date may be null, and a null start shows as blank text in DatePickerDialog.
     */
    private Date startDate;
    private Date endDate;

    /**
     * endDate is null for a single day.
     */
    public DateProperty(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The setters change the object in place, so any holder of the same instance, such as the
     * dialog, sees the new dates on its next read.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
