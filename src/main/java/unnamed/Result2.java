package unnamed;

/** A result that carries the parameters it was made with (ActionTask 19 attaches a surface by them). */
public final class Result2 {
    public final Object params;

    public Result2(Object params) {
        this.params = params;
    }
}
