/*
 * Presents a run of octet-string segments parsed from source as one continuous InputStream. Each
 * read drains the current segment's stream and, when it ends, parses the next object and switches
 * to its octets. An object of any other type is passed to Errors.report and treated like the end
 * of data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SegmentedInputStream extends InputStream {

  /**
   * True until the first segment is opened; afterwards a null current means the data has ended and
   * reads return -1 without touching the source.
   */
  public boolean started = true;

  public final StreamParser source;
  public InputStream current;

  public SegmentedInputStream(StreamParser source) {
    this.source = source;
  }

  public final OctetStringParser nextSegment() throws IOException {
    // A negative tag means the source input is exhausted.
    int tag = ((LimitedInput) source.input).read();
    Encodable object;
    if (tag < 0) {
      object = null;
    } else {
      object = source.parseObject(tag);
    }

    if (object == null) {
      return null;
    } else if (object instanceof OctetStringParser) {
      return (OctetStringParser) object;
    } else {
      Errors.report("unknown object encountered: ", object.getClass());
      return null;
    }
  }

  /**
   * Keeps reading across segments until length bytes are gathered or no segment remains. For
   * example, length 10 with segments of 6 and 4 bytes returns 10 in one call. A length of 0
   * returns 0.
   */
  @Override public final int read(byte[] buffer, int offset, int length) throws IOException {
    if (current == null) {
      if (!started) {
        return -1;
      }

      OctetStringParser segment = nextSegment();
      if (segment == null) {
        return -1;
      }

      started = false;
      current = segment.getOctetStream();
    }

    int total = 0;
    while (true) {
      int count = current.read(buffer, offset + total, length - total);
      if (count >= 0) {
        total += count;
        if (total == length) return total;
        continue;
      }

      OctetStringParser segment = nextSegment();
      if (segment == null) {
        current = null;
        // Bytes already copied are returned first; -1 comes only when this call read nothing.
        if (total < 1) return -1;
        return total;
      }

      current = segment.getOctetStream();
    }
  }
  /**
   * Loops so that empty segments are skipped rather than reported as the end of data.
   */
  @Override public final int read() throws IOException {
    if (current == null) {
      if (!started) {
        return -1;
      }

      OctetStringParser segment = nextSegment();
      if (segment == null) {
        return -1;
      }

      started = false;
      current = segment.getOctetStream();
    }

    while (true) {
      int value = current.read();
      if (value >= 0) return value;

      OctetStringParser segment = nextSegment();
      if (segment == null) {
        current = null;
        return -1;
      }

      current = segment.getOctetStream();
    }
  }
}
