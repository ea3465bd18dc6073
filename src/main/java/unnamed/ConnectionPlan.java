package unnamed;

/** One connection attempt: a ready (reused) connection, or TCP then TLS steps, then the connection on success. */
public interface ConnectionPlan {
    boolean isReady();

    ConnectResult connectTcp();

    ConnectResult connectTlsEtc();

    PooledConnection handleSuccess();
}
