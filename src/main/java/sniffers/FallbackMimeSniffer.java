package sniffers;

import java.io.IOException;
import java.io.InputStream;
import mimetype.MimeSniffer;

/** Takes a stream whose first bytes hold no control characters for plain text. The stream must support mark/reset. */
public class FallbackMimeSniffer implements MimeSniffer {
  @Override
  public boolean matches(InputStream is) throws IOException {
    is.mark(512);
    byte[] head = new byte[512];
    int n = is.read(head);
    is.reset();
    if (n <= 0) return false;
    for (int i = 0; i < n; i++) {
      int b = head[i] & 0xFF;
      if (b < 0x09 || (b > 0x0D && b < 0x20)) return false;
    }
    return true;
  }

  @Override
  public String getMimeType() {
    return "text/plain";
  }
}
