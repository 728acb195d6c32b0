/*
 * Turns the push endpoint's data object into a PushMsg and shows it. msg_type text opens a
 * PushDialog, img opens an ImageMsgDialog, and any other type shows nothing. Failures are ignored.
 */
package com.caltavo.standalone.request;

import com.caltavo.standalone.entity.PushMsg;
import com.caltavo.standalone.http.HttpCallback;
import com.caltavo.standalone.http.JsonUtils;
import com.caltavo.standalone.ui.payment.ImageMsgDialog;
import com.caltavo.standalone.ui.payment.PushDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class MsgPushCallback implements HttpCallback {
   final MsgPushRequest request ;

    MsgPushCallback(MsgPushRequest request){
       this.request = request ;
   }

    @Override
    public void onSuccess(String msg, String data) {
        HashMap map = null;
        try {
            // Invalid JSON is printed and the message is dropped without a dialog.
            map = JsonUtils.toMap(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        PushMsg pushMsg = new PushMsg() ;
        pushMsg.setMsgType((String)map.get("msg_type"));
        pushMsg.setMsgContent((String)map.get("msg_content"));
        pushMsg.setMsgLink((String)map.get("msg_link"));

        // The type is read from the flattened map, where every present field is a string.
        switch ((String)map.get("msg_type")){
            case "text":
                (new PushDialog(request.activity ,pushMsg)).show();
                break ;
            case "img":
                (new ImageMsgDialog(request.activity ,pushMsg)).show();
                break ;
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
