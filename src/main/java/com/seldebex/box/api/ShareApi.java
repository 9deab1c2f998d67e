/*
 * Builds a request to HttpUrl.SHARE_URL at "share/channel/boxList" with no parameters, and defines
 * DataDTO and modulesBean for channels and their modules. DataDTO mixes response fields with
 * channelKey and isSelect, which its constructors and setters fill in; modulesBean likewise keeps
 * an isSelect flag beside its response fields. No setter or constructor checks its input.
 */
package com.seldebex.box.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

import java.util.List;

public class ShareApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return HttpUrl.SHARE_URL;
    }

    @Override
    public String getApi() {
        return "share/channel/boxList";
    }


    /**
     * Neither constructor takes zero arguments, so Gson creates a DataDTO from JSON without
     * running either one. Fields missing from the JSON then keep their defaults of 0, null and
     * false.
     */
    public static class DataDTO {

        private int channelId;
        private String channelName;
        private String icon;
        private int isLink;
        private int isCode;
        private String createTime;
        private int count;
        /**
         * Stays null until JSON, the three-argument constructor or setModules fills it; the
         * two-argument constructor leaves it null, so check for null before iterating.
         */
        private List<modulesBean> modules; // modules集合

        // 自定义字段
        private String channelKey;
        /**
         * Starts false; only setSelect, or a JSON key named isSelect, changes it.
         */
        private boolean isSelect;

        /**
         * Sets only channelName and channelKey, so the int fields stay 0, icon, createTime and
         * modules stay null, and isSelect stays false.
         */
        public DataDTO(String channelName, String channelKey) {
            this.channelName = channelName;
            this.channelKey = channelKey;
        }

        /**
         * Works like the two-argument form but also stores the given list itself rather than a
         * copy, so later changes to that list show through getModules.
         */
        public DataDTO(String channelName, String channelKey, List<modulesBean> modules) {
            this.channelName = channelName;
            this.channelKey = channelKey;
            this.modules = modules;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIsLink() {
            return isLink;
        }

        public void setIsLink(int isLink) {
            this.isLink = isLink;
        }

        public int getIsCode() {
            return isCode;
        }

        public void setIsCode(int isCode) {
            this.isCode = isCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<modulesBean> getModules() {
            return modules;
        }

        public void setModules(List<modulesBean> modules) {
            this.modules = modules;
        }

        /**
         * isSelect() and setSelect(boolean) make bean tools see a property named select, while
         * Gson, which reads fields, uses the key isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        /**
         * Its only constructor takes introduce and isSelect, so, as with DataDTO, Gson creates it
         * without running that constructor and any unset field keeps its default.
         */
        public static class modulesBean {

            private int moduleId;
            private int channelId;
            private int moduleIndex;
            private String icon;
            private String title;
            private String introduce;
            private boolean isSelect;

          /**
           * Leaves moduleId, channelId and moduleIndex at 0 and icon and title null.
           */
          public modulesBean(String introduce ,boolean isSelect) {
            this.introduce = introduce;
              this.isSelect = isSelect;
            }

            public int getModuleId() {
                return moduleId;
            }

            public void setModuleId(int moduleId) {
                this.moduleId = moduleId;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public int getModuleIndex() {
                return moduleIndex;
            }

            public void setModuleIndex(int moduleIndex) {
                this.moduleIndex = moduleIndex;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
