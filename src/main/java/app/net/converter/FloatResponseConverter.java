/*
 * Parses the body with Float.valueOf, which ignores surrounding whitespace, accepts forms such as
 * NaN or Infinity, and throws NumberFormatException on other text.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class FloatResponseConverter implements BodyConverter<ResponseBody, Float> {
  static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

  @Override
  public Float convert(ResponseBody value) throws IOException {
    return Float.valueOf(value.string());
  }
}
