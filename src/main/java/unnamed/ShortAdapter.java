/*
 * Value adapter that writes Numbers as short values and reads them back as Short objects. Null is
 * written and read as a null value. Numbers read outside the accepted range, and text that is not
 * a number, raise ConversionException.
 */
package unnamed;

import java.io.IOException;

public class ShortAdapter extends ValueAdapter {

    @Override
    public final void write(WriterOutput writerOutput, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writerOutput.nullValue();
        } else {
            // Writing narrows with shortValue, so out-of-range Numbers are truncated without any
            // error.
            writerOutput.value(number.shortValue());
        }
    }

    @Override
    public final Object read(ReaderInput readerInput) {
        // When peek reports 9, the null token is consumed before null is returned, so the reader
        // moves past it.
        if (readerInput.peek() == 9) {
            readerInput.nextNull();
            return null;
        }
        try {
            int value = readerInput.nextInt();
            if (value <= 65535 && value >= -32768) {
                return Short.valueOf((short) value);
            }
            // The message includes the reader path so the bad value can be found in the input.
            throw new ConversionException("Lossy conversion from " + value + " to short; at path " + readerInput.getPath());
        } catch (NumberFormatException e) {
            // A NumberFormatException from nextInt is wrapped, so callers only need to handle
            // ConversionException.
            throw new ConversionException(e);
        }
    }
}
