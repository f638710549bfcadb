package de.mibetix.pos.db.beans;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Turns the JSON object of a report request into the parameters of an IReportTransaction, in the
 * Java types the reports test for: "2024-03-01" or "2024-03-01T10:15:00" becomes a Date, true and
 * false a Boolean, a whole number an Integer, another number a Double, other text a String and
 * null stays null.
 */
public class ReportParameters {

    public static LinkedHashMap<String, Object> fromJson(JsonObject json) {
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            parameters.put(e.getKey(), toValue(e.getValue()));
        }
        return parameters;
    }

    private static Object toValue(JsonElement v) {
        // JSON objects, arrays and JSON null all become null, so nested values are not passed on.
        if (v == null || !v.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            // 3.0 becomes Integer 3, 2.5 stays a Double, and 3000000000 stays a Double because it
            // exceeds int. -2147483648 also stays a Double, since its absolute value is above
            // Integer.MAX_VALUE.
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (Object) Integer.valueOf((int) d) : (Object) Double.valueOf(d);
        }
        // Quoted numbers such as "5" are text here and stay Strings.
        String s = p.getAsString();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            // Both patterns are read in the server's default time zone, a bare date at midnight. A
            // time with an offset or "Z" matches neither pattern and stays a String.
            return Date.from(LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (s.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?")) {
            return Date.from(LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant());
        }
        return s;
    }
}
