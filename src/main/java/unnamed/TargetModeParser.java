package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.Reader;
import java.util.LinkedList;

/** Parsers for what the host sends. */
public final class TargetModeParser {
    private TargetModeParser() {
    }

    /** A library instance: kind 25 trims stack traces (TaggedHolder kind 19 falls back on it). */
    public TargetModeParser(byte unused, int kind) {
    }

    /** Kind 25: a trace of more than 1024 frames keeps its first 512 and its last 512. */
    public StackTraceElement[] trimStackTrace(StackTraceElement[] trace) {
        if (trace.length <= 1024) {
            return trace;
        }
        StackTraceElement[] trimmed = new StackTraceElement[1024];
        System.arraycopy(trace, 0, trimmed, 0, 512);
        System.arraycopy(trace, trace.length - 512, trimmed, 512, 512);
        return trimmed;
    }

    /**
     * The host display mode a launch names ("physical", "privacy" or "extend", in any case); null
     * for no name or an unknown one.
     */
    public static SwitchEnum parse(String name) {
        if (name == null) {
            return null;
        }
        switch (name.trim().toLowerCase(java.util.Locale.ROOT)) {
            case "physical":
                return SwitchEnum.PHYSICAL;
            case "privacy":
                return SwitchEnum.PRIVACY;
            case "extend":
                return SwitchEnum.EXTEND;
            default:
                return null;
        }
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
