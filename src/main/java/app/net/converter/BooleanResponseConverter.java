/*
 * Response converter that parses the whole body with Boolean.valueOf, so any text except a
 * case-insensitive "true" gives false.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class BooleanResponseConverter implements BodyConverter<ResponseBody, Boolean> {
  static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();

  @Override
  public Boolean convert(ResponseBody value) throws IOException {
    return Boolean.valueOf(value.string());
  }
}
