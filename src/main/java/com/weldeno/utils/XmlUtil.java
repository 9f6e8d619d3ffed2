/*
 * Reads the source info XML with a pull parser into a SourceInfo, walking the events until the end
 * of the document. The SourceInfo element creates the object: child elements seen before it are
 * ignored, and a second SourceInfo start tag replaces the first object. Parse errors and number
 * errors are rethrown as IOException, so callers handle a single exception type.
 */
package com.weldeno.utils;

import android.util.Xml;

import com.weldeno.moduel.init.SourceInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the assets file RALLERO/SourceInfo.xml:
 * {@code <SourceInfo><UserId>0</UserId><SourceId>0</SourceId><Version>1.0</Version></SourceInfo>}.
 */
public class XmlUtil {

    public static SourceInfo sourceInfodataParser(InputStream inputStream) throws IOException {
        SourceInfo info = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("SourceInfo".equals(name)) {
                        info = new SourceInfo();
                    } else if (info != null && "UserId".equals(name)) {
                        // nextText moves the parser to the element's end tag, so the next() call
                        // below continues after it; trim allows whitespace around the number.
                        info.userId = Integer.parseInt(parser.nextText().trim());
                    } else if (info != null && "SourceId".equals(name)) {
                        info.sourceId = Integer.parseInt(parser.nextText().trim());
                    } else if (info != null && "Version".equals(name)) {
                        info.version = Float.parseFloat(parser.nextText().trim());
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | NumberFormatException e) {
            throw new IOException("SourceInfo.xml: " + e.getMessage(), e);
        }
        // Null when no SourceInfo element appears; fields whose child element is missing keep
        // their initial values.
        return info;
    }
}
