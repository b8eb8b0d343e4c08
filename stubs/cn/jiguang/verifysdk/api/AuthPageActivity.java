/*
 * Shows only the configured login button, centred, which runs the stored login callback and closes
 * the page, plus the custom views; the SDK's real page also shows the masked number and privacy
 * terms.
 */
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Stand-in for the JiGuang login SDK's auth page (not served): the login button of the config,
 * which runs the login and closes the page, and the config's custom views.
 */
public class AuthPageActivity extends Activity {
    static AuthPageActivity current;
    private static JVerifyUIConfig sConfig;
    private static Runnable sLogin;

    static void open(Context context, JVerifyUIConfig config, Runnable login) {
        sConfig = config;
        sLogin = login;
        Intent intent = new Intent(context, AuthPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        RelativeLayout layout = new RelativeLayout(this);
        Button loginButton = new Button(this);
        loginButton.setText(sConfig.logBtnText);
        loginButton.setTextColor(sConfig.logBtnTextColor);
        int background = getResources().getIdentifier(sConfig.logBtnImgPath, "drawable", getPackageName());
        if (background != 0) {
            loginButton.setBackgroundResource(background);
        }
        loginButton.setOnClickListener(v -> {
            sLogin.run();
            finish();
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(loginButton, lp);
        for (JVerifyUIConfig.CustomView custom : sConfig.customViews) {
            custom.view.setOnClickListener(v -> {
                if (custom.callback != null) {
                    custom.callback.onClicked(this, v);
                }
                if (custom.finish) {
                    finish();
                }
            });
            layout.addView(custom.view);
        }
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
