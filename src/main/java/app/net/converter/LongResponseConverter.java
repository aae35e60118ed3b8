/*
 * Parses the body as a decimal long; non-numeric text or values beyond the long range throw
 * NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class LongResponseConverter implements BodyConverter<ResponseBody, Long> {

  static final LongResponseConverter INSTANCE = new LongResponseConverter();

  @Override
  public Long convert(ResponseBody cursor) throws IOException {
    return Long.valueOf(cursor.string());
  }
}
