package unnamed;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.limelight.PcView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The PC list's network test: runs the iperf3 client against the server and port typed in its
 * dialog (SwitchClickListener 3 checks them and starts ActionTask 16) and streams what iperf
 * prints into the dialog. The iperf3 program is the one packaged with the app
 * (nativeLibraryDir/libiperf3.so).
 */
public final class IperfRunner {
    public final PcView activity;
    public EditText serverInput;
    public EditText portEditText;
    public TextView outputView;
    public ScrollView outputScrollView;
    public volatile Process process;
    /** Every line the running iperf printed, in order. */
    public final List<String> outputLines = new ArrayList<>();

    public IperfRunner(PcView activity) {
        this.activity = activity;
    }

    /** The iperf3 client arguments for the dialog's server and port. */
    public List<String> readArguments() {
        List<String> args = new ArrayList<>();
        args.add("-c");
        args.add(serverInput.getText().toString().trim());
        args.add("-p");
        args.add(portEditText.getText().toString().trim());
        return args;
    }

    /** The program followed by args. */
    public ArrayList<String> buildCommand(List<String> args) {
        ArrayList<String> command = new ArrayList<>();
        command.add(new File(activity.getApplicationInfo().nativeLibraryDir, "libiperf3.so").getPath());
        command.addAll(args);
        return command;
    }

    /** Appends text to the output view from any thread (DispatchRunnable 27 on the UI thread). */
    public void appendOutput(String text) {
        activity.runOnUiThread(new DispatchRunnable(this, 27, text));
    }

    /** A line as shown: iperf pads its columns with tabs and trailing blanks. */
    public String formatLine(String line) {
        return line.replace('\t', ' ').replaceAll("\\s+$", "");
    }

    /** After a run that ended on its own: the last summary line (sender or receiver) as a toast. */
    public void onComplete() {
        String summary = null;
        for (String line : outputLines) {
            if (line.contains("receiver") || line.contains("sender")) {
                summary = formatLine(line);
            }
        }
        if (summary != null) {
            String text = summary;
            activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
        }
    }

    /** Stops a run in progress; ActionTask 16 then reports how it ended. */
    public void stop() {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }
}
