/*
 * Screen with no logic of its own: on creation it only shows the message_info_two layout.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;

public class MessageInfo extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.message_info_two);
  }
}
