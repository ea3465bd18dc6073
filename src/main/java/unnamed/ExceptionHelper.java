/*
 * Static helpers that expose a CharSequence as an IntStream of chars or code points and throw
 * exceptions with concatenated messages. An instance ignores every error it is told about and
 * serves components by passing the request to TransportRegistrar.transportFactory.
 */
package unnamed;

import com.google.firebase.datatransport.TransportRegistrar;

import java.security.cert.CertificateParsingException;
import java.util.stream.IntStream;

public final class ExceptionHelper implements ExceptionListener, ComponentProvider
{
    public static final IntStream toCharStream(CharSequence sequence)
    {
        return sequence.chars();
    }

    /**
     * Surrogate pairs become one element here, so a letter followed by an emoji gives two elements
     * where toCharStream gives three.
     */
    public static final IntStream toCodePointStream(CharSequence sequence)
    {
        return sequence.codePoints();
    }

    public static final void throwCertificateParsing(String a, Object b)
    {
        try {
            // The checked exception goes through sneakyThrow, so it reaches callers unwrapped
            // although no throws clause names it.
            throw new CertificateParsingException(a + b);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final void throwIllegalArgument(int a, String b)
    {
        throw new IllegalArgumentException(b + a);
    }

    public static final void throwIllegalState(String a, Object b)
    {
        throw new IllegalStateException(a + b);
    }

    public static final void throwMismatchedParameters(int l, int r, Object left, Object right)
    {
        // Example: left "a", right "b", l 2 and r 3 give the message "ab2 parameters found 3".
        throw new IllegalArgumentException("" + left + right + l + " parameters found " + r);
    }

    public static final void throwRuntime(Object obj)
    {
        throw new RuntimeException(obj.toString());
    }

    public static final void throwStringMessage(String s)
    {
        throw new MessageException(s);
    }

    @Override
    public void onError(Exception e)
    {
    }

    @Override
    public Object provide(ComponentRequest r)
    {
        return TransportRegistrar.transportFactory(r);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked, so the throwable propagates as it is, checked or not.
        throw (T) thrown;
    }
}
