/*
 * Adapts two separate function objects into one StateSaver: restore passes its argument to
 * primary.convert, and save passes the scope and object to secondary.apply, returning each result
 * unchanged.
 */
package unnamed;

public final class CodecPair implements StateSaver {
    public final CancelHandler primary;
    public final BinaryFunction secondary;

    public CodecPair(CancelHandler codec1, BinaryFunction codec2) {
        this.primary = codec1;
        this.secondary = codec2;
    }

    @Override
    public final Object restore(Object object) {
        return this.primary.convert(object);
    }

    @Override
    public final Object save(SaveScope context, Object obj) {
        return this.secondary.apply(context, obj);
    }
}
