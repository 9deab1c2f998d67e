/*
 * Describes a token request sent to HttpUrl.BASE_URL at path "api/m/", paired with tokenBean, a
 * nested holder for user data that Gson fills from JSON. setParam fills the six request fields in
 * one chained call, and Gson reads tokenBean by the capitalized keys in its @SerializedName tags.
 */
package com.seldebex.box.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.seldebex.box.constants.HttpUrl;

import java.util.List;

public class TokenUidApi implements IRequestServer, IRequestApi {

    @Override
    public String getHost() {
        return HttpUrl.BASE_URL;
    }

    /**
     * Request fields stay null until setParam runs, and each call overwrites all six.
     */
    private String pid, type, time, tiket, sign, token;

    public TokenUidApi setParam(String Pid, String Type, String Time, String Tiket, String Sign, String Token) {
        pid = Pid;
        type = Type;
        time = Time;
        tiket = Tiket;
        sign = Sign;
        token = Token;
        return this;
    }

    @Override
    public String getApi() {
        return "api/m/";
    }

    public static final class tokenBean {

        @SerializedName("Uid")
        private String uid;
        @SerializedName("Uname")
        private String uname;
        @SerializedName("Source")
        private String source;
        /**
         * Vip, Coin, Score and Points are typed Object so Gson accepts any JSON type for them: a
         * number arrives as Double, a string as String and an object as a map, so callers must
         * check the type before casting.
         */
        @SerializedName("Vip")
        private Object vip;
        @SerializedName("Coin")
        private Object coin;
        @SerializedName("Score")
        private Object score;
        @SerializedName("Points")
        private Object points;
        @SerializedName("NickName")
        private String nickName;
        @SerializedName("UserFace")
        private String userFace;
        /**
         * Token is Object for the same reason, so it need not be a string.
         */
        @SerializedName("Token")
        private Object token;
        /**
         * A primitive int, so a missing IsFcm key leaves 0 rather than null.
         */
        @SerializedName("IsFcm")
        private int isFcm;
        @SerializedName("Origin")
        private String origin;
        /**
         * Users elements have no declared type, so Gson builds them as generic values, such as
         * maps for JSON objects.
         */
        @SerializedName("Users")
        private List<?> users;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Object getVip() {
            return vip;
        }

        public void setVip(Object vip) {
            this.vip = vip;
        }

        public Object getCoin() {
            return coin;
        }

        public void setCoin(Object coin) {
            this.coin = coin;
        }

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getPoints() {
            return points;
        }

        public void setPoints(Object points) {
            this.points = points;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public int getIsFcm() {
            return isFcm;
        }

        public void setIsFcm(int isFcm) {
            this.isFcm = isFcm;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public List<?> getUsers() {
            return users;
        }

        public void setUsers(List<?> users) {
            this.users = users;
        }
    }

}
