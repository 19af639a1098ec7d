package com.gm88.game.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** Shipping address (jobs.md row 36): edit profile's address row, SetAddressActivity, SetAddressPresenter's picker. */
@RunWith(RobolectricTestRunner.class)
public class SetAddressTest {

    @Rule
    public Host host = new Host();

    private static void pickers(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Scrolls the wheel to the name, as a fling does (the listener hears of it). */
    private static void scrollTo(NumberPicker picker, String name) {
        int index = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(name);
        assertTrue(name, index >= 0);
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void addressWithRegionPicker() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        Host.waitFor(() -> true);
        main.findViewById(R.id.txt_user_name).performClick();
        SetEditinfoActivity edit = Host.next();
        SetActivityTest.click(edit, R.id.layout_address);
        SetAddressActivity address = Host.next();
        ((EditText) address.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) address.findViewById(R.id.edt_phone)).setText("13900000001");
        ((EditText) address.findViewById(R.id.edt_address)).setText("深南大道1号");

        SetActivityTest.click(address, R.id.layout_set_regions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), wheels);
        assertEquals(3, wheels.size());
        assertEquals("北京", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        assertEquals(View.VISIBLE, wheels.get(2).getVisibility());
        scrollTo(wheels.get(0), "广东");
        scrollTo(wheels.get(1), "深圳市");
        assertEquals(View.GONE, wheels.get(2).getVisibility());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        assertEquals("广东 深圳市", ((TextView) address.findViewById(R.id.txt_area)).getText().toString());

        SetActivityTest.click(address, R.id.txt_title_right);
        Host.waitFor(address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("广东 深圳市", ((TextView) edit.findViewById(R.id.txt_address)).getText().toString());
        org.json.JSONObject user = SetEditinfoTest.serverUser(host);
        assertEquals("张三", user.getString("linkman"));
        assertEquals("13900000001", user.getString("tel"));
        assertEquals("广东 深圳市", user.getString("regions"));
        assertEquals("深南大道1号", user.getString("address"));
    }
}
