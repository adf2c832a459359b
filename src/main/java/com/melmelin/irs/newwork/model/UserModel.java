/*
 * User information from getUserInfo, which keeps successful responses in MenuInstace, where
 * searchMenu reads data.userType. Gson fills the nested entities data, nsrInfo and userInfo, and
 * each one holds only String fields with no setters.
 */
package com.melmelin.irs.newwork.model;

public class UserModel extends BaseNomarModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private NsrInfoEntity nsrInfo;
        private String userIDNew;
        private UserInfoEntity userInfo;
        /**
         * Sent by searchMenu as the user-type parameter of the menu search.
         */
        private String userType;

        public NsrInfoEntity getNsrInfo() {
            return nsrInfo;
        }

        public String getUserIDNew() {
            return userIDNew;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        public String getUserType() {
            return userType;
        }
    }

    public static class NsrInfoEntity {
        private String djxh;
        private String gsNsrmc;

        public String getDjxh() {
            return djxh;
        }

        public String getGsNsrmc() {
            return gsNsrmc;
        }
    }

    /**
     * Personal details of the signed-in user, among them identity card number and mobile, kept as
     * received.
     */
    public static class UserInfoEntity {
        private String fullName;
        private String identityCardNo;
        private String mobile;
        private String sex;
        private String source;

        public String getFullName() {
            return fullName;
        }

        public String getIdentityCardNo() {
            return identityCardNo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getSource() {
            return source;
        }
    }
}
