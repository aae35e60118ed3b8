/*
 * Returns the whole response body text unchanged, with no parsing step that could reject its
 * content.
 */
package app.net.converter;

import java.io.IOException;

import app.net.client.BodyConverter;
import okhttp3.ResponseBody;

final class StringResponseConverter implements BodyConverter<ResponseBody, String> {

    static final StringResponseConverter INSTANCE = new StringResponseConverter();
        
    @Override 
    public String convert(ResponseBody cursor) throws IOException {
      return cursor.string();
    }
  }
