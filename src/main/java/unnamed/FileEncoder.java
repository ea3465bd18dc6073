/*
 * Writes a report file into the supplied encoder context as two named fields, filename and then
 * contents. One shared INSTANCE and both keys are created when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class FileEncoder implements ValueEncoder {
    public static final FileEncoder INSTANCE = new FileEncoder();
    public static final FieldKey FILENAME_KEY = FieldKey.of("filename");
    public static final FieldKey CONTENTS_KEY = FieldKey.of("contents");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // obj must be a ReportFileData and obj2 an EncoderContext; any other type throws
        // ClassCastException.
        ReportFileData fileData = (ReportFileData) ((ReportFile) obj);
        EncoderContext encoderContext = (EncoderContext) obj2;
        encoderContext.add(FILENAME_KEY, fileData.filename);
        encoderContext.add(CONTENTS_KEY, fileData.contents);
    }
}
