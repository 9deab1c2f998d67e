/*
 * Builds a request to HttpUrl.VIP_URL at "/api/action/" whose _handle, _method, uid and token all
 * come from the caller. Two nested types describe the response: GetUserBean wraps a GetUser2Bean
 * under the JSON key "data" beside the strings daoqi and lianxu, and GetUser2Bean maps one JSON
 * key to each field through @SerializedName. The accessors only read and write fields; no value is
 * computed or checked.
 */
package com.seldebex.box.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

public class GetUserApi implements IRequestServer, IRequestApi {

    private String _method;
    private String _handle;
    private String uid;
    private String token;

    @Override
    public String getHost() {
        return HttpUrl.VIP_URL;
    }

    @Override
    public String getApi() {
        return "/api/action/";
    }

    /**
     * Unlike the other requests here, _handle and _method come from the caller, so one class
     * serves whatever pair is passed. The order is _handle, then _method, then uid and token;
     * swapping the first two, both Strings, still compiles but sends the wrong pair.
     */
    public GetUserApi setParam(String _handle, String _method, String uid, String token) {
        this._handle = _handle;
        this._method = _method;
        this.uid = uid;
        this.token = token;
        return this;
    }


    /**
     * Outer response shape: data is parsed into a GetUser2Bean, while daoqi and lianxu stay raw
     * strings. When Gson finds a key missing, it leaves that field null.
     */
    public static final class GetUserBean {

        @SerializedName("data")
        private GetUser2Bean data;
        @SerializedName("daoqi")
        private String daoqi;
        @SerializedName("lianxu")
        private String lianxu;

        /**
         * Returns null when the response had no "data" key or it was JSON null, so check it before
         * reading any GetUser2Bean field.
         */
        public GetUser2Bean getData() {
            return data;
        }

        public void setData(GetUser2Bean data) {
            this.data = data;
        }

        /**
         * daoqi and lianxu come back exactly as parsed strings; this class never converts them to
         * numbers.
         */
        public String getDaoqi() {
            return daoqi;
        }

        public void setDaoqi(String daoqi) {
            this.daoqi = daoqi;
        }

        public String getLianxu() {
            return lianxu;
        }

        public void setLianxu(String lianxu) {
            this.lianxu = lianxu;
        }
    }

    /**
     * Maps one field to each JSON key. A missing key leaves int fields at 0 and String or Object
     * fields at null, so a real 0 cannot be told apart from an absent value.
     */
    public static final class GetUser2Bean {

        /**
         * For int fields Gson also accepts numeric JSON strings, turning "12" into 12. A
         * non-numeric string makes parsing of the whole response fail.
         */
        @SerializedName("xy_coin")
        private int xy_coin;
        @SerializedName("xy_email")
        private String xy_email;
        @SerializedName("xy_uname")
        private String xy_uname;
        @SerializedName("xy_userface")
        private String xy_userface;
        @SerializedName("xy_createtime")
        private String xy_createtime;
        @SerializedName("xy_phone")
        private String xy_phone;
        /**
         * This and the other time fields are kept as strings exactly as received; nothing here
         * parses them into dates.
         */
        @SerializedName("xy_svip_expiretime")
        private String xy_svip_expiretime;
        @SerializedName("xy_uid")
        private int xy_uid;
        @SerializedName("xy_level")
        private int xy_level;
        @SerializedName("xy_isdel")
        private int xy_isdel;
        @SerializedName("xy_svip_state")
        private int xy_svip_state;
        @SerializedName("xy_nickname")
        private String xy_nickname;
        /**
         * Typed as Object, so Gson builds a LinkedTreeMap for a JSON object, an ArrayList for an
         * array, a Double for any number, or a String, Boolean or null. This key is separate from
         * the outer GetUserBean data.
         */
        @SerializedName("data")
        private Object data;
        @SerializedName("xy_source")
        private String xy_source;
        @SerializedName("xy_channelid")
        private String xy_channelid;
        @SerializedName("xy_device")
        private String xy_device;
        @SerializedName("xy_gid")
        private int xy_gid;
        @SerializedName("xy_exp")
        private int xy_exp;
        @SerializedName("xy_point")
        private int xy_point;
        @SerializedName("xy_score")
        private int xy_score;
        @SerializedName("xy_imei")
        private String xy_imei;
        @SerializedName("xy_age")
        private int xy_age;
        @SerializedName("xy_sex")
        private int xy_sex;
        @SerializedName("xy_birthday")
        private String xy_birthday;
        @SerializedName("xy_qq")
        private String xy_qq;
        @SerializedName("xy_wechat")
        private String xy_wechat;
        @SerializedName("xy_city")
        private String xy_city;
        @SerializedName("xy_address")
        private String xy_address;
        @SerializedName("xy_paypwd")
        private String xy_paypwd;
        @SerializedName("xy_svip_createtime")
        private String xy_svip_createtime;

        /**
         * The runtime type follows the JSON shape, so callers need an instanceof check before
         * casting.
         */
        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /**
         * xy_uid is an int, so a JSON id above 2147483647 fails parsing instead of being
         * truncated.
         */
        public int getXy_uid() {
            return xy_uid;
        }

        public void setXy_uid(int xy_uid) {
            this.xy_uid = xy_uid;
        }

        public String getXy_uname() {
            return xy_uname;
        }

        public void setXy_uname(String xy_uname) {
            this.xy_uname = xy_uname;
        }

        public String getXy_nickname() {
            return xy_nickname;
        }

        public void setXy_nickname(String xy_nickname) {
            this.xy_nickname = xy_nickname;
        }

        public String getXy_userface() {
            return xy_userface;
        }

        public void setXy_userface(String xy_userface) {
            this.xy_userface = xy_userface;
        }

        public String getXy_source() {
            return xy_source;
        }

        public void setXy_source(String xy_source) {
            this.xy_source = xy_source;
        }

        public String getXy_channelid() {
            return xy_channelid;
        }

        public void setXy_channelid(String xy_channelid) {
            this.xy_channelid = xy_channelid;
        }

        public String getXy_device() {
            return xy_device;
        }

        public void setXy_device(String xy_device) {
            this.xy_device = xy_device;
        }

        public int getXy_gid() {
            return xy_gid;
        }

        public void setXy_gid(int xy_gid) {
            this.xy_gid = xy_gid;
        }

        public String getXy_imei() {
            return xy_imei;
        }

        public void setXy_imei(String xy_imei) {
            this.xy_imei = xy_imei;
        }

        public int getXy_level() {
            return xy_level;
        }

        public void setXy_level(int xy_level) {
            this.xy_level = xy_level;
        }

        /**
         * xy_coin, xy_score, xy_exp and xy_point are plain ints; their setters accept any int,
         * negatives included, without checks.
         */
        public int getXy_coin() {
            return xy_coin;
        }

        public void setXy_coin(int xy_coin) {
            this.xy_coin = xy_coin;
        }

        public int getXy_score() {
            return xy_score;
        }

        public void setXy_score(int xy_score) {
            this.xy_score = xy_score;
        }

        public int getXy_exp() {
            return xy_exp;
        }

        public void setXy_exp(int xy_exp) {
            this.xy_exp = xy_exp;
        }

        public int getXy_point() {
            return xy_point;
        }

        public void setXy_point(int xy_point) {
            this.xy_point = xy_point;
        }

        public int getXy_age() {
            return xy_age;
        }

        public void setXy_age(int xy_age) {
            this.xy_age = xy_age;
        }

        public int getXy_sex() {
            return xy_sex;
        }

        public void setXy_sex(int xy_sex) {
            this.xy_sex = xy_sex;
        }

        public String getXy_birthday() {
            return xy_birthday;
        }

        public void setXy_birthday(String xy_birthday) {
            this.xy_birthday = xy_birthday;
        }

        public String getXy_email() {
            return xy_email;
        }

        public void setXy_email(String xy_email) {
            this.xy_email = xy_email;
        }

        public String getXy_phone() {
            return xy_phone;
        }

        public void setXy_phone(String xy_phone) {
            this.xy_phone = xy_phone;
        }

        public String getXy_qq() {
            return xy_qq;
        }

        public void setXy_qq(String xy_qq) {
            this.xy_qq = xy_qq;
        }

        public String getXy_wechat() {
            return xy_wechat;
        }

        public void setXy_wechat(String xy_wechat) {
            this.xy_wechat = xy_wechat;
        }

        public String getXy_city() {
            return xy_city;
        }

        public void setXy_city(String xy_city) {
            this.xy_city = xy_city;
        }

        public String getXy_address() {
            return xy_address;
        }

        public void setXy_address(String xy_address) {
            this.xy_address = xy_address;
        }

        public String getXy_paypwd() {
            return xy_paypwd;
        }

        public void setXy_paypwd(String xy_paypwd) {
            this.xy_paypwd = xy_paypwd;
        }

        public int getXy_isdel() {
            return xy_isdel;
        }

        public void setXy_isdel(int xy_isdel) {
            this.xy_isdel = xy_isdel;
        }

        /**
         * xy_svip_state has no range check, so any value the server sends comes back unchanged.
         */
        public int getXy_svip_state() {
            return xy_svip_state;
        }

        public void setXy_svip_state(int xy_svip_state) {
            this.xy_svip_state = xy_svip_state;
        }

        public String getXy_svip_createtime() {
            return xy_svip_createtime;
        }

        public void setXy_svip_createtime(String xy_svip_createtime) {
            this.xy_svip_createtime = xy_svip_createtime;
        }

        /**
         * Paired with xy_svip_createtime. Both are strings, so comparing them as times requires
         * the caller to parse them first.
         */
        public String getXy_svip_expiretime() {
            return xy_svip_expiretime;
        }

        public void setXy_svip_expiretime(String xy_svip_expiretime) {
            this.xy_svip_expiretime = xy_svip_expiretime;
        }

        public String getXy_createtime() {
            return xy_createtime;
        }

        public void setXy_createtime(String xy_createtime) {
            this.xy_createtime = xy_createtime;
        }

    }
}
