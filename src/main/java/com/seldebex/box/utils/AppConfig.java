package com.seldebex.box.utils;

/**
 * The signed-in user, held in memory while the app runs. ThirdAppPermissionActivity fills it from
 * the user centre and hands it to the app that asked for authorisation.
 */
public class AppConfig {

    private static String account;
    private static String token;
    private static String uid;
    private static String nickName;
    private static String headerImg;
    private static int sex;
    private static int age;
    private static String birthday;
    private static String weChat;
    private static String qq;
    private static String email;
    private static String phone;
    private static String city;
    private static String address;
    private static int vipLevel;
    private static int exp;
    private static int coin;
    private static int integral;
    private static int count;
    private static boolean isFcm;
    private static boolean isStarVip;
    private static boolean isPayPwd;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AppConfig.account = account;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AppConfig.uid = uid;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        AppConfig.nickName = nickName;
    }

    public static String getHeaderImg() {
        return headerImg;
    }

    public static void setHeaderImg(String headerImg) {
        AppConfig.headerImg = headerImg;
    }

    public static int getSex() {
        return sex;
    }

    public static void setSex(int sex) {
        AppConfig.sex = sex;
    }

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        AppConfig.age = age;
    }

    public static void setBirthday(String birthday) {
        AppConfig.birthday = birthday;
    }

    public static String getWeChat() {
        return weChat;
    }

    public static void setWeChat(String weChat) {
        AppConfig.weChat = weChat;
    }

    public static String getQq() {
        return qq;
    }

    public static void setQq(String qq) {
        AppConfig.qq = qq;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        AppConfig.email = email;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        AppConfig.phone = phone;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        AppConfig.city = city;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        AppConfig.address = address;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(int vipLevel) {
        AppConfig.vipLevel = vipLevel;
    }

    public static void setExp(int exp) {
        AppConfig.exp = exp;
    }

    public static int getCoin() {
        return coin;
    }

    public static void setCoin(int coin) {
        AppConfig.coin = coin;
    }

    public static int getIntegral() {
        return integral;
    }

    public static void setIntegral(int integral) {
        AppConfig.integral = integral;
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        AppConfig.count = count;
    }

    public static boolean isIsFcm() {
        return isFcm;
    }

    public static void setIsFcm(boolean isFcm) {
        AppConfig.isFcm = isFcm;
    }

    public static boolean isIsStarVip() {
        return isStarVip;
    }

    public static void setIsStarVip(boolean isStarVip) {
        AppConfig.isStarVip = isStarVip;
    }

    public static boolean isIsPayPwd() {
        return isPayPwd;
    }

    public static void setIsPayPwd(boolean isPayPwd) {
        AppConfig.isPayPwd = isPayPwd;
    }
}
