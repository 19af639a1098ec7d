/*
 * Exercises profile editing and the shipping address form against the test gateway. The first test
 * changes nickname, sex, birthday and avatar on SetEditinfoActivity and saves. It then reads the
 * gateway's user.info to confirm each value, and fetches the uploaded avatar to measure its width.
 * The avatar step needs a JPEG written to external storage and the Gallery provider registered
 * under the media store authority, which resolves the pick result's URI to that file. The second
 * test fills SetAddressActivity, sets the region through a dialog of NumberPicker wheels, and
 * checks both the edit screen and the gateway.
 */
package com.gm88.game.ui.set;

import static com.gm88.game.host.Host.click;
import static com.gm88.game.host.Host.type;
import static com.gm88.game.ui.user.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.SignInTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

/** Edit profile and shipping address: the Me tab's header when signed in, SetEditinfoActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetEditinfoTest {

    @Rule
    public Host host = new Host();

    @Test
    public void editNicknameSexBirthdayAndAvatar() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        SetEditinfoActivity edit = SignInTest.header(main);
        assertEquals("测试玩家", text(edit, R.id.edt_nickname));
        assertEquals("男", text(edit, R.id.txt_sex));
        assertEquals("10001", text(edit, R.id.txt_account));
        type(edit, R.id.edt_nickname, "星际旅人");
        click(edit, R.id.layout_set_sex);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(edit, R.id.txt_sex));
        click(edit, R.id.layout_set_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, date.getDatePicker().getYear());
        // DatePicker months are zero-based, so month 4 is May; the shown text 1995-5-9 confirms
        // that the screen renders it one-based.
        date.updateDate(1995, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !date.isShowing());
        assertEquals("1995-5-9", text(edit, R.id.txt_birthday));

        // avatar from the gallery: a picture on the device, listed by the media store
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/sea.jpg");
        photo.getParentFile().mkdirs();
        // A 2000 by 1500 picture exceeds the 1280 px cap, so compression must shrink it. The width
        // check at the end expects 1000, half of 2000.
        Bitmap picture = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The static path is set before the provider is registered, because every query reads it
        // to build its one row.
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        click(edit, R.id.layout_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_chose_photo).performClick();
        // The condition is already true; the call is relied on to let queued work run so that the
        // pick intent is recorded before it is read.
        Host.waitFor(() -> true);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Receiving the picked image closes the avatar source dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        click(edit, R.id.txt_title_right);
        // the answer's thread finishes the screen, then tells the listeners
        Host.waitFor(() -> edit.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gm88.game.userinfo.edit".equals(i.getAction())));
        Host.waitFor(() -> text(main, R.id.txt_user_name).equals("星际旅人"));
        // serverUser reads back what the gateway stored, so the checks below cover the request the
        // save sent, not just what the screen shows.
        JSONObject user = SignInTest.serverUser(host);
        assertEquals("女", user.getString("sex"));
        assertEquals("1995-5-9", user.getString("birthday"));
        // uploaded as Luban made it: the long side halved to at most 1280 px
        assertTrue(user.getString("avatar"), user.getString("avatar").endsWith("/img/up1.png"));
        // Decoding the file the gateway serves proves the upload was resized: the 2000 px side
        // halved gives 1000.
        assertEquals(1000, BitmapFactory.decodeStream(new URL(user.getString("avatar")).openStream()).getWidth());
    }

    /** Scrolls the wheel to the name, as a fling does (the listener hears of it). */
    private static void scrollTo(NumberPicker picker, String name) {
        // indexOf gives -1 for a name the wheel lacks, and the assertion then reports that name as
        // its message.
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(name);
        assertTrue(name, index >= 0);
        // setValueInternal with notify set to true fires the value-change listener, which a plain
        // setValue does not. The test relies on that callback to refill the dependent wheels.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
    }

    /** Shipping address: edit profile's address row, SetAddressActivity, SetAddressPresenter's picker. */
    @Test
    public void addressWithRegionPicker() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        SetEditinfoActivity edit = SignInTest.header(Host.start());
        click(edit, R.id.layout_address);
        SetAddressActivity address = Host.next();
        type(address, R.id.edt_name, "张三");
        type(address, R.id.edt_phone, "13900000001");
        type(address, R.id.edt_address, "深南大道1号");
        click(address, R.id.layout_set_regions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one ViewGroup whose children, in order, are the province,
        // city and district wheels.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        NumberPicker province = (NumberPicker) wheels.getChildAt(0);
        NumberPicker district = (NumberPicker) wheels.getChildAt(2);
        assertEquals("北京", province.getDisplayedValues()[province.getValue()]);
        assertEquals(View.VISIBLE, district.getVisibility());
        scrollTo(province, "广东");
        scrollTo((NumberPicker) wheels.getChildAt(1), "深圳市");
        // Choosing 深圳市 hides the third wheel, so the area text below has only two parts.
        assertEquals(View.GONE, district.getVisibility());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        assertEquals("广东 深圳市", text(address, R.id.txt_area));

        click(address, R.id.txt_title_right);
        Host.waitFor(address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        // The edit screen's result is delivered by hand: the request recorded when the address row
        // was clicked is answered with RESULT_OK, and the screen then shows the new region.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("广东 深圳市", text(edit, R.id.txt_address));
        JSONObject user = SignInTest.serverUser(host);
        assertEquals("张三", user.getString("linkman"));
        assertEquals("13900000001", user.getString("tel"));
        assertEquals("广东 深圳市", user.getString("regions"));
        assertEquals("深南大道1号", user.getString("address"));
    }

    /** The device's media store: the one picture the gallery hands back. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test assigns the
         * value before registering the provider.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }
}
