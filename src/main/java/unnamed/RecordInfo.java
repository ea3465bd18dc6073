/*
 * A parcelable record of about thirty item attributes, from ids, titles and URLs to timestamps,
 * flags, tags, version and locale. The first constructor builds a record from caller data: it
 * requires a record id, turns an empty title into null, and fixes lastSyncedAt to 0 and extra to
 * null. The second takes every field in parcel field-id order and stores each one without checks.
 * writeToParcel writes each field under a numbered id through ViewportSolver inside one enclosing
 * header, leaving out starred and tags when they are null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class RecordInfo extends ParcelableBase {
    public static final Parcelable.Creator<RecordInfo> CREATOR = new IndexedParcelCreator(9);
    public final String recordId;
    public final String title;
    public final String subtitle;
    /**
     * Written as parcel field 11; the second constructor fills it from its parameter named
     * updatedAt.
     */
    public final long createdAt;
    public final String imageUrl;
    public final long sizeBytes;
    /**
     * Written as parcel field 7; the second constructor fills it from its parameter named
     * createdAt.
     */
    public final long updatedAt;
    public final String description;
    public final boolean enabled;
    public final boolean pinned;
    public final String category;
    /**
     * Always 0 when built through the first constructor, which has no parameter for it.
     */
    public final long lastSyncedAt;
    public final long expiresAt;
    public final int priority;
    public final boolean visible;
    public final boolean archived;
    public final String link;
    /**
     * Nullable; a null value leaves field 21 out of the parcel, unlike the primitive flags, which
     * are always written.
     */
    public final Boolean starred;
    public final long sortOrder;
    /**
     * Raw list sent with writeStringList, so its elements need to be strings; null leaves field 23
     * out of the parcel.
     */
    public final List tags;
    /**
     * Always null when built through the first constructor.
     */
    public final String extra;
    public final String author;
    public final String thumbnailUrl;
    public final String sourceUrl;
    public final boolean deleted;
    public final long version;
    public final int revision;
    public final String checksum;
    public final int state;
    public final long modifiedAt;
    public final String locale;
    public final String region;

    public RecordInfo(
            String recordId,
            String title,
            String subtitle,
            long createdAt,
            String imageUrl,
            long sizeBytes,
            long updatedAt,
            String description,
            boolean enabled,
            boolean pinned,
            String category,
            long expiresAt,
            int priority,
            boolean visible,
            boolean archived,
            String link,
            Boolean starred,
            long sortOrder,
            List tags,
            String author,
            String thumbnailUrl,
            String sourceUrl,
            boolean deleted,
            long version,
            int revision,
            String checksum,
            int state,
            long modifiedAt,
            String locale,
            String region
    ) {
        ShareHelper.checkNotNull(recordId);
        this.recordId = recordId;
        // An empty or null title is stored as null, so readers see one value for no title.
        this.title = TextUtils.isEmpty(title) ? null : title;
        this.subtitle = subtitle;
        this.createdAt = createdAt;
        this.imageUrl = imageUrl;
        this.sizeBytes = sizeBytes;
        this.updatedAt = updatedAt;
        this.description = description;
        this.enabled = enabled;
        this.pinned = pinned;
        this.category = category;
        this.lastSyncedAt = 0L;
        this.expiresAt = expiresAt;
        this.priority = priority;
        this.visible = visible;
        this.archived = archived;
        this.link = link;
        this.starred = starred;
        this.sortOrder = sortOrder;
        this.tags = tags;
        this.extra = null;
        this.author = author;
        this.thumbnailUrl = thumbnailUrl;
        this.sourceUrl = sourceUrl;
        this.deleted = deleted;
        this.version = version;
        this.revision = revision;
        this.checksum = checksum;
        this.state = state;
        this.modifiedAt = modifiedAt;
        this.locale = locale;
        this.region = region;
    }

    @Override
    public void writeToParcel(Parcel parcel, int dest) {
        // Opens the outer header for the whole object. The returned value is handed to
        // finishHeader at the end, which runs after every field is written.
        int size = ViewportSolver.startHeader(parcel, 20293);
        ViewportSolver.writeString(parcel, 2, recordId);
        ViewportSolver.writeString(parcel, 3, title);
        ViewportSolver.writeString(parcel, 4, subtitle);
        ViewportSolver.writeString(parcel, 5, imageUrl);
        // Each primitive gets a header with its field id and byte size, 8 for a long and 4 for an
        // int, followed by the raw value of that size.
        ViewportSolver.writeHeader(parcel, 6, 8);
        parcel.writeLong(sizeBytes);
        ViewportSolver.writeHeader(parcel, 7, 8);
        parcel.writeLong(updatedAt);
        ViewportSolver.writeString(parcel, 8, description);
        ViewportSolver.writeHeader(parcel, 9, 4);
        // Booleans go out as ints, 1 for true and 0 for false.
        parcel.writeInt(enabled ? 1 : 0);
        ViewportSolver.writeHeader(parcel, 10, 4);
        parcel.writeInt(pinned ? 1 : 0);
        ViewportSolver.writeHeader(parcel, 11, 8);
        parcel.writeLong(createdAt);
        ViewportSolver.writeString(parcel, 12, category);
        ViewportSolver.writeHeader(parcel, 13, 8);
        parcel.writeLong(lastSyncedAt);
        ViewportSolver.writeHeader(parcel, 14, 8);
        parcel.writeLong(expiresAt);
        ViewportSolver.writeHeader(parcel, 15, 4);
        parcel.writeInt(priority);
        ViewportSolver.writeHeader(parcel, 16, 4);
        parcel.writeInt(visible ? 1 : 0);
        // Field ids jump from 16 to 18 here, and later skip 20 and 33; no field is written under
        // those ids.
        ViewportSolver.writeHeader(parcel, 18, 4);
        parcel.writeInt(archived ? 1 : 0);
        ViewportSolver.writeString(parcel, 19, link);
        Boolean starred = this.starred;
        if (starred != null) {
            ViewportSolver.writeHeader(parcel, 21, 4);
            parcel.writeInt(starred.booleanValue() ? 1 : 0);
        }
        ViewportSolver.writeHeader(parcel, 22, 8);
        parcel.writeLong(sortOrder);
        List tags = this.tags;
        if (tags != null) {
            // The list gets its own nested header under id 23, inside the outer header, closed by
            // finishHeader with the value that startHeader returned.
            int heavy = ViewportSolver.startHeader(parcel, 23);
            parcel.writeStringList(tags);
            ViewportSolver.finishHeader(parcel, heavy);
        }
        ViewportSolver.writeString(parcel, 24, extra);
        ViewportSolver.writeString(parcel, 25, author);
        ViewportSolver.writeString(parcel, 26, thumbnailUrl);
        ViewportSolver.writeString(parcel, 27, sourceUrl);
        ViewportSolver.writeHeader(parcel, 28, 4);
        parcel.writeInt(deleted ? 1 : 0);
        ViewportSolver.writeHeader(parcel, 29, 8);
        parcel.writeLong(version);
        ViewportSolver.writeHeader(parcel, 30, 4);
        parcel.writeInt(revision);
        ViewportSolver.writeString(parcel, 31, checksum);
        ViewportSolver.writeHeader(parcel, 32, 4);
        parcel.writeInt(state);
        ViewportSolver.writeHeader(parcel, 34, 8);
        parcel.writeLong(modifiedAt);
        ViewportSolver.writeString(parcel, 35, locale);
        ViewportSolver.writeString(parcel, 36, region);
        ViewportSolver.finishHeader(parcel, size);
    }

    public RecordInfo(
            String recordId,
            String title,
            String subtitle,
            String imageUrl,
            long sizeBytes,
            long createdAt,
            String description,
            boolean enabled,
            boolean pinned,
            long updatedAt,
            String category,
            long lastSyncedAt,
            long expiresAt,
            int priority,
            boolean visible,
            boolean archived,
            String link,
            Boolean starred,
            long sortOrder,
            ArrayList tags,
            String extra,
            String author,
            String thumbnailUrl,
            String sourceUrl,
            boolean deleted,
            long version,
            int revision,
            String checksum,
            int state,
            long modifiedAt,
            String locale,
            String region
    ) {
        // Unlike the first constructor, there is no null check on recordId and no empty-title
        // normalization here.
        this.recordId = recordId;
        this.title = title;
        this.subtitle = subtitle;
        // Arguments arrive in parcel field order, so the tenth argument, named updatedAt, is
        // stored in createdAt (field 11), and the sixth, named createdAt, is stored in updatedAt
        // (field 7).
        this.createdAt = updatedAt;
        this.imageUrl = imageUrl;
        this.sizeBytes = sizeBytes;
        this.updatedAt = createdAt;
        this.description = description;
        this.enabled = enabled;
        this.pinned = pinned;
        this.category = category;
        this.lastSyncedAt = lastSyncedAt;
        this.expiresAt = expiresAt;
        this.priority = priority;
        this.visible = visible;
        this.archived = archived;
        this.link = link;
        this.starred = starred;
        this.sortOrder = sortOrder;
        this.tags = tags;
        this.extra = extra;
        this.author = author;
        this.thumbnailUrl = thumbnailUrl;
        this.sourceUrl = sourceUrl;
        this.deleted = deleted;
        this.version = version;
        this.revision = revision;
        this.checksum = checksum;
        this.state = state;
        this.modifiedAt = modifiedAt;
        this.locale = locale;
        this.region = region;
    }

}
