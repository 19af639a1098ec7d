package com.gm88.game.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.user.UserCentral;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Edit profile (jobs.md row 35): the Me tab's header when signed in, SetEditinfoActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetEditinfoTest {

    @Rule
    public Host host = new Host();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the gateway now holds for the signed-in user (user.info). */
    static JSONObject serverUser(Host host) throws Exception {
        String url = host.gateway.url() + "/gateway/index.php/?action=user.info&token="
                + UserCentral.getInstance().getUserInfo().getToken();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data");
        }
    }

    @Test
    public void editNicknameSexBirthdayAndAvatar() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        ViewGroup nav = main.findViewById(R.id.bottom_navigation);
        nav.getChildAt(nav.getChildCount() - 1).performClick();
        TextView header = main.findViewById(R.id.txt_user_name);
        Host.waitFor(() -> header.getText().toString().equals("测试玩家"));
        header.performClick();
        SetEditinfoActivity edit = Host.next();
        assertEquals("测试玩家", text(edit, R.id.edt_nickname));
        assertEquals("男", text(edit, R.id.txt_sex));
        assertEquals("1990-1-1", text(edit, R.id.txt_birthday));
        assertEquals("10001", text(edit, R.id.txt_account));

        ((EditText) edit.findViewById(R.id.edt_nickname)).setText("星际旅人");
        SetActivityTest.click(edit, R.id.layout_set_sex);
        ListView sexes = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sexes.performItemClick(null, 1, 1);
        assertEquals("女", text(edit, R.id.txt_sex));
        SetActivityTest.click(edit, R.id.layout_set_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, date.getDatePicker().getYear());
        assertEquals(0, date.getDatePicker().getMonth());
        date.updateDate(1995, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !date.isShowing());
        assertEquals("1995-5-9", text(edit, R.id.txt_birthday));

        // avatar from the gallery: a picture on the device, listed by the media store
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/sea.jpg");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        SetActivityTest.click(edit, R.id.layout_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_chose_photo).performClick();
        Host.waitFor(() -> true);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        SetActivityTest.click(edit, R.id.txt_title_right);
        Host.waitFor(edit::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gm88.game.userinfo.edit".equals(i.getAction())));
        Host.waitFor(() -> header.getText().toString().equals("星际旅人"));
        JSONObject user = serverUser(host);
        assertEquals("女", user.getString("sex"));
        assertEquals("1995-5-9", user.getString("birthday"));
        assertTrue(user.getString("avatar"), user.getString("avatar").endsWith("/img/up1.png"));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(user.getString("avatar")).build()).execute()) {
            Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(r.body().byteStream());
            assertEquals(1000, uploaded.getWidth());
        }
    }

    /** The device's media store: the one picture the gallery hands back. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
