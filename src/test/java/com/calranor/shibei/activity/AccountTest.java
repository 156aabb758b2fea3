package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.share.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Register with an SMS code, get logged in, and read the profile back, through the app's screens.
public class AccountTest extends ServerTestBase {

    @Test
    public void registerLogsInAndProfileReadsBack() {
        PersonalRegisterActivity register = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.person_register_et_phone)).setText("13800001234");
        register.findViewById(R.id.person_btn_auth_code).performClick();
        waitFor(() -> server.store.lastSms("13800001234") != null);
        ((EditText) register.findViewById(R.id.person_register_et_auth_code)).setText(server.store.lastSms("13800001234"));
        ((EditText) register.findViewById(R.id.person_register_et_pwd)).setText("secret1");
        register.findViewById(R.id.person_btn_login1).performClick();
        ShareUtils shareUtils = new ShareUtils(RuntimeEnvironment.getApplication());
        waitFor(() -> !shareUtils.getUserId().isEmpty());
        assertTrue(register.isFinishing());

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView phone = info.findViewById(R.id.person_tv_phone);
        waitFor(() -> "13800001234".equals(phone.getText().toString()));
        assertEquals("用户1234", ((TextView) info.findViewById(R.id.person_tv_userName)).getText().toString());
    }
}
