package net.taldatec.rest.client;

import java.lang.reflect.Type;
import java.util.Date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson adapter for java.util.Date: a date travels as its milliseconds since 1970-01-01 UTC, a
 * JSON number (a number in a string is read as well).
 */
public class JsonDate implements JsonSerializer<Date>, JsonDeserializer<Date> {

  @Override
  public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
    // For example, 1.5 seconds after the epoch is written as 1500.
    return src == null ? JsonNull.INSTANCE : new JsonPrimitive(Long.valueOf(src.getTime()));
  }

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    if (json == null || json.isJsonNull()) {
      return null;
    }
    try {
      // getAsLong also parses a string primitive such as "1500"; an object or array throws, which
      // becomes JsonParseException below.
      return new Date(json.getAsLong());
    }
    catch (RuntimeException e) {
      throw new JsonParseException("not a date in milliseconds: " + json, e);
    }
  }
}
