package unnamed;

/** A CyberBase request run on an opened host connection; its return value is the request's result. */
public interface RequestHandler {
    Object handle(HostConnection connection, String argument) throws Exception;
}
