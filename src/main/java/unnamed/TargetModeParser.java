package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.util.LinkedList;

/** Parsers for what the host sends. */
public final class TargetModeParser {
    private TargetModeParser() {
    }

    /**
     * Reads the apps of an applist reply: each App element with AppTitle, ID and IsHdrSupported.
     * A malformed reply throws XmlPullParserException (undeclared, as the callers expect).
     */
    public static LinkedList<StreamConfig> parseAppList(Reader xml) {
        LinkedList<StreamConfig> apps = new LinkedList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xml);
            StreamConfig app = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("App")) {
                        app = new StreamConfig();
                        apps.add(app);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && app != null && tag != null) {
                    String text = parser.getText().trim();
                    if (tag.equals("AppTitle")) {
                        app.appName = text;
                    } else if (tag.equals("ID")) {
                        app.appId = Integer.parseInt(text);
                    } else if (tag.equals("IsHdrSupported")) {
                        app.hdrSupported = text.equals("1");
                    }
                }
            }
        } catch (Exception e) {
            throw HostConnection.sneakyThrow(e);
        }
        return apps;
    }
}
