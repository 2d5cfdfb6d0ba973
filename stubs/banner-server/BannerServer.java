// Stands in for the maker's banner server, which cannot be had here. It answers Splash1's POST of
// package_name with the banner sets that banners.tsv beside it holds for that package, and serves
// the images those sets name from images/. Run from the project's root:
//   java stubs/banner-server/BannerServer.java [port]
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class BannerServer {
    static final Path DIR = Path.of("stubs/banner-server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/super_admin/app_responces/getbanner_two", exchange -> {
            String packageName = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], UTF_8).equals("package_name")) {
                    packageName = URLDecoder.decode(pair[1], UTF_8);
                }
            }
            String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            List<List<String>> sets = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            // package, set (1 to 4), app_name, image file, ads_link
            for (String line : Files.readAllLines(DIR.resolve("banners.tsv"))) {
                String[] f = line.split("\t");
                if (f.length == 5 && f[0].equals(packageName)) {
                    sets.get(Integer.parseInt(f[1]) - 1).add("{\"ads_link\":" + quote(f[4]) + ",\"banner\":"
                            + quote(images + f[3]) + ",\"app_name\":" + quote(f[2]) + "}");
                }
            }
            StringJoiner json = new StringJoiner(",", "{", "}");
            for (int n = 1; n <= 4; n++) {
                List<String> set = sets.get(n - 1);
                json.add("\"status" + n + "\":" + (set.isEmpty() ? 0 : 1));
                if (!set.isEmpty()) {
                    json.add("\"banner" + n + "\":[" + String.join(",", set) + "]");
                }
            }
            send(exchange, 200, "application/json", json.toString().getBytes(UTF_8));
        });
        server.createContext("/images/", exchange -> {
            Path image = DIR.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            } else {
                send(exchange, 404, "text/plain", "no such image".getBytes(UTF_8));
            }
        });
        server.start();
        System.out.println("banner server on http://127.0.0.1:" + port + "/super_admin/app_responces/getbanner_two");
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
