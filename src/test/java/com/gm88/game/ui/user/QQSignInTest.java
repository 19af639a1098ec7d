package com.gm88.game.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QQ sign-in (jobs.md row 30): the sign-in screen's QQ button, the QQ sign-in stand-in, user.connect. */
@RunWith(RobolectricTestRunner.class)
public class QQSignInTest {

    @Rule
    public Host host = new Host();

    @Test
    public void signInWithQQ() {
        MainActivity main = Host.start();
        LoginActivity login = SignInTest.openSignIn(main);
        SignInTest.click(login, R.id.btn_login_qq);
        LoginQQActivity qq = Host.next();
        Host.waitFor(qq::isFinishing);
        String token = UserCentral.getInstance().getUserInfo().getToken();
        assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
        assertEquals(token, shadowOf(qq).getResultIntent().getStringExtra("token"));
        Host.waitFor(login::isFinishing);
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("token"));
        TextView header = main.findViewById(R.id.txt_user_name);
        Host.waitFor(() -> header.getText().toString().startsWith("QQ用户"));
    }
}
