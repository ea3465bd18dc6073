/*
 * Annotation item carrying one verbatim string, with equality, hashing and the text form all based
 * on that string alone.
 */
package unnamed;

public final class VerbatimTtsAnnotation implements AnnotationItem
{
    public final String verbatim;
    
    public VerbatimTtsAnnotation(final String verbatim) {
        this.verbatim = verbatim;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Comparison uses String.equals, so a null verbatim makes equals and hashCode throw
        // NullPointerException.
        return this == o || (o instanceof VerbatimTtsAnnotation && this.verbatim.equals(((VerbatimTtsAnnotation)o).verbatim));
    }
    
    @Override
    public final int hashCode() {
        return this.verbatim.hashCode();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("VerbatimTtsAnnotation(verbatim=");
        sb.append(this.verbatim);
        sb.append(")");
        return sb.toString();
    }
}
