/*
 * Broadcast receiver that acts only while DemoHXSDKHelper reports a logged-in user. In that case
 * it reads the intent's from and type extras and logs a debug line; otherwise it ignores the
 * broadcast.
 */
package com.calranor.shibei.hxChat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		    if(DemoHXSDKHelper.getInstance().isLogined())
		    {
		    	String from = intent.getStringExtra("from");
				String type = intent.getStringExtra("type");
		        EMLog.d("CallReceiver", "app received a incoming call");
		    }
		
	}
	

}
