package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Reads one field of a host reply: an attribute of the root element or the text of a child of it. */
public abstract class ResponseFields {

    /** The field's value (trimmed when trim), or null when the reply has no such field or is not XML. */
    public static String find(String response, String name, boolean trim) {
        if (response == null || name == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (parser.getDepth() == 1) {
                        String value = parser.getAttributeValue(null, name);
                        if (value != null) {
                            return trim ? value.trim() : value;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && name.equals(tag) && parser.getDepth() == 2) {
                    String value = parser.getText();
                    return trim ? value.trim() : value;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
