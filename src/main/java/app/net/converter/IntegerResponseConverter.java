/*
 * Parses the body as a decimal int; non-numeric text or values beyond the int range throw
 * NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class IntegerResponseConverter implements BodyConverter<ResponseBody, Integer> {
  static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();

  @Override public Integer convert(ResponseBody value) throws IOException {
    return Integer.valueOf(value.string());
  }
}
