/*
 * Describes a request to HttpUrl.BOX_URL at path "api/box/" whose fixed method value is
 * GetNewVersion, with UpdateBean holding the version data Gson reads back. The request has no
 * setter, so its only parameters are the two fixed strings in its fields.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class UpdateAppApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return HttpUrl.BOX_URL;
    }

    /**
     * Fixed at declaration and never reassigned, so every instance sends the same class and method
     * values.
     */
    private String active_class = "BoxManagerPage", active_method = "GetNewVersion";

    @Override
    public String getApi() {
        return "api/box/";
    }

    public static final class UpdateBean {

        private String baseUpdateMsg;
        /**
         * An int, so a missing key reads as 0, the same as a real 0; baseVersionCode behaves the
         * same way.
         */
        private int baseForceUpdate;
        private String andriodPackageName;
        private String andriodPackageUrl;
        private String andriodPackageDownUrl;
        /**
         * The size stays a String, so any units or formatting arrive untouched and it cannot be
         * compared as a number without parsing.
         */
        private String andriodPackageSize;
        private int baseVersionCode;
        private String baseVersionName;

        public String getBaseUpdateMsg() {
            return baseUpdateMsg;
        }

        public void setBaseUpdateMsg(String baseUpdateMsg) {
            this.baseUpdateMsg = baseUpdateMsg;
        }

        public int getBaseForceUpdate() {
            return baseForceUpdate;
        }

        public void setBaseForceUpdate(int baseForceUpdate) {
            this.baseForceUpdate = baseForceUpdate;
        }

        public String getAndriodPackageName() {
            return andriodPackageName;
        }

        public void setAndriodPackageName(String andriodPackageName) {
            this.andriodPackageName = andriodPackageName;
        }

        public String getAndriodPackageUrl() {
            return andriodPackageUrl;
        }

        public void setAndriodPackageUrl(String andriodPackageUrl) {
            this.andriodPackageUrl = andriodPackageUrl;
        }

        public String getAndriodPackageDownUrl() {
            return andriodPackageDownUrl;
        }

        public void setAndriodPackageDownUrl(String andriodPackageDownUrl) {
            this.andriodPackageDownUrl = andriodPackageDownUrl;
        }

        public String getAndriodPackageSize() {
            return andriodPackageSize;
        }

        public void setAndriodPackageSize(String andriodPackageSize) {
            this.andriodPackageSize = andriodPackageSize;
        }

        public int getBaseVersionCode() {
            return baseVersionCode;
        }

        public void setBaseVersionCode(int baseVersionCode) {
            this.baseVersionCode = baseVersionCode;
        }

        public String getBaseVersionName() {
            return baseVersionName;
        }

        public void setBaseVersionName(String baseVersionName) {
            this.baseVersionName = baseVersionName;
        }
    }
}
