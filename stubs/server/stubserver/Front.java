// The stand-in's front door: passes each connection to the JDK server behind it as one exchange, and gives the answer's
// header names their usual form (Content-Length, Content-Range, not the JDK server's Content-length): a client's header
// map may be case-sensitive (the JDK's is; Aria looks up Content-Length / Content-Range by exact name).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.IntSupplier;
import java.util.regex.Pattern;

class Front {
    private static final Pattern NAME = Pattern.compile("(?m)^[\\w-]+(?=:)"), CONNECTION = Pattern.compile("(?im)^Connection:.*\r\n");
    private final ServerSocket socket = new ServerSocket();

    Front(int port, IntSupplier back) throws IOException {
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    daemon(() -> pass(c, back.getAsInt()));
                } catch (IOException ignored) {
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-front");
        t.setDaemon(true);
        t.start();
    }

    private static void pass(Socket c, int back) {
        try (Socket in = c; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), back)) {
            s.getOutputStream().write(close(head(c.getInputStream())));
            daemon(() -> {
                try {
                    c.getInputStream().transferTo(s.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            String h = NAME.matcher(head(s.getInputStream())).replaceAll(m -> Pattern.compile("-[a-z]").matcher(m.group())
                    .replaceAll(x -> x.group().toUpperCase()));
            c.getOutputStream().write(close(h));
            s.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** The head with "Connection: close" in place of any Connection header, so one exchange uses the connection. */
    private static byte[] close(String head) {
        return (CONNECTION.matcher(head).replaceAll("").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n"))
                .getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b, n = 0; n < 4 && (b = in.read()) >= 0; out.write(b)) n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : b == '\r' ? 1 : 0;
        if (out.size() == 0) throw new IOException("closed");
        return out.toString(StandardCharsets.ISO_8859_1);
    }
}
