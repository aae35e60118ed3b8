/*
 * Parses the body with Double.valueOf, which ignores surrounding whitespace, accepts forms such as
 * NaN or Infinity, and throws NumberFormatException on other text.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class DoubleResponseConverter implements BodyConverter<ResponseBody, Double> {

  static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

  @Override
  public Double convert(ResponseBody value) throws IOException {
    return Double.valueOf(value.string());
  }
}
