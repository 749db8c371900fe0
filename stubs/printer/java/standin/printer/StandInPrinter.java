/*
 * Stand-in for the shop's WIFI receipt printer (raw TCP, port 9100): keeps the bytes of each
 * connection as one print job, ended when the app closes the connection, and shows a job as text
 * (GBK, ESC/POS commands left out). Not a printer driver.
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInPrinter {

    private final ServerSocket server = new ServerSocket();
    private final List<byte[]> jobs = new CopyOnWriteArrayList<>();

    public StandInPrinter(int port) throws IOException {
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(this::accept, "stand-in printer");
        accept.setDaemon(true);
        accept.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    job.write(b, 0, n);
                }
                jobs.add(job.toByteArray());
                System.out.println("---- job " + jobs.size() + ", " + job.size() + " bytes ----\n" + text(job.toByteArray()));
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The finished jobs, oldest first. */
    public List<byte[]> jobs() {
        return jobs;
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The job's text: GBK, without the ESC/POS commands it uses (ESC @, ESC a/!/d/SP n, ESC $/\ nL nH, ESC p m t1 t2, GS P x y). */
    public static String text(byte[] job) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < job.length; i++) {
            if (job[i] == 0x1B && i + 1 < job.length) {
                byte c = job[i + 1];
                i += c == '@' ? 1 : c == '$' || c == '\\' ? 3 : c == 'p' ? 4 : 2;
            } else if (job[i] == 0x1D) {
                i += 3;
            } else {
                text.write(job[i]);
            }
        }
        return new String(text.toByteArray(), Charset.forName("GBK"));
    }

    /** Listens on the port given as the first argument (default 9100) and prints each job as text. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        new StandInPrinter(port);
        System.out.println("stand-in printer on 127.0.0.1:" + port + " (set printerAddress to 127.0.0.1)");
        Thread.currentThread().join();
    }
}
