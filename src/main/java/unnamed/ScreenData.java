package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * An XML element: its attributes and its children, text included as children whose text is set.
 */
public final class ScreenData {
    public String name;
    public Hashtable attributes = new Hashtable();
    public Vector children = new Vector();
    public String text;

    public static ScreenData parse(InputStream in) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(in, "UTF-8");
        parser.nextTag();
        return read(parser);
    }

    // Reads from the element's start tag to its end tag.
    private static ScreenData read(XmlPullParser parser) throws Exception {
        ScreenData element = new ScreenData();
        element.name = parser.getName();

        for(int i = 0; i < parser.getAttributeCount(); i++)
            element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));

        while(parser.next() != XmlPullParser.END_TAG) {
            if(parser.getEventType() == XmlPullParser.START_TAG) {
                element.children.addElement(read(parser));
            } else {
                ScreenData text = new ScreenData();
                text.text = parser.getText();
                element.children.addElement(text);
            }
        }
        return element;
    }

    /**
     * The n[0]-th descendant element of that name, depth first; n[0] counts down as matches are
     * passed. Null when there is none.
     */
    public ScreenData findChild(String name, int[] n) {
        for(int i = 0; i < children.size(); i++) {
            ScreenData child = (ScreenData)children.elementAt(i);

            if(name.equals(child.name) && --n[0] == 0)
                return child;

            ScreenData found = child.findChild(name, n);
            if(found != null)
                return found;
        }
        return null;
    }
}
