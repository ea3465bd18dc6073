/*
 * Records the files involved in replacing a target file with a staged one while keeping a backup,
 * plus whether the target existed at the start. The two mutable flags, backupCreated and
 * installed, mark progress through that replacement; both start false, and nothing in this class
 * sets them.
 */
package unnamed;

import java.io.File;

public final class IdentityReplacementState {
    public final File target;
    public final File staged;
    public final File backup;
    public final boolean originallyExisted;
    /**
     * Part of equals and hashCode, so setting this flag or installed changes the hash of an
     * instance already stored in a hash-based collection.
     */
    public boolean backupCreated;
    public boolean installed;

    public IdentityReplacementState(
            File target,
            File staged,
            File backup,
            boolean originallyExisted
    ) {
        this.target = target;
        this.staged = staged;
        this.backup = backup;
        this.originallyExisted = originallyExisted;
        this.backupCreated = false;
        this.installed = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IdentityReplacementState)) return false;
        IdentityReplacementState s = (IdentityReplacementState) o;
        return target.equals(s.target) && staged.equals(s.staged) && backup.equals(s.backup) && originallyExisted == s.originallyExisted && backupCreated == s.backupCreated && installed == s.installed;
    }
    @Override
    public int hashCode() {
        int r = target.hashCode();
        r = 31 * r + staged.hashCode();
        r = 31 * r + backup.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        r = 31 * r + (originallyExisted ? 1231 : 1237);
        r = 31 * r + (backupCreated ? 1231 : 1237);
        r = 31 * r + (installed ? 1231 : 1237);
        return r;
    }
    @Override
    public String toString() {
        return "IdentityReplacementState(target=" + target + ", staged=" + staged + ", backup=" + backup + ", originallyExisted=" + originallyExisted + ", backupCreated=" + backupCreated + ", installed=" + installed + ")";
    }
}
