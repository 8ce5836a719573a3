/*
 * Records whether the game was launched from the game center, lets the game read that flag, jump
 * back to the game center, and open a debug screen through reflection. onCreate and onNewIntent
 * both pass the launching intent to parseIntent, which sets the flag from the fromPackage extra.
 * Once the flag is "1" it never changes. onNewIntent compares the flag before and after parsing,
 * so Unity gets one callback when a later intent first marks a game-center launch.
 */
package org.dordaza.w;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valmerio.GameActivity;
import com.unity3d.player.UnityPlayer;

import app.settings.manager.SettingsManager;
import app.core.common.log.util.Logger2;

public class AppActivity extends GameActivity {
    //这里是作为一个分界值，vivo渠道包中分中心打开为1，其他为0
    private String fromVivoCenterSign = "-1";
    //从vivo游戏中心打开
    public String IsOpenFromVivoCenter(){
        Log.i("txm","==============================fromVivoCenterSign"+fromVivoCenterSign);
        return  fromVivoCenterSign;
    }

    //打开到vivo游戏中心
    public void OpenVivoGameCenter(){
        Log.i("txm","==============================OpenVivoGameCenter");
        Intent gameCenterIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.dw.tyqs.vivo&t_from=Privilege_com.dw.tyqs.vivo"));
        // CLEAR_TOP and NEW_TASK open the game center in its own task; the extra carries a URI
        // back into this game.
        gameCenterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        gameCenterIntent.putExtra("privilege_start_uri", "gameabc://com.dw.tyqs.vivo/openjump");
        startActivity(gameCenterIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("txm","==============================onCreate"+fromVivoCenterSign);
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read before parsing so the callback fires only on a change to "1": with flag "0", an
        // intent from com.vivo.game sets it to "1" and sends the message, and a repeat intent
        // sends nothing.
        boolean isNotOpen= ! fromVivoCenterSign.equals("1");
        Log.d("unity","fromPackage new intent"+fromVivoCenterSign);
        parseIntent(intent);
        if(isNotOpen && fromVivoCenterSign.equals("1")){
            Log.d("unity","UnityPlayer.UnitySendMessage");
            UnityPlayer.UnitySendMessage("vivoCenter","VivoCenterOpenCallBack","success");
        }
    }

    /**
     * 检查从哪里打开data
     */
    public void  parseIntent(Intent intent){
        Log.i("txm","==============================parseIntent"+fromVivoCenterSign);
        // Once set, "1" stays; later intents from other launchers cannot reset it to "0".
        if(fromVivoCenterSign.equals("1")){
            return;
        }

        // A null intent leaves the flag as it was, so it stays "-1" if nothing was ever parsed.
        if (intent != null) {
            String fromPackage = intent.getStringExtra("fromPackage");
            Log.d("unity","fromPackage "+fromPackage);
            if (!TextUtils.isEmpty(fromPackage) && fromPackage.equals("com.vivo.game")) {
                //游戏中心跳转
                fromVivoCenterSign = "1";
                Log.d("unity","fromPackage 1");
            } else {
                //其他跳转
                fromVivoCenterSign = "0";
                Log.d("unity","fromPackage 0");
            }

        } else {
            Log.d("unity","fromPackage is null");
        }
    }

    public void screenDebugDialog(){
        Log.i("screenDebugDialog"," open  screenDebugDialog");
        String clsName = "com.libLocalScreen.LocalScreen";

        try {
            // A non-empty stored setting overrides the default class name.
            String str = SettingsManager.getShared().readText("com.libLocalScreen.LocalScreen");
            if (!TextUtils.isEmpty(str))
                clsName = str;
            Logger2.log("Unity", "clsName->" + clsName);
            // Calls the class's static getInstance, then its test(Activity) method on the result
            // with this activity; any exception is caught.
            Object instance = RefInvoke.iSM(clsName, "getInstance");
            RefInvoke.iM(instance, "test", new Class[]{Activity.class}, new Object[]{this});
            Log.e("", "");
        } catch (Exception e) {
        }

    }
}
