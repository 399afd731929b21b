/*
 * A response whose data part holds three strings: a status, a phone number and a company name.
 * They are read and written through plain getters and setters.
 */
package net.zennelia.lib.core.bean;

public class SupperManagerLogResponse extends Response {

    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner class, not a static one, so creating it in code needs an enclosing
     * SupperManagerLogResponse instance.
     */
    public class Data {
        String status;
        String to_phone;
        String company_name;

        public String getStatus() {
            return status;
        }

        public String getTo_phone() {
            return to_phone;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTo_phone(String to_phone) {
            this.to_phone = to_phone;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }
}
