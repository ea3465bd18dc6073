/*
 * Abstract DispatchBase that also implements DispatchTarget, constructing its parent with two null
 * arguments.
 */
package unnamed;

public abstract class AbstractDispatchBase extends DispatchBase implements DispatchTarget
{
    protected AbstractDispatchBase() {
        super(null, null);
    }
}
