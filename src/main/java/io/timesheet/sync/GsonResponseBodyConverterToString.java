/*
 * Turns a Retrofit response body into T by parsing its text with Gson, and returns the raw text
 * instead when it is not valid JSON.
 */
package io.timesheet.sync;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverterToString<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final Type type;

    public GsonResponseBodyConverterToString(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override public T convert(ResponseBody value) throws IOException {
      String returned;
      Object result;
      // The body is read once into a string so the same text can be returned when parsing throws
      // JsonParseException.
      returned = value.string();
      try {
        result = (T) gson.fromJson(returned, type);
      } catch (JsonParseException e) {
        result = (T) returned; //not a valid json. return raw string.
      }
      return (T)result;
    }
}
