/*
 * Packs many unrelated roles into one class: the final kind tag picks a role, and the untyped
 * fields primary and secondary hold whatever objects that role needs, which each method casts
 * back, so calling a method meant for another role fails with a ClassCastException. The roles
 * include polynomials over a GenericGF (kind 4, XOR addition) or a ModulusGF (kind 20), stored
 * highest degree first and normalized by their constructors; a GostCipher block cipher paired with
 * a 4-byte GostMac; a discrete-log signer and verifier; ML-KEM decapsulation; transport backend
 * lookup from service metadata; network classification; stack trace trimming; and a key=value text
 * builder. Streaming callbacks take the Game in primary and a ConfigHolder2 in secondary, and most
 * act only while that holder is the game's active input. For the cipher and signature roles, init
 * must run before encrypting, signing or verifying, because it installs the keys and the random
 * source.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.limelight.Game;
import com.limelight.computers.ComputerManagerService;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class TaggedHolder implements CipherEngine, MacEngine, KeyAgreement, SignatureEngine, RandomSource, StackTraceTrimmer, InstanceProvider {
   /**
    * Fixed by the constructor. Methods that switch on it pick their behaviour from it; the others
    * ignore it and depend only on what primary and secondary were filled with.
    */
   public final int kind;

   /**
    * Public and mutable: init and findBackend replace these references after construction, so
    * their runtime type can change over the holder's life.
    */
   public Object primary;
   public Object secondary;

   /**
    * Kinds 5, 22, 24 and 29 get a matching pair of empty containers. Every other value, kind 1
    * included, falls to the default and gets a fresh GostCipher in primary and GostMac in
    * secondary, which is the pair that init kind 1, encryptAndMac and decryptAndVerify cast to.
    */
   public TaggedHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 5:
            primary = new SparseIntArray();
            secondary = new SparseIntArray();
            return;
         case 22:
            primary = new IndexTable(0);
            secondary = new IndexTable(0);
            return;
         case 24:
            primary = new ValueTable();
            secondary = new ValueTable();
            return;
         case 29:
            primary = new AtomicInteger();
            secondary = new AtomicInteger();
            return;
         default:
            primary = new GostCipher();
            secondary = new GostMac();
            return;
      }
   }

   /**
    * For a positive blockSize, position cycles from 0 to blockSize - 1 and resets on reaching
    * blockSize, so the result is count / blockSize rounded down and a trailing partial block is
    * not counted. Example: count 7, blockSize 3 gives blocks 2 and position 1 at the end; 1 + 1 >
    * 3 is false, so 2 is returned. The position > blockSize branch and the final + 1 take effect
    * only when blockSize is zero or negative.
    */
   public static int calculateBlockCount(int count, int blockSize) {
      int position = 0;
      int blocks = 0;

      for (int i = 0; i < count; i++) {
         if (++position == blockSize) {
            blocks++;
            position = 0;
         } else if (position > blockSize) {
            blocks++;
            position = 1;
         }
      }

      return position + 1 > blockSize ? blocks + 1 : blocks;
   }

   /**
    * VPN takes precedence over everything. Without Wi-Fi, an active cellular or ethernet link
    * yields LAN and no link yields UNKNOWN. With Wi-Fi, it looks for an interface that is up, not
    * loopback, not named like a mobile or tunnel link, and carries a private IPv4 address; the
    * first such address yields LAN, and anything else yields WAN.
    */
   public static NetworkType determineNetworkType(boolean isVpnActive, boolean isWifiActive, boolean isCellularActive, boolean isEthernetActive) {
      if (isVpnActive) {
         return NetworkType.VPN;
      }
      if (!isWifiActive) {
         return !isCellularActive && !isEthernetActive ? NetworkType.UNKNOWN : NetworkType.LAN;
      }

      try {
         // getNetworkInterfaces can return null when the device has no interfaces, which is why
         // the result is checked before use.
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
         if (interfaces != null) {
            // Collections.list copies the Enumeration into an ArrayList so it can be walked with a
            // plain Iterator.
            Iterator<NetworkInterface> interfaceIterator = Collections.list(interfaces).iterator();
            while (interfaceIterator.hasNext()) {
               NetworkInterface networkInterface = interfaceIterator.next();
               if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                  // Locale.ROOT keeps the lowercase conversion independent of the device language,
                  // so prefix matches such as "tun" are not changed by locale-specific case rules.
                  String name = networkInterface.getName().toLowerCase(Locale.ROOT);
                  // mobile data and tunnel interfaces never count as a local network
                  if (!IntParser.startsWith(name, "rmnet", false) && !IntParser.startsWith(name, "pdp", false) && !IntParser.startsWith(name, "wwan", false) && !IntParser.startsWith(name, "tun", false) && !IntParser.startsWith(name, "ppp", false)) {
                     Iterator<InetAddress> addressIterator = Collections.list(networkInterface.getInetAddresses()).iterator();

                     while (addressIterator.hasNext()) {
                        InetAddress address = addressIterator.next();
                        // Only 4-byte addresses are IPv4; IPv6 addresses have 16 bytes and are
                        // skipped here.
                        if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                           byte[] bytes = address.getAddress();
                           if (bytes.length == 4) {
                              // private IPv4 ranges: 10/8, 172.16/12, 192.168/16
                              if (bytes[0] == 10 || bytes[0] == -84 && bytes[1] >= 16 && bytes[1] <= 31 || bytes[0] == -64 && bytes[1] == -88) {
                                 return NetworkType.LAN;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (SocketException e) {
         // An enumeration failure is only logged; control falls through and the result is WAN.
         String errorMsg = MessageFormatter.concat("Error checking local network interfaces: ", e.getMessage());
         LogHolder.LOGGER.warning(errorMsg);
      }

      return NetworkType.WAN;
   }

   /**
    * Coefficients are stored highest degree first. x = 0 returns the constant term (the last
    * element), and x = 1 returns the sum of all coefficients, which in the kind 4 field is their
    * XOR. Other x use Horner's rule: for coefficients [a, b, c] the result is (a*x + b)*x + c,
    * with the field's multiply and add.
    */
   public int evaluate(int x) {
      switch (kind) {
         case 4: {
            int[] coefficients = (int[]) this.secondary;
            int result;
            if (x == 0) {
               result = this.coefficientAt(0);
            } else if (x == 1) {
               result = 0;
               for (int coef : coefficients) {
                  result ^= coef;
               }
            } else {
               // horner's method
               GenericGF field = (GenericGF) this.primary;
               // Horner's rule must start from the leading coefficient, which is element 0 because
               // of the highest-degree-first layout.
               result = coefficients[0];
               for (int i = 1; i < coefficients.length; i++) {
                  result = field.multiply(x, result) ^ coefficients[i];
               }
            }
            return result;
         }
         default: {
            // For ModulusGF polynomials addition is field.add instead of XOR, but the three cases
            // are the same as in kind 4.
            ModulusGF field = (ModulusGF) this.primary;
            int[] coefficients = (int[]) this.secondary;
            int result;
            if (x == 0) {
               result = this.coefficientAt(0);
            } else if (x == 1) {
               result = 0;
               for (int coef : coefficients) {
                  result = field.add(result, coef);
               }
            } else {
               // horner's method
               result = coefficients[0];
               for (int i = 1; i < coefficients.length; i++) {
                  result = field.add(field.multiply(x, result), coefficients[i]);
               }
            }
            return result;
         }
      }
   }

    /**
     * Decapsulates an ML-KEM ciphertext with the private key in primary. It decompresses the
     * ciphertext's polynomial vector u and single polynomial v, computes v minus the product of
     * the secret vector and u to recover the 32-byte message m, hashes m with the stored
     * public-key hash to get a key candidate and re-encryption coins, then re-encrypts m. When the
     * re-encryption differs from the received ciphertext, a rejection key derived from the secret
     * seed and the ciphertext replaces the candidate, chosen without branching on the comparison.
     */
    public byte[] decapsulate(byte[] combinedCipherText)
    {
      final ml_kem_parameters parameters = (ml_kem_parameters) this.secondary;
      final ml_kem_private_key key = (ml_kem_private_key) this.primary;
      int cipherTextBytes = parameters.cipherTextBytes;
      SymmetricFunctions symmetric = parameters.symmetric;
      int secretKeyBytes = parameters.secretKeyBytes;

        byte[] sk = key.getEncoded();
        byte[] s = new byte[64];
        byte[] kr = new byte[64];

        // Everything in sk after the first indCpaSecretKeyBytes bytes is handed to encrypt as the
        // public key for the re-encryption step.
        byte[] publicKey = ByteArrays.copyOfRange(parameters.indCpaSecretKeyBytes, sk.length, sk);
        final MlKemIndCpa digestService = parameters.indCpa;
        ml_kem_parameters engine = digestService.engine;

        KyberPoly secretKeyPolynomialVector =
                new KyberPoly(engine, 3);

        KyberPoly publicKeyPolynomialVector =
                new KyberPoly(engine, 3);

       // One polynomial of 256 coefficients; it is filled with the decompressed v part of the
       // ciphertext, not with key material.
       short[] publicKeyPolynomial = new short[256];
        KyberPoly receivedPolynomialVector =
                new KyberPoly(engine, 2);

        /*
         * unpack and decompress the polynomial vector of the ciphertext
         * (10 or 11 bits per coefficient)
         */
        int clen1 = engine.polyVecCompressedBytes;
        // The first clen1 bytes of the ciphertext are the compressed vector u. They are decoded
        // into secretKeyPolynomialVector, which despite its name receives ciphertext data here.
        byte[] byteSecretKey = ByteArrays.copyOfRange(0, clen1, combinedCipherText);
        KyberPoly[] polynomials = (KyberPoly[]) secretKeyPolynomialVector.data;
        int k = secretKeyPolynomialVector.size;
        int offset = 0;

        // 320 bytes per polynomial means 10-bit compression: 256 coefficients * 10 bits / 8 = 320.
        // Each 5-byte group yields 4 coefficients, so 64 groups cover one polynomial.
        if (clen1 == k * 320) {
            for (int d = 0; d < k; d++) {
                for (int j = 0; j < 64; j++) {
                    int b = byteSecretKey[offset] & 0xff;
                    int c = byteSecretKey[offset + 1] & 0xff;
                    int d1 = byteSecretKey[offset + 2] & 0xff;
                    int e = byteSecretKey[offset + 3] & 0xff;

                    // The four 10-bit values are read little-endian from the 40 bits of the group;
                    // higher bits that leak into each short are removed by the 0x3ff mask below.
                    short[] t = {
                            (short) ((short) (c << 8) | b),
                            (short) ((short) (d1 << 6) | c >> 2),
                            (short) ((short) (e << 4) | d1 >> 4),
                            (short) ((short) ((byteSecretKey[offset + 4] & 0xff) << 2) | e >> 6)};
                    offset += 5;

                    for (int i = 0; i < 4; i++)
                    {
                        // Decompression multiplies by q = 3329 and divides by 2^10 with rounding.
                        // Example: t = 1023 gives (1023*3329 + 512) >> 10 = 3406079 >> 10 = 3326.
                        short dt = (short) ((t[i] & 0x3ff) * 3329 + 512 >> 10);
                        ((short[]) polynomials[d].data)[j * 4 + i] = dt;
                    }
                }
            }
        } else {
            // The only other accepted layout is 11-bit compression, 256 * 11 / 8 = 352 bytes per
            // polynomial; any other size is reported and the method returns null.
            if (clen1 != k * 352) {
                Assertions.fail("Kyber PolyVecCompressedBytes neither 320 * KyberK or 352 * KyberK!");
                return null;
            }

            for (int d = 0; d < k; d++) {
                // Each 11-byte group packs 8 coefficients of 11 bits, and 32 groups cover the 256
                // coefficients of one polynomial.
                for (int j = 0; j < 32; j++) {
                    int b = byteSecretKey[offset] & 0xff;
                    int c = byteSecretKey[offset + 1] & 0xff;
                    int d1 = byteSecretKey[offset + 2] & 0xff;
                    int e = d1 >> 6 | (short) (byteSecretKey[offset + 3] & 0xff) << 2;
                    int f = byteSecretKey[offset + 4] & 0xff;
                    int g = byteSecretKey[offset + 5] & 0xff;
                    int h = byteSecretKey[offset + 6] & 0xff;
                    int i = h >> 7 | (short) (byteSecretKey[offset + 7] & 0xff) << 1;
                    int ii = byteSecretKey[offset + 8] & 0xff;
                    int jj = byteSecretKey[offset + 9] & 0xff;

                    short[] t = {
                            (short) (b | (short) c << 8),
                            (short) (c >> 3 | (short) d1 << 5),
                            (short) (e | (short) (f << 10)),
                            (short) (f >> 1 | (short) g << 7),
                            (short) (g >> 4 | (short) h << 4),
                            (short) (i | (short) (ii << 9)),
                            (short) (ii >> 2 | (short) jj << 6),
                            (short) (jj >> 5 | (short) (byteSecretKey[offset + 10] & 0xff) << 3)};
                    offset += 11;

                    for (int l = 0; l < 8; l++) {
                        // Same rounding as the 10-bit case with 2^11: the value is (t * 3329 +
                        // 1024) >> 11 after masking t to 11 bits.
                        short dt = (short) ((t[l] & 0x7ff) * 3329 + 1024 >> 11);
                        ((short[]) polynomials[d].data)[j * 8 + l] = dt;
                    }
                }
            }
        }

        // The bytes after u form the compressed polynomial v.
        byte[] readSecretKeyCipherText = ByteArrays.copyOfRange(clen1, combinedCipherText.length, combinedCipherText);

        /*
         * decompress the single polynomial of the ciphertext (4 or 5 bits per coefficient)
         */
        int clen2 = engine.polyCompressedBytes;
        // 128 bytes means 4-bit compression, two coefficients per byte with the low nibble first.
        // Example: nibble 8 gives (8*3329 + 8) >> 4 = 26640 >> 4 = 1665.
        if (clen2 == 128) {
            int dv = 0;
            for (int i = 0; i < 128; i++) {
                byte b = readSecretKeyCipherText[dv];
                publicKeyPolynomial[i * 2] = (short) ((short) (b & 0xf) * 3329 + 8 >> 4);
                publicKeyPolynomial[i * 2 + 1] = (short) ((short) ((b & 0xff) >> 4) * 3329 + 8 >> 4);
                ++dv;
            }
        } else if (clen2 == 160) {
            int offset2 = 0;

            // 160 bytes means 5-bit compression: 32 groups of 5 bytes, each producing 8
            // coefficients.
            for (int i = 0; i < 32; ++i) {
                int b = readSecretKeyCipherText[offset2] & 0xFF;
                int c = readSecretKeyCipherText[offset2 + 1] & 0xFF;
                int d = readSecretKeyCipherText[offset2 + 2] & 0xFF;
                int e = readSecretKeyCipherText[offset2 + 3] & 0xFF;
                int f = readSecretKeyCipherText[offset2 + 4] & 0xFF;

                byte[] t = {
                        (byte) b,
                        (byte) (b >> 5 | c << 3),
                        (byte) (c >> 2),
                        (byte) (c >> 7 | d << 1),
                        (byte) (d >> 4 | e << 4),
                        (byte) (e >> 1),
                        (byte) (e >> 6 | f << 2),
                        (byte) (f >> 3)};
                offset2 += 5;

                for (int j = 0; j < 8; j++) {
                    // The t entries carry stray high bits from the shifts; the 0x1f mask keeps
                    // exactly the 5 bits of each coefficient before the (t * 3329 + 16) >> 5
                    // rounding.
                    publicKeyPolynomial[i * 8 + j] = (short) ((t[j] & 0x1f) * 3329 + 16 >> 5);
                }
            }
        } else {
            Assertions.fail("PolyCompressedBytes is neither 128 or 160!");
            return null;
        }

        // Only u is moved into the NTT domain, so the vector decoded from sk is used as already in
        // NTT form; multiplyAccumulate then forms their inner product and invNtt brings the single
        // result polynomial back.
        publicKeyPolynomialVector.fromBytes(sk);
        secretKeyPolynomialVector.ntt();
        KyberPoly.multiplyAccumulate(receivedPolynomialVector, publicKeyPolynomialVector,
                secretKeyPolynomialVector, engine);
        receivedPolynomialVector.invNtt();

        short[] received = (short[]) receivedPolynomialVector.data;
        // Coefficient-wise v minus the inner product; the result can be negative or exceed q until
        // reduced below.
        for (int i = 0; i < 256; i++) {
            received[i] = (short) (publicKeyPolynomial[i] - received[i]);
        }

        // reduce and conditionalSubQ must both run before bit decoding, because the threshold test
        // below expects each coefficient in the range 0 to 3328.
        receivedPolynomialVector.reduce();

        byte[] m = new byte[32];
        receivedPolynomialVector.conditionalSubQ();
        // each coefficient near q/2 decodes to a 1 bit
        for (int i = 0; i < 32; i++) {
            m[i] = 0;
            for (int j = 0; j < 8; j++) {
                short a = ((short[]) receivedPolynomialVector.data)[i * 8 + j];
                // (a - 2497) and (832 - a) are both negative only when 833 <= a <= 2496, so the
                // sign bit shifted down by >>> 31 is 1 exactly for coefficients near q/2. Example:
                // a = 1665 gives bit 1, a = 100 gives bit 0. Bit j of byte i comes from
                // coefficient i*8 + j.
                m[i] = (byte) ((byte) ((a - 2497 & 832 - a) >>> 31 << j) | m[i]);
            }
        }

        /* Compute coins */
        System.arraycopy(m, 0, s, 0, 32);
        System.arraycopy(sk, secretKeyBytes - 64, s, 32, 32);

        HashDigest mlKemHmac = (HashDigest) symmetric.hash512;
        mlKemHmac.update(0, 64, s);
        mlKemHmac.doFinal(kr, 0);
        // ss starts as the 32-byte seed at the end of sk followed by the ciphertext; the shake
        // output then overwrites ss, and its first 32 bytes are the rejection key.
        int length = cipherTextBytes + 32;
        byte[] ss = new byte[length];
        System.arraycopy(sk, secretKeyBytes - 32, ss, 0, 32);
        System.arraycopy(combinedCipherText, 0, ss, 32, cipherTextBytes);
        XofDigest digestHmac = (XofDigest) symmetric.shake;
        digestHmac.update(0, length, ss);
        digestHmac.output(0, length, ss);

        // Re-encrypts m (s[0..32]) with the coins kr[32..64]; a valid ciphertext is reproduced
        // byte for byte.
        byte[] hkr = digestService.encrypt(publicKey, ByteArrays.copyOfRange(0, 32, s), ByteArrays.copyOfRange(32, 64, kr));

        // re-encryption must reproduce the received ciphertext
        int mask = hkr.length ^ combinedCipherText.length;
        for (int i = 0; i != hkr.length; i++) {
            mask |= combinedCipherText[i] ^ hkr[i];
        }

        // all ones on mismatch: constant-time selection of the rejection key
        int select = 0 - (mask & 0xff) >> 24;
        for (int i = 0; i != 32; i++) {
            // With select all ones each key byte comes from ss, the rejection key; with select
            // zero kr keeps the candidate.
            kr[i] = (byte) (ss[i] & select | kr[i] & ~select);
        }

        // The session key is the first sessionKeyLength bytes of the selected 32-byte key.
        return ByteArrays.copyOfRange(0, parameters.sessionKeyLength, kr);
    }

   /**
    * Looks up a backend factory by name. On the first call, secondary is null, and the map from
    * backend name to factory class name is built from the TransportBackendDiscovery service
    * metadata and cached in secondary; later calls reuse it. The named class is instantiated
    * through its no-argument constructor, and any lookup or reflection failure is logged and
    * returns null.
    */
   public CctBackendFactory findBackend(String name) {
      if ((Map) this.secondary == null) {
         Context context = (Context) this.primary;
         BaseBundle metadata;
         try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
               Log.w("BackendRegistry", "Context has no PackageManager.");
               metadata = null;
            } else {
               // 128 is PackageManager.GET_META_DATA; without it serviceInfo.metaData would not be
               // filled in.
               ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                       TransportBackendDiscovery.class), 128);
               if (serviceInfo != null) {
                  metadata = serviceInfo.metaData;
               } else {
                  Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                  metadata = null;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            metadata = null;
         }

         Map<String, String> backendProviders;
         if (metadata == null) {
            Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
            // The empty map is still cached at the end of this block, so a missing metadata bundle
            // is not retried on later calls.
            backendProviders = Collections.emptyMap();
         } else {
            backendProviders = new HashMap<>();
            for (String metadataKey : metadata.keySet()) {
               Object value = metadata.get(metadataKey);
               // Only String values under keys with the "backend:" prefix count. Example: key
               // "backend:a.B" with value "x, y" maps both "x" and "y" to class "a.B".
               if (value instanceof String && metadataKey.startsWith("backend:")) {
                  // The -1 limit keeps trailing empty pieces, which the isEmpty check below then
                  // drops, so "x,,y," yields only x and y.
                  for (String backendName : ((String) value).split(",", -1)) {
                     String trimmed = backendName.trim();
                     if (!trimmed.isEmpty()) {
                        // substring(8) removes the 8-character "backend:" prefix. A name listed
                        // under two keys keeps whichever key the keySet iteration reaches last.
                        backendProviders.put(trimmed, metadataKey.substring(8));
                     }
                  }
               }
            }
         }
         this.secondary = backendProviders;
      }

      String className = (String) ((Map) this.secondary).get(name);
      if (className == null) {
         return null;
      }

      try {
         return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class)
                 .getDeclaredConstructor().newInstance();
      } catch (ClassNotFoundException e) {
         Log.w("BackendRegistry", "Class " + className + " is not found.", e);
      } catch (IllegalAccessException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (InstantiationException e) {
         Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
      } catch (NoSuchMethodException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      } catch (InvocationTargetException e) {
         Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
      }
      return null;
   }

   /**
    * The array is highest degree first, so degree ix is at index length - 1 - ix. Example: [3, 0,
    * 5] gives coefficientAt(0) = 5 and coefficientAt(2) = 3. An ix above the degree throws
    * ArrayIndexOutOfBoundsException.
    */
   public int coefficientAt(int ix) {
      switch (kind) {
         case 4: {
            int[] coefficients = (int[]) this.secondary;
            return coefficients[coefficients.length - 1 - ix];
         }
         default: {
            int[] coefficients = (int[]) this.secondary;
            return coefficients[coefficients.length - 1 - ix];
         }
      }
   }

   /**
    * The polynomial constructors strip leading zeros, so element 0 is the nonzero leading term and
    * the degree is length - 1; the zero polynomial {0} has degree 0.
    */
   public int degree() {
      switch (kind) {
         case 4:
            return ((int[]) this.secondary).length - 1;
         default:
            return ((int[]) this.secondary).length - 1;
      }
   }

   /**
    * Kind 7 wraps the payload with lazyOf, so getValue returns the stored value at once without
    * computing anything.
    */
   public Payload lazyValue() {
      return (Payload) ((kotlin.Lazy) secondary).getValue();
   }

   /**
    * Empties the primary SparseIntArray of a kind 5 holder; secondary is left as it is.
    */
   public void clearCache() {
      ((SparseIntArray) primary).clear();
   }

   /**
    * Checking only element 0 works because the polynomial constructors reduce an all-zero array to
    * {0} and otherwise keep a nonzero leading term.
    */
   public boolean isZero() {
      switch (kind) {
         case 4:
            return ((int[]) secondary)[0] == 0;
         default:
            return ((int[]) secondary)[0] == 0;
      }
   }

   /**
    * Scalar 0 returns the field's shared zero polynomial, and 1 returns this same instance; both
    * results are shared, not fresh. Any other scalar multiplies each coefficient in the GenericGF
    * field, and the new holder's constructor strips any leading zeros.
    */
   public TaggedHolder scale(int scalar) {
      int[] coefficients = (int[]) this.secondary;
      GenericGF field = (GenericGF) this.primary;
      if (scalar == 0) {
         return field.zero;
      } else if (scalar == 1) {
         return this;
      } else {
         int[] productCoefficients = new int[coefficients.length];
         for (int ii = 0; ii < productCoefficients.length; ii++) {
            productCoefficients[ii] = field.multiply(coefficients[ii], scalar);
         }

         return new TaggedHolder(field, productCoefficients);
      }
   }

   /**
    * Both operands must use the same ModulusGF, otherwise Logger2.argumentError is called and, if
    * it returns, null is returned. The product is the convolution product[i + j] += a[i] * b[j].
    * Example: [1, 2] times [1, 3] (x + 2 times x + 3) gives [1, 5, 6].
    */
   public TaggedHolder multiply(TaggedHolder other) {
      ModulusGF gf = (ModulusGF) this.primary;
      if (!gf.equals((ModulusGF) other.primary)) {
         Logger2.argumentError("ModulusPolys do not have same ModulusGF field");
         return null;
      }

      // A zero operand short-circuits to the field's zero polynomial, which also avoids building a
      // product whose length would come from the {0} array.
      if (this.isZero() || other.isZero()) {
         return gf.zero;
      }

      int[] aCoefficients = (int[]) this.secondary;
      int aLength = aCoefficients.length;
      int[] bCoefficients = (int[]) other.secondary;
      int bLength = bCoefficients.length;
      int[] product = new int[aLength + bLength - 1];

      for (int i = 0; i < aLength; i++) {
         int coefficientA = aCoefficients[i];
         for (int j = 0; j < bLength; j++) {
            product[i + j] = gf.add(product[i + j], gf.multiply(coefficientA, bCoefficients[j]));
         }
      }

      return new TaggedHolder(gf, product);
   }

   /**
    * Same shortcuts as scale: 0 yields the shared zero polynomial and 1 yields this instance;
    * otherwise each coefficient is multiplied in the ModulusGF field.
    */
   public TaggedHolder multiply(int scalar) {
      int[] coefficients = (int[]) this.secondary;
      ModulusGF gf = (ModulusGF) this.primary;
      if (scalar == 0) {
         return gf.zero;
      }
      if (scalar == 1) {
         return this;
      }
      int[] product = new int[coefficients.length];
      for (int i = 0; i < product.length; i++) {
         product[i] = gf.multiply(coefficients[i], scalar);
      }
      return new TaggedHolder(gf, product);
   }

   /**
    * Subtracts by negating each coefficient of other and adding. (929 - c) % 929 maps 0 back to 0
    * rather than to 929: c = 5 becomes 924 and c = 0 stays 0. The modulus 929 is written here as a
    * constant, not read from the field.
    */
   public TaggedHolder subtract(TaggedHolder other) {
      if (!((ModulusGF) this.primary).equals((ModulusGF) other.primary)) {
         Logger2.argumentError("ModulusPolys do not have same ModulusGF field");
         return null;
      }
      if (other.isZero()) {
         return this;
      }
      int[] coefficients = (int[]) other.secondary;
      int[] negativeCoefficients = new int[coefficients.length];
      for (int i = 0; i < negativeCoefficients.length; i++) {
         int coefficient = coefficients[i];
         negativeCoefficients[i] = (929 - coefficient) % 929;
      }
      return add(new TaggedHolder((ModulusGF) other.primary, negativeCoefficients));
   }

   /**
    * Forwards to Game.testConnectivity with the arguments in its own order and this holder's
    * ConfigHolder2; unlike most callbacks here it is not gated on isActiveInput.
    */
   @Override
   public void testConnectivity(String errorMessage, int errorCode, int lastSeenFrame) {
      Game game = (Game) primary;
      ConfigHolder2 handler = (ConfigHolder2) secondary;
      game.testConnectivity(
              errorCode,
              lastSeenFrame,
              handler,
              errorMessage
      );
   }

   /**
    * Needs init(true, ...) first, which puts the private key in primary and a SecureRandom in
    * secondary. The message bytes are reversed so the least significant byte comes first, then
    * read as a positive integer h. With a random k below q, r = (g^k mod p) mod q and s = (k*h +
    * x*r) mod q, returned as {r, s}.
    */
   @Override
   public BigInteger[] signBytes(byte[] message) {
      message = ByteArrays.reverse(message);

      BigInteger field = new BigInteger(1, message);
      GostDomain ecParams = (GostDomain) ((GostKey) primary).params;
      BigInteger q;
      BigInteger k;
      // randomBits gives a value below 2^bitLength(q); the loop discards values >= q. Since q >=
      // 2^(bitLength - 1), at least half the draws are accepted, so it rarely runs more than
      // twice.
      do {
         q = ecParams.q;
         k = BigIntegerUtil.randomBits(q.bitLength(),
             ((SecureRandom) this.secondary));
      } while (k.compareTo(q) >= 0);

      BigInteger r = ecParams.g.modPow(k, ecParams.p).mod(q);
      BigInteger s = k.multiply(field).add(((GostPrivateKey) primary).x.multiply(r)).mod(q);
      return new BigInteger[] {r, s};
   }

   /**
    * Copies the clicked TextView's text into the TextView in primary and writes its tag string
    * into one slot of the element: kinds 8 and 9 set the middle value, 10 up, 11 down, 12 left and
    * every other kind right, after which the element is refreshed. Kind 8 reads the element from a
    * MiddleElementClickListener, the rest from an ElementClickListener.
    */
   @Override
   public void updateView(TextView textView) {
      switch (kind) {
      case 8:
        ((TextView) primary).setText(textView.getText());
        var middleElementView = ((MiddleElementClickListener) secondary).element;
        middleElementView.setElementMiddleValue(textView.getTag().toString());
        middleElementView.refresh();
        break;

      case 9:
        ((TextView) primary).setText(textView.getText());
        var elementView = ((ElementClickListener) secondary).element;
        elementView.setElementMiddleValue(textView.getTag().toString());
        elementView.refresh();
        break;

      case 10:
        ((TextView) primary).setText(textView.getText());
        elementView = ((ElementClickListener) secondary).element;
        elementView.setElementUpValue(textView.getTag().toString());
        elementView.refresh();
        break;

      case 11:
        ((TextView) primary).setText(textView.getText());
        elementView = ((ElementClickListener) secondary).element;
        elementView.setElementDownValue(textView.getTag().toString());
        elementView.refresh();
        break;

      case 12:
        elementView = ((ElementClickListener) secondary).element;
        elementView.setElementLeftValue(textView.getTag().toString());
        ((TextView) primary).setText(textView.getText());
        elementView.refresh();
        break;

      default:
        elementView = ((ElementClickListener) secondary).element;
        elementView.setElementRightValue(textView.getTag().toString());
        ((TextView) primary).setText(textView.getText());
        elementView.refresh();
      }
   }

   /**
    * maxSize is the full input length including the 4-byte MAC. Exactly four 8-byte blocks are
    * decrypted, 32 bytes, so a 36-byte input is expected. The GostMac is computed over the
    * decrypted plaintext and compared with the trailing 4 bytes; on mismatch Logger2.stateError is
    * called and null is returned. init kind 1 must have keyed both the cipher and the MAC.
    */
   @Override
   public byte[] decryptAndVerify(int maxSize, byte[] blob) {
      final var mac = (GostMac) secondary;

      // the last 4 bytes of the input are the MAC
      maxSize -= 4;

      byte[] plaintext;

      plaintext = new byte[maxSize];

      byte[] calculatedMac = new byte[4];
      byte[] receivedMac = new byte[4];

      ((GostCipher) primary).processBlock(0, 0, blob, plaintext);
      ((GostCipher) primary).processBlock(8, 8, blob, plaintext);
      ((GostCipher) primary).processBlock(16, 16, blob, plaintext);
      ((GostCipher) primary).processBlock(24, 24, blob, plaintext);

      mac.update(plaintext, 0, maxSize);
      mac.doFinal(calculatedMac, 0);

      // After the decrement, maxSize is the offset where the received MAC starts.
      System.arraycopy(blob, maxSize, receivedMac, 0, 4);

      if (!ByteArrays.areEqual(calculatedMac, receivedMac)) {
         Logger2.stateError("mac mismatch");
         return null;
      }

      return plaintext;
   }

   /**
    * Accepts only 0 < r < q and 0 < s < q. With v = h^(q-2) mod q, which is h's inverse by
    * Fermat's little theorem when q is prime, it computes a = s*v and b = (q - r)*v mod q and
    * checks (g^a * y^b mod p) mod q == r. Requires init(false, ...) to have stored the public key.
    */
   @Override
   public boolean verifySignature(BigInteger r, BigInteger s, byte[] message) {
      message = ByteArrays.reverse(message);
      BigInteger field = new BigInteger(1, message);
      GostDomain ecParams = (GostDomain) ((GostKey) primary).params;
      BigInteger zero = BigInteger.valueOf(0L);

      if (zero.compareTo(r) < 0) {
         BigInteger q = ecParams.q;
         BigInteger p = ecParams.p;
         if (q.compareTo(r) > 0 && zero.compareTo(s) < 0 && q.compareTo(s) > 0) {
            BigInteger k = field.modPow(q.subtract(new BigInteger("2")), q);

            BigInteger a = s.multiply(k).mod(q);
            BigInteger b = q.subtract(r).multiply(k).mod(q);

            return ecParams.g.modPow(a, p).multiply(((GostPublicKey) primary).y.modPow(b, p)).mod(p).mod(q)
                    .equals(r);
         }
      }

      return false;
   }

   /**
    * MACs the plaintext before encrypting it, since the received side checks the MAC against
    * decrypted data. Only the first 32 bytes are encrypted, so maxSize is expected to be 32. The
    * 4-byte MAC is written at offset maxSize, making the output maxSize + 4 bytes, the layout
    * decryptAndVerify reads back.
    */
   @Override
   public byte[] encryptAndMac(int maxSize, byte[] blob) {
      final var mac = (GostMac) secondary;

      mac.update(blob, 0, maxSize);

      byte[] ciphertextBlob = new byte[maxSize + 4];

      ((GostCipher) primary).processBlock(0, 0, blob, ciphertextBlob);
      ((GostCipher) primary).processBlock(8, 8, blob, ciphertextBlob);
      ((GostCipher) primary).processBlock(16, 16, blob, ciphertextBlob);
      ((GostCipher) primary).processBlock(24, 24, blob, ciphertextBlob);

      mac.doFinal(ciphertextBlob, maxSize);
      return ciphertextBlob;
   }

   /**
    * Linear scan for the first pointer change whose id matches; returns that change's enabled
    * flag, or false when no entry matches.
    */
   public boolean isEnabled(long timestamp) {
        List<?> changes = (List<?>) ((PendingKeys) secondary).pointers;
        int size = changes.size();
        PointerEventData match = null;
        for (int i = 0; i < size; i++) {
            PointerEventData change = (PointerEventData) changes.get(i);
            if (ClampKt.idsEqual(change.id, timestamp)) {
                match = change;
                break;
            }
        }

        if (match != null) {
            return match.enabled;
        } else {
            return false;
        }
    }

   /**
    * Builds a new ContextBoundService on every call, asking the provider in secondary for its
    * dependency each time.
    */
   @Override
   public Object get() {
        Context context = (Context) ((ContextHolder) primary).context;
        Object dependency = ((TypedHolder) secondary).get();
        return new ContextBoundService(context, (ServiceDependency) dependency);
   }

   @Override
   public String getAlgorithmName() {
      return "GOST28147Wrap";
   }

   /**
    * Reads q from the key installed by init; calling it before init fails on the cast.
    */
   @Override
   public BigInteger getOrder() {
      return ((GostDomain) ((GostKey) primary).params).q;
   }

   /**
    * Same-field check as multiply. Because arrays are highest degree first, the shorter array
    * lines up with the tail of the longer one: the leading lengthDiff terms are copied and the
    * rest are added. Example: [1, 2, 3] + [4, 5] gives [1, 6, 8] before any modular reduction in
    * gf.add. A zero operand returns the other instance itself, not a copy.
    */
   public TaggedHolder add(TaggedHolder other) {
      ModulusGF gf = (ModulusGF) this.primary;
      if (!gf.equals((ModulusGF) other.primary)) {
         Logger2.argumentError("ModulusPolys do not have same ModulusGF field");
         return null;
      }

      if (this.isZero()) {
         return other;
      }
      if (other.isZero()) {
         return this;
      }

      int[] smallerCoefficients = (int[]) this.secondary;
      int[] largerCoefficients = (int[]) other.secondary;
      if (smallerCoefficients.length > largerCoefficients.length) {
         largerCoefficients = smallerCoefficients;
         smallerCoefficients = (int[]) other.secondary;
      }

      int[] sumDiff = new int[largerCoefficients.length];

      int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
      System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

      for (int ii = lengthDiff; ii < largerCoefficients.length; ii++) {
         sumDiff[ii] = gf.add(smallerCoefficients[ii - lengthDiff], largerCoefficients[ii]);
      }

      return new TaggedHolder(gf, sumDiff);
   }

    /**
     * Acts only while this holder's ConfigHolder2 is the game's active input; the request argument
     * is not passed on.
     */
    @Override
    public void endSession(String request) {
        Game game = ((Game) primary);
        ConfigHolder2 configHolder2 = ((ConfigHolder2) secondary);

        if (game.isActiveInput(configHolder2)) {
            game.getConnectionCallbackHandler();
        }
    }

   /**
    * Kind 1 unwraps an optional RandomParams to reach UkmParams, keys the cipher with the inner
    * parameters in the given direction, and keys the MAC with the same parameters and the UKM as
    * its IV. Every other kind treats forEncryption as signing: it stores the private key and a
    * SecureRandom (from RandomParams or CryptoRegistry), or for verification the public key with a
    * null random. It then checks the strength of p.
    */
   @Override
   public void init(boolean forEncryption, CipherParams param) {
      switch (kind) {
         case 1:
            UkmParams ukmParams = (UkmParams) (param instanceof RandomParams ? ((RandomParams) param).parameters : param);

            ((GostCipher) primary).init(forEncryption, ukmParams.parameters);
            byte[] ukm = ukmParams.ukm;
            ((GostMac) secondary).init(new IvParams(ukmParams.parameters, ukm, 0, ukm.length));
            break;
         default:
            SecureRandom random = null;
            if (forEncryption) {
               if (param instanceof RandomParams) {
                  RandomParams randomParams = (RandomParams) param;
                  random = randomParams.random;
                  param = randomParams.parameters;
               }
               primary = (GostPrivateKey) param;
               if (random == null) {
                  random = CryptoRegistry.getSecureRandom();
               }
            } else {
               primary = (GostPublicKey) param;
            }

            secondary = random;
            ConstraintCheck.checkStrength(((GostDomain) ((GostKey) primary).params).p);

            CryptoRegistry.properties.get();
      }
   }

   /**
    * Reports the termination error without checking isActiveInput, unlike the input callbacks
    * below.
    */
   @Override
   public void reportButton(int errorCode) {
      Game game = ((Game) primary);
      ConfigHolder2 configHolder2 = ((ConfigHolder2) secondary);

        game.reportTerminationError(configHolder2, errorCode);
   }

   /**
    * Forwards the pair to onRenderSizeChanged only while this holder's ConfigHolder2 is the active
    * input.
    */
   @Override
   public void moveMouse(int deltaX, int deltaY) {
      Game game = ((Game) primary);

      if (game.isActiveInput(((ConfigHolder2) secondary))) {
        game.onRenderSizeChanged(deltaX, deltaY);
      }

   }

   /**
    * Kind 28 builder: stores "name=value" strings, and String.valueOf turns a null value into
    * "null". toString later joins them.
    */
   public void addParam(String str, Object in) {
      ArrayList<Object> arrayList = (ArrayList<Object>) primary;

      arrayList.add(MessageFormatter.concatAll(str, "=", String.valueOf(in)));
   }

   @Override
   public void sendKeyboard(boolean strong, byte[] intensity) {
      Game game = ((Game) primary);

      if (game.isActiveInput((ConfigHolder2) secondary)) {
        game.onHdrStateChanged(strong, intensity);
      }

   }

   /**
    * Posts an ActionTask to the UI thread through the game held by the connection callback
    * handler, so the message is shown on the main thread and only for the active input.
    */
   @Override
   public void showMessage(String request) {
      Game game = ((Game) primary);
      ConfigHolder2 configHolder2 = ((ConfigHolder2) secondary);


      if (game.isActiveInput(configHolder2)) {
         final SessionCloser connectionCallbackHandler = game.getConnectionCallbackHandler();
         connectionCallbackHandler.game.runOnUiThread(new ActionTask(connectionCallbackHandler, configHolder2, request, 1));
      }

   }

    /**
     * Calls onStreamStarted with this holder's ConfigHolder2 without an isActiveInput check.
     */
    @Override
    public void quitSession() {
        Game game = ((Game) this.primary);
        ConfigHolder2 handler = ((ConfigHolder2) this.secondary);
        game.onStreamStarted(handler);
    }

   /**
    * Like showMessage, but posts a SessionTask carrying the status code.
    */
   @Override
   public void showStatus(int statusCode) {
      Game game = ((Game) primary);
      ConfigHolder2 configHolder2 = ((ConfigHolder2) secondary);

      if (game.isActiveInput(configHolder2)) {
         final var connectionCallbackHandler = game.getConnectionCallbackHandler();
         connectionCallbackHandler.game.runOnUiThread(new SessionTask(connectionCallbackHandler, configHolder2, statusCode, 1));
      }

   }

   /**
    * Traces of 1024 elements or fewer are returned unchanged. Otherwise only chain[0] is tried, so
    * the chain must hold at least one trimmer, and it receives the original array. If its result
    * is still longer than 1024, the TargetModeParser created by the constructor trims it.
    */
   @Override
   public StackTraceElement[] trimStackTrace(StackTraceElement[] arrstackTraceElement) {
      if (arrstackTraceElement.length <= 1024) {
         return arrstackTraceElement;
      }

      StackTraceTrimmer[] chain = (StackTraceTrimmer[]) this.primary;
      StackTraceElement[] trimmed = arrstackTraceElement;

      for (int i = 0; i < 1; i++) {
         StackTraceTrimmer trimmer = chain[i];
         if (trimmed.length <= 1024) {
            break;
         }

         trimmed = trimmer.trimStackTrace(arrstackTraceElement);
      }

      if (trimmed.length > 1024) {
         return ((TargetModeParser) this.secondary).trimStackTrace(trimmed);
      }

      return trimmed;
   }

    /**
     * This and the following send callbacks share one pattern: forward the values unchanged to one
     * Game method, but only while this holder's ConfigHolder2 is the active input.
     */
    @Override
    public void sendStick(short buttonFlags, byte leftTrigger, short rightTrigger) {
        Game game = ((Game) this.primary);

        if (game.isActiveInput((ConfigHolder2) this.secondary)) {
            game.setMotionEventState(buttonFlags, leftTrigger, rightTrigger);
        }
    }

    @Override
    public void sendTrigger(short deltaX, short deltaY, short pressure) {
        Game game = ((Game) this.primary);

        if (game.isActiveInput((ConfigHolder2) this.secondary)) {
           game.rumbleTriggers(deltaX, deltaY, pressure);
        }
    }

    @Override
    public void sendMotion(short left, byte strong, byte right, byte leftVibrationMotor) {
        Game game = ((Game) this.primary);

        if (game.isActiveInput(((ConfigHolder2) this.secondary))) {
            game.sendControllerState(left, strong, right, leftVibrationMotor);
        }
    }

   /**
    * Kind 4 prints GF terms, with each coefficient written as a power of the generator a via
    * logTable; kind 20 prints integer coefficients; kind 28 prints the simple class name of the
    * object in secondary followed by the collected pairs; other kinds use Object.toString.
    */
   @Override
   public String toString() {
       StringBuilder result;
       switch (kind) {
           case 4:
               // Only kind 4 has this shortcut; for kind 20 the single zero coefficient is skipped
               // and the result is an empty string.
               if (isZero()) {
                   return "0";
               }
               result = new StringBuilder(8 * degree());
               for (int ix = degree(); ix >= 0; ix--) {
                   int coefficient = coefficientAt(ix);
                   if (coefficient != 0) {
                       if (coefficient < 0) {
                           if (ix == degree()) {
                               result.append("-");
                           } else {
                               result.append(" - ");
                           }
                           coefficient = -coefficient;
                       } else {
                           if (result.length() > 0) {
                               result.append(" + ");
                           }
                       }
                       // A coefficient of 1 is omitted except on the constant term, so only x or
                       // x^n is written.
                       if (ix == 0 || coefficient != 1) {
                           if (coefficient == 0) {
                               Logger2.illegalArgument();
                               return null;
                           }
                           // logTable gives the exponent n with a^n equal to the coefficient,
                           // rendered as 1, a or a^n.
                           int alphaPower = ((GenericGF) this.primary).logTable[coefficient];
                           if (alphaPower == 0) {
                               result.append('1');
                           } else if (alphaPower == 1) {
                               result.append('a');
                           } else {
                               result.append("a^");
                               result.append(alphaPower);
                           }
                       }
                       if (ix != 0) {
                           if (ix == 1) {
                               result.append('x');
                           } else {
                               result.append("x^");
                               result.append(ix);
                           }
                       }
                   }
               }
               return result.toString();
           case 20:
               // Kind 20 example: [1, 3, 5] renders as "x^2 + 3x + 5", with the leading 1 dropped
               // and " + " inserted once text exists.
               result = new StringBuilder(8 * degree());
               for (int ix = degree(); ix >= 0; ix--) {
                   int coefficient = coefficientAt(ix);
                   if (coefficient != 0) {
                       if (coefficient < 0) {
                           result.append(" - ");
                           coefficient = -coefficient;
                       } else {
                           if (result.length() > 0) {
                               result.append(" + ");
                           }
                       }
                       if (ix == 0 || coefficient != 1) {
                           result.append(coefficient);
                       }
                       if (ix != 0) {
                           if (ix == 1) {
                               result.append('x');
                           } else {
                               result.append("x^");
                               result.append(ix);
                           }
                       }
                   }
               }
               return result.toString();
           case 28:
               result = new StringBuilder(100);

               // For [a=1, b=2] collected by addParam, the result has the form SimpleName{a=1,
               // b=2}.
               result.append(secondary.getClass().getSimpleName());

               result.append('{');
               ArrayList<Object> list = (ArrayList) primary;
               int size = list.size();
               for (int i = 0; i < size; i++) {
                   result.append((String) list.get(i));
                   if (i < size - 1) {
                       result.append(", ");
                   }
               }
               result.append('}');
               return result.toString();
       }

       return super.toString();
   }

    @Override
    public void sendAxis(short leftRight, short upDown, short triggers) {
        Game game = ((Game) this.primary);

        if (game.isActiveInput(((ConfigHolder2) this.secondary))) {
            game.onGamepadRumble(leftRight, upDown, triggers);
        }
    }

   /**
    * Addition in a GenericGF is XOR, so the overlapping tail of the shorter array is XORed into
    * the longer one, aligned as in add. Example: [1, 2, 3] xorAdd [4, 5] gives [1, 2^4, 3^5] = [1,
    * 6, 6]. Terms that cancel to zero are stripped by the constructor.
    */
   public TaggedHolder xorAdd(TaggedHolder other) {
      GenericGF gf = (GenericGF) this.primary;
      if (!gf.equals((GenericGF) other.primary)) {
         Logger2.argumentError("GenericGFPolys do not have same GenericGF field");
         return null;
      }

      if (this.isZero()) {
         return other;
      }
      if (other.isZero()) {
         return this;
      }

      int[] smallerCoefficients = (int[]) this.secondary;
      int[] largerCoefficients = (int[]) other.secondary;
      if (smallerCoefficients.length > largerCoefficients.length) {
         largerCoefficients = smallerCoefficients;
         smallerCoefficients = (int[]) other.secondary;
      }

      int[] sumDiff = new int[largerCoefficients.length];

      int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
      System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

      for (int ii = lengthDiff; ii < largerCoefficients.length; ii++) {
         sumDiff[ii] = smallerCoefficients[ii - lengthDiff] ^ largerCoefficients[ii];
      }

      return new TaggedHolder(gf, sumDiff);
   }

    /**
     * Classifies the link and its quality from NetworkState readings. A negative signal strength
     * means UNKNOWN quality; on Wi-Fi, below 5000 is POOR, 20000 or more GOOD and anything else
     * FAIR; otherwise 50000 or more is EXCELLENT, 5000 or more GOOD and anything else FAIR.
     * Example: Wi-Fi at 12000 is FAIR and still streamable.
     */
    public NetworkDiagnostics runDiagnostics() {
        ComputerManagerService service = (ComputerManagerService) primary;

        try {
            boolean isVpnActive = NetworkState.isVpnActive(service);
            boolean isWifiActive = NetworkState.isWifiActive(service);
            boolean isCellularActive = NetworkState.isCellularActive(service);
            NetworkType networkType = determineNetworkType(isVpnActive, isWifiActive, isCellularActive, NetworkState.isEthernetActive(service));
            int signalStrength = NetworkState.signalStrength(service);

            ConnectionQuality connectionQuality;
            if (signalStrength < 0) {
                // signal strength unavailable
                connectionQuality = ConnectionQuality.UNKNOWN;
            } else if (isWifiActive) {
                if (signalStrength < 5000) {
                    connectionQuality = ConnectionQuality.POOR;
                } else if (signalStrength >= 20000) {
                    connectionQuality = ConnectionQuality.GOOD;
                } else {
                    connectionQuality = ConnectionQuality.FAIR;
                }
            } else if (signalStrength >= 50000) {
                connectionQuality = ConnectionQuality.EXCELLENT;
            } else if (signalStrength >= 5000) {
                connectionQuality = ConnectionQuality.GOOD;
            } else {
                connectionQuality = ConnectionQuality.FAIR;
            }

            // Only POOR and UNKNOWN block streaming, so a non-Wi-Fi link with a readable signal is
            // always streamable.
            boolean isStreamable = connectionQuality != ConnectionQuality.POOR && connectionQuality != ConnectionQuality.UNKNOWN;
            NetworkDiagnostics diagnostics = new NetworkDiagnostics(networkType, connectionQuality, isVpnActive, isWifiActive, isCellularActive, isStreamable);
            ((AtomicReference) this.secondary).set(diagnostics);
            diagnostics.toString();
            return diagnostics;
        } catch (Exception e) {
            String errorMsg = MessageFormatter.concat("Network diagnostics failed: ", e.getMessage());
            LogHolder.LOGGER.warning(errorMsg);
            return new NetworkDiagnostics(NetworkType.UNKNOWN, ConnectionQuality.UNKNOWN, false, false, false, false);
        }
    }

    public void postToUi(String message) {
        Game game = ((Game) primary);
        ConfigHolder2 handler = ((ConfigHolder2) secondary);

        if (game.isActiveInput(handler)) {
            game.runOnUiThread(new ActionTask(game, handler, message, 15));
        }
    }

   /**
    * Posts the message only when the performance overlay preference is off.
    */
   public void showIfEnabled(String message) {
      boolean isShowingPerfOverlay = ((Game) primary).getPrefConfig().showPerfOverlay;

      if (!isShowingPerfOverlay) {
         postToUi(message);
      }
   }

    /**
     * Leaves primary and secondary null; the boolean is not used.
     */
    public TaggedHolder(int kind, boolean dummy) {
        this.kind = kind;
    }

    /**
     * Kind 16 stores the private key and the engine built from its spec. A null key calls
     * Logger2.nullError, and if that returns, throw null raises a NullPointerException.
     */
    public TaggedHolder(ml_kem_private_key privateKey) {
        kind = 16;

         this.primary = privateKey;

         if (privateKey != null) {
           this.secondary = ((MlKemSpec) privateKey.spec).createEngine();
            return;
         }

         Logger2.nullError("'privateKey' cannot be null");

      throw null;
   }

    public TaggedHolder(View.OnClickListener onClickListener, View view, int kind) {
        this.kind = kind;

        secondary = onClickListener;
        primary = view;
    }

    /**
     * Stores both objects as given with no type check; the methods used later decide what they
     * must be.
     */
    public TaggedHolder(Object primary, int kind, Object secondary) {
        this.kind = kind;

        this.primary = primary;
        this.secondary = secondary;
   }

    public TaggedHolder(Object discriminator) {
      kind = 28;

        secondary = discriminator;
        primary = new ArrayList<>();
    }

    public TaggedHolder(Context context, String version) {
      kind = 25;

      primary = context;
      secondary = version;
    }

    /**
     * Kind 26 for runDiagnostics; the AtomicReference stays empty until a diagnosis succeeds.
     */
    public TaggedHolder(ComputerManagerService computerManagerService) {
        kind = 26;

        primary = computerManagerService;
        secondary = new AtomicReference<>();
    }

    /**
     * Rejects an empty array, then strips leading zeros so element 0 is nonzero, except for the
     * zero polynomial. Example: [0, 0, 4, 1] becomes [4, 1], and [0, 0] becomes [0]. When nothing
     * is stripped, the caller's array is kept without copying, so later changes to it show up in
     * this polynomial.
     */
    public TaggedHolder(ModulusGF field, int[] coefficients) {
      kind = 20;

      if (coefficients.length == 0) {
         Logger2.illegalArgument();
         throw null;
      }

      primary = field;

      int coefficientsLength = coefficients.length;
      if (coefficientsLength > 1 && coefficients[0] == 0) {
         // Leading term must be non-zero for anything except the constant polynomial "0"
         int firstNonZero = 1;

         while(firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
            firstNonZero++;
         }

         if (firstNonZero == coefficientsLength) {
            secondary = new int[]{0};
         } else {
            secondary = new int[coefficientsLength - firstNonZero];

            System.arraycopy(coefficients, firstNonZero, secondary, 0, ((int[])secondary).length);
         }
      } else {
         secondary = coefficients;
      }
   }

    /**
     * Kind 19 for trimStackTrace: the caller's chain supplies the first trimmer and a
     * TargetModeParser built here is the fallback.
     */
    public TaggedHolder(StackTraceTrimmer[] chain) {
        this.kind = 19;

        primary = chain;
        secondary = new TargetModeParser((byte) 0, 25);
    }

    public TaggedHolder(PayloadSource name, Payload index) {
        this.kind = 7;

        primary = name;
        secondary = kotlin.LazyKt.lazyOf(index);
    }

    /**
     * Same normalization as the ModulusGF constructor, but tagged kind 4 so evaluate, toString and
     * xorAdd treat it with GenericGF arithmetic.
     */
    public TaggedHolder(GenericGF field, int[] coefficients) {
      kind = 4;

      if (coefficients.length == 0) {
         Logger2.illegalArgument();
         throw null;
      }

      primary = field;

      int coefficientsLength = coefficients.length;
      if (coefficientsLength > 1 && coefficients[0] == 0) {
         // Leading term must be non-zero for anything except the constant polynomial "0"
         int firstNonZero = 1;

         while(firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
            firstNonZero++;
         }

         if (firstNonZero == coefficientsLength) {
            secondary = new int[]{0};
         } else {
            secondary = new int[coefficientsLength - firstNonZero];

            System.arraycopy(coefficients, firstNonZero, secondary, 0, ((int[])secondary).length);
         }
      } else {
         secondary = coefficients;
      }
   }

    public TaggedHolder(DataModel model) {
        this.kind = 14;

        this.primary = model;
        this.secondary = new MutableEntries();
   }

    /**
     * Kind 17 for findBackend: secondary starts null so the first lookup builds and caches the
     * backend map.
     */
    public TaggedHolder(Context context) {
        this.kind = 17;

        this.secondary = null;
        this.primary = context;
    }
}
