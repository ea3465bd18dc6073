package unnamed;

import android.os.RemoteException;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.HashSet;
import java.util.Set;

/**
 * A value with a kind. Kind 1 carries Game's stream settings out of startSession. Kind 19 is a
 * Reed-Solomon decoder over the GaloisField in value. As a bound service's handle (the
 * ServiceConnector's remoteService) it keeps the ids of the requests still pending there.
 */
public final class RemoteService {
    public final int kind;
    public final Object value;
    public final Set<Integer> pendingRequests = new HashSet<>();

    public RemoteService(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /** Kind 19: corrects received in place, with twoS check symbols. */
    public void decode(int[] received, int twoS) throws DecodeFailure {
        GaloisField field = (GaloisField) value;
        try {
            new ReedSolomonDecoder(new GenericGF(field.primitive, field.size, field.generatorBase)).decode(received, twoS);
        } catch (ReedSolomonException e) {
            throw new DecodeFailure(e.getMessage());
        }
    }

    /** Withdraws a request the service still had pending. */
    public void cancelRequest(int requestId) throws RemoteException {
        synchronized (pendingRequests) {
            pendingRequests.remove(requestId);
        }
    }
}
