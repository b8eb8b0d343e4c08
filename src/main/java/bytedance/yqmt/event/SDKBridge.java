/*
 * Static bridge that sets up the AppLog analytics SDK, then passes the user ID, registration,
 * purchase and custom events to it and writes each step to Logcat. No method checks whether
 * initSDK has run, so the reporting calls go straight to AppLog. The three report methods catch
 * any Exception and only log it, so a failed report never reaches the caller. initSDK and
 * setUserUniqueID have no such guard.
 */
package bytedance.yqmt.event;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import org.json.JSONObject;

/**
 * SDK处理工具类
 */

public class SDKBridge {

    private static Context mContext;

    /**
     * 初始化SDK
     */
    public static void initSDK(Context context, String app_id, String channel) {
        // 设置上下文
        mContext = context;
        // 初始化，参数是通用工具包中"InitConfig"类
        InitConfig config = new InitConfig(app_id,channel);
        // 设置数据上传的地址
        config.setUriConfig(0);
        // 是否获取IMEI
        config.setImeiEnable(false);
        // 是否开启自动上报
        config.setAutoTrackEnabled(true);
        // 是否开启控制台日志打印
        config.setLogEnable(true);
        // 是否加密和压缩上报数据
        AppLog.setEncryptAndCompress(false);
        // All options are set on config before AppLog.init, because init receives the finished
        // config object.
        config.setEnablePlay(true);
        // 通用sdk的接口
        AppLog.init(context, config);

        // Runs only after AppLog.init returns without throwing, so this line confirms the setup
        // call completed.
        Log.d("SDKBridge", "init：appId=" + app_id + ", channel=" + channel);

    }

    /**
     * 设置自定义userid
     * */
    public static void setUserUniqueID(String UniqueID) {
        // 关于设置用户ID来识别用户身份：没有用户id或者没有登录时，不要设置，否则会造成同台设备下后来登录的用户覆盖前面用户
        AppLog.setUserUniqueID(UniqueID);

        // Logged without checking any result, so this line shows only that the call returned.
        Log.d("SDKBridge", "setUserUniqueID event reported: UniqueID=" + UniqueID);
    }

    /**
     * 上报注册方式
     */
    public static void reportRegister(String registerMethod, boolean isSuccess) {
        // The catch means a reporting error is only logged and the caller's registration flow goes
        // on.
        try {
            GameReportHelper.onEventRegister(registerMethod, isSuccess);

            Log.d("SDKBridge", "Register event reported: method=" + registerMethod
                    + ", success=" + isSuccess);
        } catch (Exception e) {
            Log.e("SDKBridge", "Error reporting register event", e);
        }
    }

    /**
     * 上报付费信息
     */
    public static void reportPayment(String productType, String productName,
                                     String productId, int quantity, String paymentChannel, String currency,
                                     boolean isSuccess,  int amount) {
        try {
            // amount is an int and goes through unchanged, with no rounding or unit conversion
            // here.
            GameReportHelper.onEventPurchase(productType, productName, productId,
                    quantity, paymentChannel,currency, isSuccess, amount);
            Log.d("SDKBridge",
                    "Register event reported: productType=" + productType
                            + ", productName=" + productName
                            + ", productId=" + productId
                            + ", quantity=" + quantity
                            + ", paymentChannel=" + paymentChannel
                            + ", currency=" + currency
                            + ", isSuccess=" + isSuccess
                            + ", amount=" + amount);
        } catch (Exception e) {
            Log.e("SDKBridge", "Error reporting payment event", e);
        }
    }

    /**
     * 上报自定义事件
     */
    public static void reportCustomEvent(String event, JSONObject params) {
        try {
            // event and params go to AppLog as given, with no null check here; a successful call
            // writes no debug log.
            AppLog.onEventV3(event, params);
        } catch (Exception e) {
            Log.e("SDKBridge", "Error reporting custom event", e);
        }
    }
}
