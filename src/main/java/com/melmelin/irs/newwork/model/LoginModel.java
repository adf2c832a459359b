/*
 * Login response. It adds to BaseLoginModel a data object that holds the two ticket identifiers,
 * and success is read from the inherited flag rather than from a code.
 */
package com.melmelin.irs.newwork.model;

public class LoginModel extends BaseLoginModel {
          private   DataEntity  data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Both ids are strings with plain accessors. They are null until set.
     */
    public static class DataEntity {
        private  String  serviceTicketId;
        private  String  ticketGrantingTicketId;

        public String getServiceTicketId() {
            return serviceTicketId;
        }

        public String getTicketGrantingTicketId() {
            return ticketGrantingTicketId;
        }

        public void setServiceTicketId(String serviceTicketId) {
            this.serviceTicketId = serviceTicketId;
        }

        public void setTicketGrantingTicketId(String ticketGrantingTicketId) {
            this.ticketGrantingTicketId = ticketGrantingTicketId;
        }
    }
}
