// Stand-in CMS server for development and tests: JSON text helpers.
package cmsserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Compact JSON writer that keeps key order, leaves '/' unescaped and writes ASCII only. */
final class Json {

    private Json() {
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        return sb.toString();
    }

    static void write(Object value, StringBuilder sb) {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            sb.append('{');
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                quote(key, sb);
                sb.append(':');
                write(o.opt(key), sb);
                if (keys.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            sb.append('[');
            for (int i = 0; i < a.length(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(a.opt(i), sb);
            }
            sb.append(']');
        } else if (value == null || value == JSONObject.NULL) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            quote(value.toString(), sb);
        }
    }

    static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            default:
                if (c < 0x20 || c > 0x7e) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        sb.append('"');
    }

    /** The envelope with "status" and "message" first, then the extra members (JSON text), if any. */
    static String envelope(String status, String message, String extra) {
        StringBuilder sb = new StringBuilder("{\"status\":");
        quote(status, sb);
        sb.append(",\"message\":");
        quote(message, sb);
        if (extra != null) {
            sb.append(',').append(extra);
        }
        return sb.append('}').toString();
    }

    /** A value sent as an array, as a string holding an array, or as one plain value. */
    static List<String> strings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                value = new JSONArray((String) value);
            } catch (JSONException e) {
                return out;
            }
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                out.add(String.valueOf(a.opt(i)));
            }
        } else if (value != null && value != JSONObject.NULL && !value.toString().isEmpty()) {
            for (String s : value.toString().split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static JSONArray array(List<String> values) {
        JSONArray a = new JSONArray();
        for (String v : values) {
            a.put(v);
        }
        return a;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static long toLong(Object value, long fallback) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
