package unnamed;

/**
 * A flow: collect hands each value to the collector.
 */
public interface DataFlow {
    Object collect(ValueCollector collector, ResumeHandle continuation);
}
