/*
 * Keeps the device's login accounts in one file: each public call rereads the whole file through
 * read(), edits that list in memory and, when something changed, writes it all back through
 * write(), so nothing is cached between calls. The public methods are synchronized on the single
 * instance, which puts these read-edit-write rounds one after another within the process. Both
 * file helpers log their errors and swallow them, so callers never get an exception.
 */
package com.gm88.game.manager.oldsdk;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.reconstract.model.User;
import com.gm88.game.SampleApplication;
import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, kept as a JSON array in a file of the app's
 * storage, the most recent first. Two records are the same account when they have the same
 * token, the same phone, or (both without a phone) the same nickname.
 */
public class FileUserInfoManager {
    private static final String TAG = FileUserInfoManager.class.getName();
    private static final String FILE_NAME = "gm_users.json";

    /**
     * Created lazily by getInstance, which is synchronized on the class, so two first calls cannot
     * create two instances.
     */
    private static FileUserInfoManager mInstance;

    private FileUserInfoManager() {
    }

    public static synchronized FileUserInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileUserInfoManager();
        }
        return mInstance;
    }

    /**
     * The saved accounts, the most recent first; an empty list when there are none.
     */
    public synchronized List<User> getUserList() {
        // Each call parses the file again and returns a new list; changing that list does not
        // change the saved file.
        return read();
    }

    /**
     * Saves the account first in the list, in place of any record of the same account. An
     * account without a token cannot log in again and is not saved.
     */
    public synchronized void saveUser(User user) {
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            GMLog.w(TAG, "user without token is not saved");
            return;
        }
        List<User> users = read();
        // Walks from the end so a removal never shifts an index still to be visited. It removes
        // every match, not only the first, so several records of one account all give way to the
        // new one.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (isSameAccount(users.get(i), user)) {
                users.remove(i);
            }
        }
        // Only phone, nickname and token are kept, the three fields that write() stores.
        User copy = new User();
        copy.setPhone(user.getPhone());
        copy.setNickName(user.getNickName());
        copy.setToken(user.getToken());
        users.add(0, copy);
        write(users);
    }

    /**
     * Removes every record of the account.
     */
    public synchronized void removeUser(User user) {
        if (user == null) {
            return;
        }
        List<User> users = read();
        boolean removed = false;
        for (int i = users.size() - 1; i >= 0; i--) {
            if (isSameAccount(users.get(i), user)) {
                users.remove(i);
                removed = true;
            }
        }
        // When nothing matched, the file is left as it was, and a missing file is not created.
        if (removed) {
            write(users);
        }
    }

    /**
     * The stored record comes first and the candidate second. A token match needs a's token to be
     * non-empty; otherwise phones decide whenever either side has one, and nicknames decide only
     * when neither has. Example: tokens "t1" and "t2", no phones, both nicknames "x" gives the
     * same account.
     */
    private static boolean isSameAccount(User a, User b) {
        if (!TextUtils.isEmpty(a.getToken()) && a.getToken().equals(b.getToken())) {
            return true;
        }
        boolean aPhone = !TextUtils.isEmpty(a.getPhone());
        boolean bPhone = !TextUtils.isEmpty(b.getPhone());
        if (aPhone || bPhone) {
            // A record with a phone and one without never match, even when their nicknames are
            // equal.
            return aPhone && bPhone && a.getPhone().equals(b.getPhone());
        }
        return !TextUtils.isEmpty(a.getNickName()) && a.getNickName().equals(b.getNickName());
    }

    private static File getFile() {
        Context context = SampleApplication.getAppContext();
        // Null before the application context is available; read then returns an empty list and
        // write drops the change.
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private static List<User> read() {
        List<User> users = new ArrayList<User>();
        File file = getFile();
        if (file == null || !file.exists()) {
            return users;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // One read may return fewer bytes than asked, so the loop fills the buffer until it is
            // full or the stream ends, and only the off bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            JSONArray array = new JSONArray(new String(data, 0, off, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                User user = new User();
                user.setPhone(json.optString("phone", ""));
                user.setNickName(json.optString("nickName", ""));
                user.setToken(json.optString("token", ""));
                users.add(user);
            }
        } catch (Exception e) {
            // On any error the records parsed before it are still returned, so a save that follows
            // rewrites the file with only those.
            GMLog.e(TAG, "read saved users error,", e);
        } finally {
            UCommUtil.closeQuietly(in);
        }
        return users;
    }

    private static void write(List<User> users) {
        File file = getFile();
        if (file == null) {
            GMLog.w(TAG, "no app context, users not saved");
            return;
        }
        OutputStream out = null;
        try {
            JSONArray array = new JSONArray();
            for (User user : users) {
                JSONObject json = new JSONObject();
                // Null fields are written as empty strings, so every record has all three keys.
                json.put("phone", user.getPhone() == null ? "" : user.getPhone());
                json.put("nickName", user.getNickName() == null ? "" : user.getNickName());
                json.put("token", user.getToken() == null ? "" : user.getToken());
                array.put(json);
            }
            // Opening the stream empties the file, so each write replaces the whole list.
            out = new FileOutputStream(file);
            out.write(array.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            GMLog.e(TAG, "save users error,", e);
        } finally {
            UCommUtil.closeQuietly(out);
        }
    }
}
