package com.limelight.terminal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.limelight.cyberpalm.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ActionTask;
import unnamed.ClientCryptoProvider;
import unnamed.HostAddress;
import unnamed.HostConnection;
import unnamed.LogHolder;
import unnamed.TerminalCommand;
import unnamed.TerminalReadResult;

/**
 * A terminal on the host (the app list's terminal tile; host extras as for a stream): opens this
 * client's shell on the host, sends each line typed (ActionTask 6) and shows what the host
 * returns, read every POLL_MS. Requests go one at a time, in order, on one thread.
 */
public class CyberPalmTerminalActivity extends Activity {
    private static final long POLL_MS = 300;

    /** 0 before any terminal opened in this process, 1 while one is open, 2 after it closed. */
    public static int stateCode;

    public HostConnection connection;
    private final ScheduledExecutorService requests = Executors.newSingleThreadScheduledExecutor();
    private TextView output;
    private ScrollView scroll;
    private EditText input;
    private long sequence;
    private volatile boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        output = findViewById(R.id.terminalOutput);
        scroll = findViewById(R.id.terminalScroll);
        input = findViewById(R.id.terminalInput);
        setTitle(getString(R.string.terminal_title, getIntent().getStringExtra("PcName")));

        X509Certificate cert = null;
        byte[] certBytes = getIntent().getByteArrayExtra("ServerCert");
        if (certBytes != null) {
            try {
                cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));
            } catch (CertificateException e) {
                LogHolder.LOGGER.warning("Bad host certificate: " + e);
            }
        }
        connection = new HostConnection(new HostAddress(getIntent().getStringExtra("Host"), getIntent().getIntExtra("Port", 47989)),
                getIntent().getIntExtra("HttpsPort", 0), getIntent().getStringExtra("UniqueId"), "", cert, new ClientCryptoProvider(this));

        findViewById(R.id.terminalSend).setOnClickListener(v -> sendLine());
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendLine();
                return true;
            }
            return false;
        });

        stateCode = 1;
        requests.execute(() -> show(TerminalCommand.OPEN, null));
        requests.scheduleWithFixedDelay(() -> show(TerminalCommand.READ, null), POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        requests.execute(new ActionTask(this, connection, TerminalCommand.CLOSE, null));
        requests.execute(connection::close);
        requests.shutdown();
        stateCode = 2;
        super.onDestroy();
    }

    /** Sends the typed line to the host's shell. */
    public void sendLine() {
        String line = input.getText().toString();
        input.setText("");
        if (!ended) {
            requests.execute(new ActionTask(this, connection, TerminalCommand.INPUT, line));
        }
    }

    /** One request whose answer is shown: new output, or that the shell is gone. */
    private void show(TerminalCommand command, String text) {
        if (ended) {
            return;
        }
        TerminalReadResult result;
        try {
            result = connection.send(command, text);
        } catch (Exception e) {
            ended = true;
            runOnUiThread(() -> append(getString(R.string.terminal_failed, String.valueOf(e.getMessage()))));
            return;
        }
        if (result.sequence > sequence && result.data.length > 0) {
            sequence = result.sequence;
            String chunk = new String(result.data, StandardCharsets.UTF_8);
            runOnUiThread(() -> append(chunk));
        }
        if (!result.alive) {
            ended = true;
            runOnUiThread(() -> append(getString(R.string.terminal_ended)));
        }
    }

    private void append(String text) {
        if (isDestroyed()) {
            return;
        }
        output.append(text);
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
