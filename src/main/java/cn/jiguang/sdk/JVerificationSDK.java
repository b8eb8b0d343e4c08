/*
 * Wraps the JVerificationInterface one-key login flow in static state that every method shares.
 * initSDK stores the context and the privacy URLs, and once init reports 8000 it starts preLogin.
 * loginAuth then does one of three things: it fails at once, it defers itself until the preLogin
 * callback arrives, or it builds the auth page through setUIConfig and launches login. Results
 * reach the caller through the JVerificationCallBack stored by loginAuth: OnSuccessCB with the
 * content, OnFailCB(true) for the alternative-login button, and OnFailCB(false) for other
 * failures.
 */
package cn.jiguang.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;

import java.util.ArrayList;

public class JVerificationSDK {

    /**
     * Set by initSDK and used by preLogin, loginAuth and the custom views built in setUIConfig.
     */
    private static Context mContext;
    /**
     * Result code of the last preLogin callback, where 7000 counts as success; loginAuth reads it
     * only when mIsPrelogin is true.
     */
    private static int mPreloginCode;
    /**
     * Replaced on every loginAuth call; onLoginFail and otherLogin dereference it, so they rely on
     * loginAuth having stored it first.
     */
    private static JVerificationCallBack mLoginAuthCB;
    /**
     * Becomes true once any preLogin callback arrives, whatever its code; initSDK resets it to
     * false.
     */
    private static boolean mIsPrelogin;
    /**
     * Marks a loginAuth call that arrived before preLogin finished, so that the preLogin callback
     * can replay it.
     */
    private static boolean mIsLoginAuth;
    /**
     * Read by setUIConfig when it builds the privacy agreement list, together with
     * mUserPrivacyURL.
     */
    private static String mPrivacyURL;
    private static String mUserPrivacyURL;

    /**
     * 极光认证初始化
     */
    public static void initSDK(Context context, String PrivacyURL, String UserPrivacyURL){
        mContext = context;
        mPrivacyURL = PrivacyURL;
        mUserPrivacyURL = UserPrivacyURL;
        // Reset so that a loginAuth call made before the new preLogin result arrives is deferred
        // instead of acting on an older code.
        mIsPrelogin = false;
        JVerificationInterface.init(context, (code, result) -> {

            // Only init code 8000 starts preLogin; for any other code nothing further runs here,
            // and mIsPrelogin stays false.
            if(code == 8000){
                preLogin();
            } else {
                Log.e("JVerificationInterface", "初始化失败");
            }
        });
    }

    /**
     * 极光预取号
     */
    static void preLogin(){
        JVerificationInterface.preLogin(mContext, 5000, (code, content, data) -> {

            // Set before branching so that the replayed loginAuth below passes its !mIsPrelogin
            // check and goes on to launch login.
            mIsPrelogin = true;
            mPreloginCode = code;
            // Example: loginAuth was called early and deferred. This callback then arrives with
            // 7000, clears the flag and reruns loginAuth with the stored callback, which now
            // builds the page.
            if((mIsLoginAuth) && (mPreloginCode == 7000)){
                mIsLoginAuth = false;
                loginAuth(mLoginAuthCB);
            } else if(mPreloginCode != 7000) {
                Log.e("JVerificationInterface", "预取号失败"+code);
                if(mLoginAuthCB != null){
                    onLoginFail();
                }
            }

        });
    }

    /**
     * 极光登录界面设置
     */
    static void setUIConfig(){

        // The whole page config is rebuilt on every loginAuth that gets past its checks, so the
        // privacy links use the URLs from the latest initSDK.
        final JVerifyUIConfig.Builder authPageBuilder = new JVerifyUIConfig.Builder();

        /* 样式 */
        authPageBuilder.setDialogTheme(350,262,0,0,false)
                .setNavHidden(true)//隐藏授权页导航栏
                .setLogoHidden(true)//隐藏授权页logo
                .setStatusBarHidden(true)
                .setVirtualButtonHidden(true);//是否隐藏虚拟功能键
        authPageBuilder.setNumberColor(Color.rgb(82,86,88))
                .setNumberSize(30)
                .setNumFieldOffsetY(50)
                .setNumberFieldWidth(352)
                .setNumberFieldHeight(34)//设置手机号码高度
                .setNumberTextBold(true);//手机号码是否粗体显示
        authPageBuilder.setSloganTextColor(Color.rgb(156,156,156))
                .setSloganTextSize(14)
                .setSloganOffsetY(90)
                .setSloganTextBold(true);//标语字体是否加粗
        authPageBuilder.setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.rgb(255, 255, 255))
                .setLogBtnTextSize(18)
                .setLogBtnWidth(314)
                .setLogBtnHeight(54)
                .setLogBtnOffsetY(117)
                .setLogBtnImgPath("umcsdk_login_btn_bg")//登录按钮背景图片
                .setLogBtnTextBold(true);//登录按钮文字是否加粗
        authPageBuilder.setUncheckedImgPath("umcsdk_uncheck_image")//复选框没有被选中时的图片
                .setCheckedImgPath("umcsdk_check_image")//复选框被选中时的图片
                .setPrivacyCheckboxSize(13)//CheckBox的大小
                .setPrivacyMarginL(22)//隐私栏到手机左边屏距
                .setPrivacyMarginR(22)//隐私栏到手机右边边屏距
                .setPrivacyMarginT(192)//隐私栏到手机上边屏距
                .setPrivacyTextSize(12)//隐私条款文字大小
                .setAppPrivacyColor(Color.rgb(82,86,88),Color.rgb(120,162,247))
                .setPrivacyText("我已详细阅读并同意","并使用本机号码登录")
                .setPrivacyNameAndUrlBeanList(new ArrayList<PrivacyBean>() {{
                    add(new PrivacyBean("隐私协议", mPrivacyURL, "和"));
                    add(new PrivacyBean("用户协议", mUserPrivacyURL, "和"));
                }})
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyTextBold(true);

        /* 添加按钮到授权页 */
        TextView switchButton = new TextView(mContext);
        switchButton.setText("其他登录方式");
        switchButton.setTextSize(12);
        switchButton.setTextColor(Color.rgb(120,162,247));
        switchButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // With ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, this bottom margin of 23 pixels places
        // the text centred near the foot of the page.
        lp.setMargins(0, 0, 0, 23);
        switchButton.setLayoutParams(lp);
        // Tapping this view runs otherLogin, which closes the page and reports OnFailCB(true).
        authPageBuilder.addCustomView(switchButton, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

                otherLogin();
            }
        });

        /* 同意协议框 */
        authPageBuilder.enableHintToast(true, null)//授权页隐藏时，点击不同意隐私条款弹出的toast提示内容
                .enablePrivacyCheckDialog(true)
                .setPrivacyCheckDialogWidth(272)
                .setPrivacyCheckDialogHeight(160)
                .setprivacyCheckDialogGravity(Gravity.CENTER)
                .setPrivacyCheckDialogTitleText("请阅读并同意以下条款")
                .setPrivacyCheckDialogTitleTextSize(15)
                .setPrivacyCheckDialogTitleTextBold(true)
                .setPrivacyCheckDialogTitleTextColor(Color.rgb(40,40,38))
                .setPrivacyCheckDialogContentTextGravity(Gravity.LEFT)
                .setPrivacyCheckDialogContentTextSize(10)
                .setPrivacyCheckDialogContentTextPaddingL(23)
                .setPrivacyCheckDialogContentTextPaddingR(23)
                .setPrivacyCheckDialogLogBtnWidth(240)
                .setPrivacyCheckDialogLogBtnHeight(48)
                .setPrivacyCheckDialogLogBtnText("同意并登录")
                .setPrivacyCheckDialoglogBtnTextColor(Color.rgb(255,255,255));

        /* 同意协议框返回按钮 */
        ImageView returnButton = new ImageView(mContext);
        // Loads the return icon from this module's resources; the colour filter on the next line
        // tints it.
        returnButton.setImageDrawable(mContext.getDrawable(R.drawable.umcsdk_return_bg));
        returnButton.setColorFilter(Color.rgb(50,154,243));
        RelativeLayout.LayoutParams lp_return = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_return.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_return.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_return.setMargins(0, 32, 32, 0);
        returnButton.setLayoutParams(lp_return);
        // Placed in the top-right corner of the privacy check dialog, 32 pixels from the top and
        // right edges, with no click callback attached.
        authPageBuilder.addCustomViewToCheckDialog(returnButton, null);

        // Applied here because loginAuth calls JVerificationInterface.loginAuth right after this
        // method returns.
        JVerificationInterface.setCustomUIWithConfig(authPageBuilder.build());
    }

    /**
     * Checks run in order: init success, then a failed preLogin, then a pending preLogin. Only a
     * preLogin that finished with 7000 leads to building the page. The callback is stored first so
     * that the failure paths and a deferred replay from preLogin can use it.
     */
    public static void loginAuth(JVerificationCallBack callback){
        mLoginAuthCB = callback;

        if(!JVerificationInterface.isInitSuccess()){
            Log.e("JVerificationInterface", "SDK 初始化失败");
            onLoginFail();
            return;
        }
        // Example: preLogin returned a code other than 7000, say 7001. mIsPrelogin is then true,
        // so this call reports OnFailCB(false) without opening the page.
        if((mIsPrelogin)&&(mPreloginCode != 7000)){
            Log.e("JVerificationInterface", "SDK 预取号失败");
            onLoginFail();
            return;
        }
        // 预取号未完成时，待预取号回调后再发起登录
        if(!mIsPrelogin){
            // Only the latest callback is kept, so several early calls collapse into one replay.
            mIsLoginAuth = true;
            return;
        }

        setUIConfig();

        LoginSettings settings = new LoginSettings();
        // 15 * 1000 gives 15000, read as milliseconds.
        settings.setTimeout(15 * 1000);
        // 设置授权页面的操作事件回调
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Page events are only logged; they never reach the caller's callback.
                Log.d("JVerificationInterface", "授权页操作 code:" + cmd + " msg:" + msg);
            }
        });

        JVerificationInterface.loginAuth(mContext, settings, (code, content, operator, extra) -> {

            Log.d("JVerificationInterface", "一键登陆 code:" + code + " content:" + content);
            // Only code 6000 passes content to OnSuccessCB. Every other result reports OnFailCB(false).
            if(code == 6000){
                mLoginAuthCB.OnSuccessCB(content);
            } else {
                onLoginFail();
            }
            Log.d("JVerificationInterface", "一键登陆 finish");
        });
    }

    static void otherLogin() {

        // Closes the auth page before reporting; true marks the alternative-login button as the
        // cause.
        JVerificationInterface.dismissLoginAuthActivity(false, null);
        mLoginAuthCB.OnFailCB(true);
    }

    static void onLoginFail(){

        // Failure path shared by the init, preLogin and login errors: it closes the auth page,
        // then reports OnFailCB(false).
        JVerificationInterface.dismissLoginAuthActivity(false, null);
        mLoginAuthCB.OnFailCB(false);
    }


}
