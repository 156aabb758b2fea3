/*
 * Activity that shows the uninstalled-observer layout when created and then calls listening(),
 * whose body is empty.
 */
package com.calranor.shibei.uninstall;

import android.app.Activity;
import android.os.Bundle;

import com.calranor.shibei.R;

public class UninstalledObserverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uninstalled_observer_layout);
		listening();
		
	}
	
	private void listening(){
	}
	
}
