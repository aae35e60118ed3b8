/*
 * Parses the body as a decimal short; non-numeric text or values outside -32768..32767 throw
 * NumberFormatException.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class ShortResponseConverter implements BodyConverter<ResponseBody, Short> {
  static final ShortResponseConverter INSTANCE = new ShortResponseConverter();
  
  @Override 
  public Short convert(ResponseBody cursor) throws IOException {
    return Short.valueOf(cursor.string());
  }
}
