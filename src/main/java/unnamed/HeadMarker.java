/*
 * LinkedNode subclass whose only added behaviour is printing itself as "<Head>".
 */
package unnamed;

public final class HeadMarker extends LinkedNode {

    @Override
    public final String toString() {
        return "<Head>";
    }
}
