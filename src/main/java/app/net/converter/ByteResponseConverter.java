/*
 * Parses the whole response body as a decimal byte; non-numeric text or values outside -128..127
 * throw NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class ByteResponseConverter implements BodyConverter<ResponseBody, Byte> {

  static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

  @Override
  public Byte convert(ResponseBody cursor) throws IOException {
    return Byte.valueOf(cursor.string());
  }
}
