/*
 * Stands in for the native memory mapping behind the framework's APK signature check
 * (android.util.apk.MemoryMappedFileDataSource builds an Android-only DirectByteBuffer over mmap, which
 * a JVM cannot): the same byte range of the APK is read with a FileChannel and fed to the digester.
 * With it, and ShadowArchiveSigningInfo, PackageManager.getPackageArchiveInfo verifies an APK's v2
 * signature under Robolectric and reports its signer. Registered in robolectric.properties.
 */
package standin;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowApkDataSource {
    @RealObject
    private Object real;

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
            throws Exception {
        FileDescriptor fd = (FileDescriptor) field("mFd").get(real);
        long position = field("mFilePosition").getLong(real) + offset;
        ByteBuffer buffer = ByteBuffer.allocate(size);
        FileChannel channel = new FileInputStream(fd).getChannel();
        while (buffer.hasRemaining() && channel.read(buffer, position + buffer.position()) >= 0) {
        }
        buffer.flip();
        Method consume = Class.forName("android.util.apk.DataDigester", false, real.getClass().getClassLoader())
                .getMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(digester, buffer);
    }

    private Field field(String name) throws NoSuchFieldException {
        Field field = real.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
