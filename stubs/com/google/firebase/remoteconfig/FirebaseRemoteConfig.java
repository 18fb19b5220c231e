// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, written for this app: the values are
// the XML defaults handed to setDefaultsAsync (a <defaultsMap> of <entry><key/><value/></entry>);
// there is no server, so fetchAndActivate activates nothing new.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private int defaultsResId;
    /** Read from defaultsResId on first use. */
    private Map<String, String> defaults;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaultsAsync(int xmlResId) {
        defaultsResId = xmlResId;
        defaults = null;
    }

    /** No server to fetch from: the defaults stay the active values. */
    public void fetchAndActivate() {
    }

    /** The value for key as a long; 0 when the key has no value or is not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getDefaults().get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private synchronized Map<String, String> getDefaults() {
        if (defaults == null) {
            defaults = new HashMap<>();
            if (defaultsResId != 0) {
                readDefaults();
            }
        }
        return defaults;
    }

    private void readDefaults() {
        XmlResourceParser parser = FirebaseApp.getApplicationContext().getResources().getXml(defaultsResId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(key, value);
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the Remote Config defaults", e);
        } finally {
            parser.close();
        }
    }
}
