/*
 * Stores remembered accounts as user elements, with username, password and extra attributes,
 * inside a users root element. saveUser reads the whole file into a list of three-string arrays,
 * removes any entry with the same name, puts the new one first and rewrites the file. The save is
 * synchronized on the class so two saves can't interleave their read-modify-write steps. A missing
 * or unreadable file reads as no accounts.
 */
package com.pellanix.basecommonlib.xml;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.pellanix.basecommonlib.AppConstants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts remembered on the device, kept in the XML file "bm_users.xml" of the app's files
 * folder, the last saved first. Saving an account already there replaces it.
 */
public class UserXmlUtils {

    private static final String FILE = "bm_users.xml";

    private UserXmlUtils() {
    }

    /**
     * Null users are ignored, and extra is stored as an empty string.
     */
    public static void saveUser(SimpleUser user) {
        if (user != null) {
            saveUser(user.getUsername(), user.getPassword(), "");
        }
    }

    /** Saves the account; extra is stored with it (e.g. a token), may be empty. */
    public static synchronized void saveUser(String username, String password, String extra) {
        Context context = AppConstants.getAppContext();
        // Without an app context or a non-empty name nothing is saved.
        if (context == null || TextUtils.isEmpty(username)) {
            return;
        }
        List<String[]> users = read(context);
        // Walks backwards so that removing an entry doesn't skip the next one; every entry with
        // the name is removed.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (username.equals(users.get(i)[0])) {
                users.remove(i);
            }
        }
        // A null password or extra becomes an empty string, so write never gets a null attribute
        // value.
        users.add(0, new String[]{username, password == null ? "" : password, extra == null ? "" : extra});
        write(context, users);
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE);
    }

    private static List<String[]> read(Context context) {
        List<String[]> users = new ArrayList<>();
        File f = file(context);
        if (!f.exists()) {
            return users;
        }
        try (InputStream in = new FileInputStream(f)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags named user are read; any attribute they lack is read as an empty
            // string.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "user".equals(parser.getName())) {
                    users.add(new String[]{
                            nonNull(parser.getAttributeValue(null, "username")),
                            nonNull(parser.getAttributeValue(null, "password")),
                            nonNull(parser.getAttributeValue(null, "extra"))});
                }
            }
        } catch (Exception e) {
            // A parse error drops everything read so far, so the next save writes only the new
            // account.
            users.clear();
        }
        return users;
    }

    private static void write(Context context, List<String[]> users) {
        // FileOutputStream truncates the file, so the whole list is written each time.
        try (OutputStream out = new FileOutputStream(file(context))) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "users");
            for (String[] u : users) {
                serializer.startTag(null, "user");
                serializer.attribute(null, "username", u[0]);
                serializer.attribute(null, "password", u[1]);
                serializer.attribute(null, "extra", u[2]);
                serializer.endTag(null, "user");
            }
            serializer.endTag(null, "users");
            serializer.endDocument();
        } catch (Exception e) {
            // On a write error the file is deleted rather than left half written, and the next
            // read then finds no accounts.
            file(context).delete();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
