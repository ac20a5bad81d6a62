package mimetype;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sniffers.FallbackMimeSniffer;
import sniffers.PrimaryMimeSniffer;

public class MimeTypeDetector {
  private static ArrayList<MimeSniffer> detectors = createDetectors();

  // Add your own sniffer class into here.
  private static ArrayList<MimeSniffer> createDetectors() {
    ArrayList<MimeSniffer> detectorsTemp = new ArrayList<MimeSniffer>();
    // Order matters because the first matching sniffer decides the type.
    detectorsTemp.add(new PrimaryMimeSniffer());
    detectorsTemp.add(new FallbackMimeSniffer());
    return detectorsTemp;
  }

  // 여러분이 갖고 있는 InputStream의 헤더를 여러 감지를 수행하여 정확한 MIME을 식별한다.
  // Through detecting, this finds the precise MIME of InputStream.
  // 성공한 경우 MIME을 반환하고, 그렇지 않으면 null입니다.
  // Return MIME if it is successed, otherwise return null.
  public static String detect(InputStream is) throws IOException {
    for (MimeSniffer detector: detectors) {
      // Every sniffer reads the same stream. Bytes one matches call consumes are not restored
      // here.
      if (detector.matches(is)) {
        return detector.getMimeType();
      }
    }
    // Null means no sniffer matched.
    return null;
  }
}
