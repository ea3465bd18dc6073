/*
 * Immutable value holding an architecture, a library name and a build id. Equality, hashing and
 * the text form all use the three fields.
 */
package unnamed;

public final class BuildIdMappingForArch extends ArchMapping
{
    public final String arch;
    
    public final String buildId;
    
    public final String libraryName;
    
    public BuildIdMappingForArch(final String arch, final String libraryName, final String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Each field is compared with String.equals, so a null field in this object throws
        // NullPointerException here.
        return o == this || (o instanceof BuildIdMappingForArch && this.arch.equals(((BuildIdMappingForArch)o).arch) && this.libraryName.equals(((BuildIdMappingForArch)o).libraryName) && this.buildId.equals(((BuildIdMappingForArch)o).buildId));
    }
    
    @Override
    public final int hashCode() {
        // Mixes the hashes in arch, libraryName, buildId order, multiplying by 1000003 between
        // XORs, so equal objects always hash equally.
        return ((this.arch.hashCode() ^ 0xF4243) * 1000003 ^ this.libraryName.hashCode()) * 1000003 ^ this.buildId.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("BuildIdMappingForArch{arch=");
        sb.append(this.arch);
        sb.append(", libraryName=");
        sb.append(this.libraryName);
        sb.append(", buildId=");
        sb.append(this.buildId);
        sb.append("}");
        return sb.toString();
    }
}
