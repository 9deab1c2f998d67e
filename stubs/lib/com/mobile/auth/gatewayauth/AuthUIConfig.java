// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth, not available here): how the
// login page of PhoneNumberAuthHelper looks. The plain page shows the masked number, the login
// button and the privacy line; the setters for parts it doesn't have only return the builder.
// Sizes and offsets are in dp.
package com.mobile.auth.gatewayauth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    boolean statusBarHidden;
    int statusBarColor = Color.WHITE;
    boolean lightColor;
    int numFieldOffsetY = 130;
    String logBtnText = "本机号码一键登录";
    int logBtnHeight = 50;
    String logBtnBackgroundPath;
    int logBtnOffsetY = 230;
    int logBtnOffsetY_B = -1;
    int logBtnMarginLeftAndRight = 30;
    boolean logBtnToastHidden;
    String privacyOneName;
    String privacyOneUrl;
    String privacyTwoName;
    String privacyTwoUrl;
    int privacyBaseColor = Color.GRAY;
    int privacyColor = Color.BLUE;
    boolean privacyState;
    Drawable checkedImgDrawable;
    Drawable uncheckedImgDrawable;
    int privacyTextSize = 12;
    int privacyMargin = 30;
    int privacyOffsetX;
    int privacyOffsetY_B = 30;
    Integer screenOrientation;

    public static class Builder {
        private final AuthUIConfig c = new AuthUIConfig();

        public Builder setStatusBarHidden(boolean hidden) {
            c.statusBarHidden = hidden;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            c.statusBarColor = color;
            return this;
        }

        /** Dark status bar icons, for a light status bar colour. */
        public Builder setLightColor(boolean light) {
            c.lightColor = light;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            c.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        /** The name of a drawable of the app. */
        public Builder setLogBtnBackgroundPath(String path) {
            c.logBtnBackgroundPath = path;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.logBtnOffsetY = offsetY;
            return this;
        }

        /** Places the login button this far above the bottom instead. */
        public Builder setLogBtnOffsetY_B(int offsetY) {
            c.logBtnOffsetY_B = offsetY;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            c.logBtnMarginLeftAndRight = margin;
            return this;
        }

        /** Without it, a toast asks to tick the privacy box when login is pressed unticked. */
        public Builder setLogBtnToastHidden(boolean hidden) {
            c.logBtnToastHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOneName = name;
            c.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacyTwoName = name;
            c.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            c.privacyBaseColor = baseColor;
            c.privacyColor = privacyColor;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            c.privacyState = checked;
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable drawable) {
            c.checkedImgDrawable = drawable;
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable drawable) {
            c.uncheckedImgDrawable = drawable;
            return this;
        }

        public Builder setPrivacyTextSize(int sp) {
            c.privacyTextSize = sp;
            return this;
        }

        public Builder setPrivacyMargin(int margin) {
            c.privacyMargin = margin;
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            c.privacyOffsetX = offsetX;
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            c.privacyOffsetY_B = offsetY;
            return this;
        }

        /** An ActivityInfo.SCREEN_ORIENTATION_* value, set on the activity under the page. */
        public Builder setScreenOrientation(int orientation) {
            c.screenOrientation = orientation;
            return this;
        }

        // The plain page has no switch-account button, slogan, navigation bar, carrier terms,
        // page animations nor in-page web view: these only return the builder.
        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setWebNavColor(int color) {
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setWebNavTextColor(int color) {
            return this;
        }

        public AuthUIConfig create() {
            return c;
        }
    }
}
