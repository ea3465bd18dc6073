/*
 * Empty abstract base that implements Effect and adds no state or behaviour of its own.
 */
package unnamed;

public abstract class AbstractEffect implements Effect {
}
