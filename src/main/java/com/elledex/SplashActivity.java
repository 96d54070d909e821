/*
 * Shows the SDK splash on a white background, then starts RHCn and finishes itself so the back key
 * cannot return to the splash.
 */
package com.elledex;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        //返回闪屏显示的背景颜色
        return Color.WHITE;
    }



    @Override
    public void onSplashStop() {
        //闪屏结束时调用
        //RHCn为启动后打开的Activity
        Intent intent = new Intent(this, RHCn.class);
        startActivity(intent);
        finish();
    }

}
