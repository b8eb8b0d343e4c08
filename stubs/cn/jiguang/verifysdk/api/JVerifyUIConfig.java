package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JiGuang login SDK's auth page config (not served): keeps only what the stand-in
 * AuthPageActivity shows, the login button and the custom views; the other settings are taken and
 * dropped.
 */
public class JVerifyUIConfig {
    String logBtnText;
    int logBtnTextColor;
    String logBtnImgPath;
    final List<CustomView> customViews = new ArrayList<>();

    static class CustomView {
        final View view;
        final boolean finish;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finish = finish;
            this.callback = callback;
        }
    }

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            config.logBtnImgPath = path;
            return this;
        }

        /** finish says whether a tap on the view closes the page. */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            config.customViews.add(new CustomView(view, finish, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }

        /**
         * Like every setter from here down, this only returns the builder, so the dialog, number,
         * slogan, privacy and check-dialog settings never reach the page, whereas the JiGuang SDK
         * applies them to its auth page.
         */
        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return this;
        }

        public Builder setVirtualButtonHidden(boolean hidden) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberFieldWidth(int width) {
            return this;
        }

        public Builder setNumberFieldHeight(int height) {
            return this;
        }

        public Builder setNumberTextBold(boolean bold) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder setSloganTextBold(boolean bold) {
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnTextBold(boolean bold) {
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return this;
        }

        public Builder setPrivacyMarginL(int margin) {
            return this;
        }

        public Builder setPrivacyMarginR(int margin) {
            return this;
        }

        public Builder setPrivacyMarginT(int margin) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setPrivacyText(String start, String end) {
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> clauses) {
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean mark) {
            return this;
        }

        public Builder setPrivacyTextBold(boolean bold) {
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return this;
        }

        public Builder enablePrivacyCheckDialog(boolean enable) {
            return this;
        }

        public Builder setPrivacyCheckDialogWidth(int width) {
            return this;
        }

        public Builder setPrivacyCheckDialogHeight(int height) {
            return this;
        }

        public Builder setprivacyCheckDialogGravity(int gravity) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleText(String text) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleTextSize(int size) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleTextBold(boolean bold) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleTextColor(int color) {
            return this;
        }

        public Builder setPrivacyCheckDialogContentTextGravity(int gravity) {
            return this;
        }

        public Builder setPrivacyCheckDialogContentTextSize(int size) {
            return this;
        }

        public Builder setPrivacyCheckDialogContentTextPaddingL(int padding) {
            return this;
        }

        public Builder setPrivacyCheckDialogContentTextPaddingR(int padding) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnWidth(int width) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnHeight(int height) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnText(String text) {
            return this;
        }

        public Builder setPrivacyCheckDialoglogBtnTextColor(int color) {
            return this;
        }

        public Builder addCustomViewToCheckDialog(View view, JVerifyUIClickCallback callback) {
            return this;
        }
    }
}
