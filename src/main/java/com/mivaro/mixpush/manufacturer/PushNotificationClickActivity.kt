/*
 * Handles a tap on a push notification by turning the JSON in the intent's "data" extra into a
 * string map and passing it to MixPushClient.messageReceiver, with opening the app's launcher
 * activity as the fallback. The activity finishes itself once this is done.
 */
package com.mivaro.mixpush.manufacturer

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.mivaro.mixpush.core.MivaroPushMessage
import com.mivaro.mixpush.core.MixPushClient
import org.json.JSONObject

class PushNotificationClickActivity : Activity() {
    companion object{
        const val TAG = "HmsMessageReceiveActivity";
    }
    private fun launchApp(){
        Log.i(TAG, "launchApp: ${this@PushNotificationClickActivity.packageName}")
        try{
            val launchIntent=packageManager.getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        }catch (e:Exception){
            MixPushClient.logger?.log(TAG,"launchIntentForPackage error: $packageName,${e.message}")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val map=mutableMapOf<String, String>();
        val data=intent.extras?.getString("data")
        try {
            // A missing extra or invalid JSON throws here and is caught below, so the receiver
            // then gets an empty map.
            val jOb=JSONObject(data)
            var keys=jOb.keys()
            while (keys.hasNext()){
                var key=keys.next();
                // optString stores non-string values as text, e.g. {"id":5} puts "5" under "id".
                var value=jOb.optString(key);
                map[key]=value;
            }
        }catch (e:Exception){
            e.printStackTrace()
            MixPushClient.logger.log(TAG,"intent data parser error:$data",e)
        }

        if (MixPushClient.messageReceiver ==null){
            MixPushClient.logger.log(TAG,"messageReceiver is null,launchApp");
            launchApp();
        }else if(MixPushClient.messageReceiver?.onNotificationMessageClicked(this, MivaroPushMessage(payload = map)) == false){
            MixPushClient.logger.log(TAG,"MixPushClient.messageReceiver?.onNotificationMessageClicked false,launchApp");
            launchApp();
        }
        finish();
    }

}
