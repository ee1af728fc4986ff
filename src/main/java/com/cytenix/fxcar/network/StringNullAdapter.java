package com.cytenix.fxcar.network;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String adapter that reads a JSON null as "" instead of null. Numbers and booleans are read as
 * their text, e.g. 12 becomes "12".
 */
public class StringNullAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader reader) throws IOException {
        // The null token must be consumed, or the reader stays on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        // nextString takes a string or a number; any other token throws IllegalStateException.
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        // A null String is written as JSON null, so "" read from a null is written back as "".
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
