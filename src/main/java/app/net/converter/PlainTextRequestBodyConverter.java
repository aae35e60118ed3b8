/*
 * Request converter that turns any value into a plain-text UTF-8 body through String.valueOf, so
 * 42 becomes "42" and null becomes "null".
 */
package app.net.converter;

import app.net.client.BodyConverter;
import okhttp3.MediaType;
import okhttp3.RequestBody;

final class PlainTextRequestBodyConverter implements BodyConverter {

  static final PlainTextRequestBodyConverter INSTANCE = new PlainTextRequestBodyConverter();

  private static final MediaType MEDIA_TYPE = MediaType.e("text/plain; charset=UTF-8");

  /**
   * The private constructor leaves INSTANCE as the only instance.
   */
  private PlainTextRequestBodyConverter() {}

  @Override
  public RequestBody convert(Object cursor) {
    return RequestBody.create(MEDIA_TYPE, String.valueOf(cursor));
  }
}
