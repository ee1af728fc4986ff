/*
 * Parameter map for JSON requests, pre-filled with the logged-in user's store id under a key
 * chosen by user type. Callers add their own entries with put and turn the map into a JSON request
 * body with getBody.
 */
package com.cytenix.fxcar.util;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.cytenix.fxcar.login.LoginSession;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpMap extends HashMap<String,Object> {


    /**
     * Uses an anonymous subclass whose initializer reads the logged-in user, so a user must be
     * logged in; both keys take getStoreId, with organ_id only when the type equals "2".
     */
    public static HttpMap init(){
        return new HttpMap(){
            {
                //用户类型为2时id参数用organ_id,否则用store_id
               if("2".equals(LoginSession.getLoginSession().getLoginedUser().getUserType())){
                   put("organ_id",LoginSession.getLoginSession().getLoginedUser().getStoreId());
               }else{
                   put("store_id",LoginSession.getLoginSession().getLoginedUser().getStoreId());
               }
            }
        };
    }

    /**
     * The Gson string is only logged; the body itself is built from org.json's JSONObject wrapping
     * this map.
     */
    public RequestBody getBody(){
        String jsonStr = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(this);
        Log.d("ceshi",jsonStr);
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(this).toString());
    }

}
