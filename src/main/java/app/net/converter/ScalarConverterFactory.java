/*
 * Picks converters for scalar Java types by exact Type identity. Every supported request type
 * shares the one plain-text converter, while each response type gets its own parser from the whole
 * body text. Any other Type, such as a generic, an array or another class, gives null from both
 * methods.
 */
package app.net.converter;

import app.net.client.ApiClient;
import app.net.client.BodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** 
 * Supports conversion of the scalars {@link Boolean}, {@link Byte}, {@link Character},
 * {@link Double}, {@link Float}, {@link Integer}, {@link Long}, {@link Short} and {@link String},
 * including their primitive forms.
 */
public final class ScalarConverterFactory extends BodyConverter.Factory {

    /**
     * Each call returns a new factory; the factory holds no state.
     */
    public static ScalarConverterFactory create() {
      return new ScalarConverterFactory();
    }

    private ScalarConverterFactory() {}

    @Override public BodyConverter requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations, ApiClient retrofit) {
      // Boxed and primitive forms are both listed because int.class and Integer.class are distinct
      // Type objects; an Integer 42 or a char 'x' both become text bodies "42" and "x".
      if (type == String.class
              || type == Boolean.class
              || type == Boolean.TYPE
              || type == Byte.class
              || type == Byte.TYPE
              || type == Character.class
              || type == Character.TYPE
              || type == Double.class
              || type == Double.TYPE
              || type == Float.class
              || type == Float.TYPE
              || type == Integer.class
              || type == Integer.TYPE
              || type == Long.class
              || type == Long.TYPE
              || type == Short.class
              || type == Short.TYPE) {
        return PlainTextRequestBodyConverter.INSTANCE;
      }
      // Null means this factory offers no request converter for the type.
      return null;
    }

    @Override public BodyConverter responseBodyConverter(Type type, Annotation[] annotations,
                                                              ApiClient retrofit) {
      // Example: an int or Integer type maps to IntegerResponseConverter, which turns body "42"
      // into 42 and body "4x" into NumberFormatException.
      if (type == String.class) {
        return StringResponseConverter.INSTANCE;
      }
      if (type == Boolean.class || type == Boolean.TYPE) {
        return BooleanResponseConverter.INSTANCE;
      }
      if (type == Byte.class || type == Byte.TYPE) {
        return ByteResponseConverter.INSTANCE;
      }
      if (type == Character.class || type == Character.TYPE) {
        return CharacterResponseConverter.INSTANCE;
      }
      if (type == Double.class || type == Double.TYPE) {
        return DoubleResponseConverter.INSTANCE;
      }
      if (type == Float.class || type == Float.TYPE) {
        return FloatResponseConverter.INSTANCE;
      }
      if (type == Integer.class || type == Integer.TYPE) {
        return IntegerResponseConverter.INSTANCE;
      }
      if (type == Long.class || type == Long.TYPE) {
        return LongResponseConverter.INSTANCE;
      }
      if (type == Short.class || type == Short.TYPE) {
        return ShortResponseConverter.INSTANCE;
      }
      // Null means this factory offers no response converter for the type.
      return null;
    }

}
