package unnamed;

import java.util.Vector;

public final class StringUtil {
    /**
     * The pieces between the separators, empty ones included: "1,,2" gives "1", "" and "2".
     */
    public static Vector split(String s, char separator) {
        Vector result = new Vector();
        int start = 0;
        int end;

        while((end = s.indexOf(separator, start)) >= 0) {
            result.addElement(s.substring(start, end));
            start = end + 1;
        }
        result.addElement(s.substring(start));

        return result;
    }
}
