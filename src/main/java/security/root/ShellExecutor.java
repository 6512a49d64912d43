/*
 * Runs an external process through Runtime.exec and returns its standard output as text, treating
 * any standard-error output as failure. execute funnels into runCommand. runCommand reads the
 * whole error stream first, throws RootCheckException if it held anything, and only then reads
 * standard output.
 */
package security.root;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ShellExecutor {

    public static String execute(final String command) throws RootCheckException, IOException {
        return runCommand(new String[]{
        });
    }

    public static String runCommand(final String[] command) throws RootCheckException, IOException {
        final Process process = Runtime.getRuntime().exec(command);

        final BufferedReader errorReader = new BufferedReader(
            new InputStreamReader(process.getErrorStream(), Charset.forName(
                StringDecoder.decodeString(new byte[]{}, 143)
            ))
        );

        final StringBuilder errorOutput = new StringBuilder();
        String line = errorReader.readLine();
        while (line != null) {
            errorOutput.append(line);
            errorOutput.append(XorStringDecoder.decode(new byte[]{}, 125));
            line = errorReader.readLine();
        }

        // Any stderr text at all, even a single line, aborts the call before standard output is
        // read.
        if (errorOutput.length() > 0) {
            throw new RootCheckException(errorOutput.toString());
        }

        final BufferedReader inputReader = new BufferedReader(
            new InputStreamReader(process.getInputStream(),
                Charset.forName(XorStringDecoder.decode(new byte[]{}, 87))
            )
        );

        final StringBuilder output = new StringBuilder();
        String outputLine = inputReader.readLine();
        while (outputLine != null) {
            output.append(outputLine);
            // Blank output lines add nothing. Lines "a", "", "b" yield "a" + separator + "b" +
            // separator, where the separator is the same decoded string used for stderr.
            if (!outputLine.isEmpty()) {
                output.append(XorStringDecoder.decode(new byte[]{}, 125));
            }
            outputLine = inputReader.readLine();
        }
        return output.toString();
    }

}
