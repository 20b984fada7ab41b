/* Stand-in for the maker's base SDK StringEscapeUtil: decodes HTML character references (named basics and numeric). */
package android.taobao.util;

public class StringEscapeUtil {
    private static final String[][] NAMED = {{"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"}};

    public static String unescapeHtml(String str) {
        if (str == null || str.indexOf('&') < 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            int semi = c == '&' ? str.indexOf(';', i) : -1;
            String rep = semi > i + 1 ? entity(str.substring(i + 1, semi)) : null;
            if (rep == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(rep);
                i = semi + 1;
            }
        }
        return sb.toString();
    }

    private static String entity(String name) {
        if (name.charAt(0) == '#') {
            try {
                boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
                return new String(Character.toChars(Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10)));
            } catch (RuntimeException e) {
                return null;
            }
        }
        for (String[] n : NAMED) {
            if (n[0].equals(name)) return n[1];
        }
        return null;
    }
}
