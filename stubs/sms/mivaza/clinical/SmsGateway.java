/*
 * Stand-in for the SMS gateway behind URLs.URL_SENTOTP, which can't be had here. An HTTP server
 * on this machine: each request gets a fresh random 4-digit code, the SMS it would send is
 * printed, and the answer is the gateway's JSON with that code.
 * Start: java stubs/sms/mivaza/clinical/SmsGateway.java [port]   (8089 unless given)
 */
package mivaza.clinical;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class SmsGateway {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** the code of the last SMS sent: what the phone would show */
    public volatile String lastCode;

    public SmsGateway(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String code = String.format("%04d", random.nextInt(10000));
            String sms = "Your OTP : " + code + " for the clinic app";
            System.out.println("SMS: " + sms);
            lastCode = code;
            byte[] body = ("{\"status\":\"success\",\"message\":{\"content\":\"" + sms + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/SendOTP.php";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SmsGateway gateway = new SmsGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("SMS gateway stand-in at " + gateway.url() + " (give the app -Dotp.url=" + gateway.url() + ")");
    }
}
