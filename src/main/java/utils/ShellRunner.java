package utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import shell.ShellCommand;

/** Runs a command line through sh and collects its standard output. */
public final class ShellRunner {
    private ShellRunner() {
    }

    public static final class Result {
        public final String output;
        public final int exitCode;

        public Result(String output, int exitCode) {
            this.output = output;
            this.exitCode = exitCode;
        }
    }

    /** Waits at most command.timeout ms (no limit when 0 or less); a timed-out process is destroyed. */
    public static Result run(ShellCommand command, String commandLine) throws Exception {
        Process process = new ProcessBuilder("sh", "-c", commandLine).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (out) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception ignored) {
            }
        }, command.name);
        reader.start();
        int exitCode;
        if (command.timeout <= 0) {
            exitCode = process.waitFor();
        } else if (process.waitFor(command.timeout, TimeUnit.MILLISECONDS)) {
            exitCode = process.exitValue();
        } else {
            process.destroy();
            exitCode = -1;
        }
        reader.join(1000);
        synchronized (out) {
            return new Result(out.toString("UTF-8"), exitCode);
        }
    }
}
