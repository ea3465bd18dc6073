/*
 * A Java PublicKey type that also exposes its point encoding as a byte array.
 */
package unnamed;

import java.security.Key;
import java.security.PublicKey;

public interface
EcPublicKey
extends Key, PublicKey
{
  byte[]      getPointEncoding();

}
