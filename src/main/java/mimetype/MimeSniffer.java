package mimetype;

import java.io.IOException;
import java.io.InputStream;

// Mime 종류를 감지하기 위해서 이를 구현하여야 합니다.
// Then, this needs to be implemented to detect various Mime types.
public interface MimeSniffer {
  // Returns true if the stream's content is of the type this sniffer detects.
  boolean matches(InputStream is) throws IOException;

  // matches가 true인 경우 호출됩니다.
  // 이 메소드를 호출하는 것은 `IOException`를 던지지 않습니다.
  // Called if matches returns true. this should not throw IOException
  String getMimeType();
}
