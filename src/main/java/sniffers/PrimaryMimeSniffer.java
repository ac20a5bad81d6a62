package sniffers;

import java.io.IOException;
import java.io.InputStream;
import mimetype.MimeSniffer;

/** Knows common file types by their leading bytes. The stream must support mark/reset. */
public class PrimaryMimeSniffer implements MimeSniffer {
  private static final Object[][] SIGNATURES = {
    {new int[] {0x50, 0x4B, 0x03, 0x04}, "application/zip"},
    {new int[] {0x52, 0x61, 0x72, 0x21}, "application/x-rar-compressed"},
    {new int[] {0x37, 0x7A, 0xBC, 0xAF}, "application/x-7z-compressed"},
    {new int[] {0x25, 0x50, 0x44, 0x46}, "application/pdf"},
    {new int[] {0x89, 0x50, 0x4E, 0x47}, "image/png"},
    {new int[] {0xFF, 0xD8, 0xFF}, "image/jpeg"},
    {new int[] {0x47, 0x49, 0x46, 0x38}, "image/gif"},
    {new int[] {0x49, 0x44, 0x33}, "audio/mpeg"},
    {new int[] {0x1F, 0x8B}, "application/gzip"},
  };

  private String mimeType;

  @Override
  public boolean matches(InputStream is) throws IOException {
    is.mark(8);
    byte[] head = new byte[8];
    int n = is.read(head);
    is.reset();
    for (Object[] signature : SIGNATURES) {
      int[] magic = (int[]) signature[0];
      if (n < magic.length) continue;
      boolean same = true;
      for (int i = 0; i < magic.length && same; i++) same = (head[i] & 0xFF) == magic[i];
      if (same) {
        mimeType = (String) signature[1];
        return true;
      }
    }
    return false;
  }

  @Override
  public String getMimeType() {
    return mimeType;
  }
}
