// Stand-in for the cascade area library's com.cascade.service.PullAreasParser, written for this
// app: reads <areas><area areaid=".." name=".." parentid=".."/>...</areas> with a pull parser.
package com.cascade.service;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.*;

public class PullAreasParser {

	public List<Areas> parse(InputStream is) throws Exception {
		List<Areas> areas = new ArrayList<Areas>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
				Areas area = new Areas();
				area.setAreaid(parser.getAttributeValue(null, "areaid"));
				area.setName(parser.getAttributeValue(null, "name"));
				area.setParentid(parser.getAttributeValue(null, "parentid"));
				areas.add(area);
			}
		}
		return areas;
	}
}
