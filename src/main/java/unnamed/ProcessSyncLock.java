/*
 * Pairs a RandomAccessFile with a FileLock held on it, so both can be released with one close
 * call. close releases the lock before closing the file and swallows failures from each step, so
 * the file is closed even if the release fails. equals, hashCode and toString all use exactly the
 * two fields.
 */
package unnamed;

import java.io.Closeable;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class ProcessSyncLock implements Closeable {
    public final RandomAccessFile randomAccessFile;
    public final FileLock lock;

    public ProcessSyncLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
        this.randomAccessFile = randomAccessFile;
        this.lock = fileLock;
    }

    @Override
    public final void close() {
        try {
            this.lock.release();
        } catch (Throwable unused) {
        }
        try {
            this.randomAccessFile.close();
        } catch (Throwable unused2) {
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProcessSyncLock) {
                ProcessSyncLock r = (ProcessSyncLock) other;
                if (this.randomAccessFile.equals(r.randomAccessFile) && this.lock.equals(r.lock)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the file's hash times 31 plus the lock's hash, built from the same two
        // fields that equals compares.
        return this.lock.hashCode() + (this.randomAccessFile.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ProcessSyncLock(randomAccessFile=" + this.randomAccessFile + ", lock=" + this.lock + ")";
    }
}
