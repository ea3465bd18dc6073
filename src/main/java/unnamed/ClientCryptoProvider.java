package unnamed;

import android.content.Context;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;

/**
 * The client's TLS identity towards its hosts: an RSA key and a self-signed X.509 certificate,
 * made on first use and kept as DER files in the app's private files folder.
 */
public final class ClientCryptoProvider {
    private static final Object LOCK = new Object();

    private final File keyFile;
    private final File certFile;
    private PrivateKey key;
    private X509Certificate cert;

    public ClientCryptoProvider(Context context) {
        File dir = context.getFilesDir();
        this.keyFile = new File(dir, "client.key");
        this.certFile = new File(dir, "client.crt");
    }

    public PrivateKey getClientPrivateKey() {
        load();
        return key;
    }

    public X509Certificate getClientCertificate() {
        load();
        return cert;
    }

    private void load() {
        synchronized (LOCK) {
            if (cert != null) {
                return;
            }
            try {
                if (!keyFile.exists() || !certFile.exists()) {
                    generate();
                }
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
                cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(certFile.toPath())));
            } catch (Exception e) {
                throw new IllegalStateException("Client certificate unavailable", e);
            }
        }
    }

    private void generate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, new SecureRandom());
        KeyPair pair = generator.generateKeyPair();
        X500Name subject = new X500Name("CN=CyberPalm Client");
        long now = System.currentTimeMillis();
        // Valid from a day back (clock skew) for 20 years.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject,
                new BigInteger(64, new SecureRandom()), new Date(now - 86_400_000L),
                new Date(now + 20L * 365 * 86_400_000L), subject, pair.getPublic());
        X509Certificate generated = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        keyFile.getParentFile().mkdirs();
        Files.write(keyFile.toPath(), pair.getPrivate().getEncoded());
        Files.write(certFile.toPath(), generated.getEncoded());
    }
}
