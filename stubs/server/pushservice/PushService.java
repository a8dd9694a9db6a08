package pushservice;

/*
 * Stand-in for the UPI push service that a payment's status check talks to (the service itself
 * can't be had here). It runs on 127.0.0.1 only and holds one result per reference id, "pending"
 * until one is set. Setting a result pushes "upi-update" {"result": …} to the connected sockets;
 * a socket's "upi-verification" (reference id) is answered with "upi-verification-response"
 * {"result": …}; HTTP POST /upi/verify and /upi/finish ({"payuId", "force"}) answer {"result": …}.
 * A result that is JSON object text is sent as an object, any other text as a string. While
 * socketsDown is set, socket handshakes are refused as by a service whose socket side is down.
 *
 * By hand: java -cp <test classpath> pushservice.PushService PORT, then type lines
 * "REFERENCE_ID RESULT" (e.g. ref1 {"status":"success"}) to set results.
 */

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class PushService {
    public static final String PENDING = "pending";

    private final Map<String, String> results = new ConcurrentHashMap<>();
    private final Set<SocketIoSocket> sockets = ConcurrentHashMap.newKeySet();
    /** Every HTTP request received, as "PATH BODY", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** While true, socket handshakes are refused (the socket side is down); HTTP still answers. */
    public volatile boolean socketsDown;
    private final EngineIoServer engineIo;
    private final Server jetty;

    private PushService(int port) {
        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault()
                .setPingInterval(1000).setPingTimeout(1000);
        options.setHandshakeInterceptor((query, headers) -> !socketsDown);
        engineIo = new EngineIoServer(options);
        SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            sockets.add(socket);
            socket.on("disconnect", a -> sockets.remove(socket));
            socket.on("upi-verification", a ->
                    socket.send("upi-verification-response", answer(String.valueOf(a[0]))));
        });

        jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override protected void service(HttpServletRequest request, HttpServletResponse response)
                    throws IOException {
                engineIo.handleRequest(request, response);
            }
        }), "/socket.io/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override protected void doPost(HttpServletRequest request, HttpServletResponse response)
                    throws IOException {
                String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                requests.add(request.getRequestURI() + " " + body);
                String referenceId;
                try {
                    referenceId = new JSONObject(body).getString("payuId");
                } catch (JSONException e) {
                    response.sendError(400, "payuId missing");
                    return;
                }
                response.setContentType("application/json");
                response.getOutputStream().write(answer(referenceId).toString().getBytes(StandardCharsets.UTF_8));
            }
        }), "/upi/*");
        try {
            NativeWebSocketServletContainerInitializer.configure(context, (servletContext, ws) ->
                    ws.addMapping("/socket.io/*", (request, response) -> new JettyWebSocketHandler(engineIo)));
            WebSocketUpgradeFilter.configure(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        jetty.setHandler(context);
    }

    /** Starts the service on 127.0.0.1; port 0 takes a free port. */
    public static PushService start(int port) throws Exception {
        PushService service = new PushService(port);
        service.jetty.start();
        return service;
    }

    public int port() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    /** The base URL that a SocketPaymentResponse's push service url takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public String resultOf(String referenceId) {
        return results.getOrDefault(referenceId, PENDING);
    }

    /** Sets the result of a reference id and pushes it to every connected socket. */
    public void setResult(String referenceId, String result) {
        results.put(referenceId, result);
        JSONObject update = answer(referenceId);
        for (SocketIoSocket socket : sockets) {
            socket.send("upi-update", update);
        }
    }

    private JSONObject answer(String referenceId) {
        String result = resultOf(referenceId);
        JSONObject answer = new JSONObject();
        try {
            Object value;
            try {
                value = new JSONObject(result);
            } catch (JSONException notAnObject) {
                value = result;
            }
            answer.put("result", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    public void stop() throws Exception {
        jetty.stop();
        engineIo.shutdown();
    }

    public static void main(String[] args) throws Exception {
        PushService service = start(Integer.parseInt(args[0]));
        System.out.println("Push service stand-in at " + service.url()
                + "; set a result with a line: REFERENCE_ID RESULT");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2) {
                service.setResult(parts[0], parts[1]);
                System.out.println(parts[0] + " -> " + parts[1]);
            }
        }
        service.jetty.join();
    }
}
