/*
 * Stand-in for the viewer's update server (the folder the update checker reads version.txt and
 * dxfviewer-swing.jar from). It serves the files of a local folder over HTTP on 127.0.0.1.
 * Point the viewer at it with -Ddxfviewer.update.url=http://127.0.0.1:PORT/ (or the preference
 * "update.url" of the viewer's node) and start it with -Ddxfviewer.checkForUpdates=true.
 *
 * Run: java -cp target/test-classes stubs.UpdateServer [folder [port]]   (defaults: ".", 8077)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateServer
{
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    public final HttpServer server;

    /** Serves the files of the folder on 127.0.0.1; port 0 picks a free port. */
    public UpdateServer(final Path folder, final int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            final String name = ex.getRequestURI().getPath().substring(1);
            requests.add(name);
            final Path file = folder.resolve(name).normalize();
            final byte[] body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody())
            {
                if (body != null)
                {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** The URL to give the viewer as dxfviewer.update.url. */
    public String getUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(final String[] args) throws IOException
    {
        final UpdateServer s = new UpdateServer(Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize(),
                args.length > 1 ? Integer.parseInt(args[1]) : 8077);
        System.out.println("Update server stand-in at " + s.getUrl());
    }
}
