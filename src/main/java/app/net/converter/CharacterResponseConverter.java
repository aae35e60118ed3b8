/*
 * Converts a response body to one Character and accepts only text exactly one char long.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class CharacterResponseConverter implements BodyConverter<ResponseBody, Character> {

  static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter();

  @Override
  public Character convert(ResponseBody cursor) throws IOException {
    String value = cursor.string();
    // An empty body (length 0) or "ab" (length 2) throws IOException reporting that length.
    if (value.length() != 1) {
      throw new IOException("Expected body of length 1 for Character conversion but was " + value.length());
    }
    return value.charAt(0);
  }
}
