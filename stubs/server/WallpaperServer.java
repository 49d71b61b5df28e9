/* Stand-in for the app's server, which can't be had here: answers the app's requests from
 * data.tsv beside this file, filtering, sorting and searching it, and serves a plain generated
 * picture for each image it names. Start: java -cp target/classes server.WallpaperServer [port] */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class WallpaperServer {

    private static final int HOME_ROW = 6;

    private final List<String[]> categories = new ArrayList<>(), wallpapers = new ArrayList<>(), gifs = new ArrayList<>();

    WallpaperServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.split("\t");
            switch (f[0]) {
                case "category": categories.add(f); break;
                case "wallpaper": wallpapers.add(f); break;
                case "gif": gifs.add(f); break;
                default: break;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts on a port of this machine's loopback, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        WallpaperServer data = new WallpaperServer("stubs/server/data.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", data::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/images/")) {
            type = path.endsWith(".gif") ? "gif" : "png";
            body = image(path.substring(8, path.lastIndexOf('.')), type);
            type = "image/" + type;
        } else {
            body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    String answer(Map<String, String> q) {
        String method = q.getOrDefault("method", "");
        switch (method) {
            case "get_home": {
                List<String[]> all = wallpapers(q, "latest").collect(Collectors.toList());
                return "{\"success\":\"1\",\"featured\":" + wallpaperJson(all.stream().filter(w -> w[9].equals("1")))
                        + ",\"latest\":" + wallpaperJson(all.stream().limit(HOME_ROW))
                        + ",\"popular\":" + wallpaperJson(wallpapers(q, "popular").limit(HOME_ROW))
                        + ",\"categories\":" + categoryJson(q)
                        + ",\"colors\":" + all.stream().map(w -> q(w[5])).collect(Collectors.toCollection(TreeSet::new))
                        .stream().collect(Collectors.joining(",", "[", "]")) + "}";
            }
            case "get_category":
                return "{\"success\":\"1\",\"error_code\":\"0\",\"msg\":\"\",\"categories\":" + categoryJson(q) + "}";
            case "get_wallpapers":
                return "{\"success\":\"1\",\"wallpapers\":" + wallpaperJson(wallpapers(q, q.getOrDefault("order", "latest"))) + "}";
            case "get_gifs": {
                String search = q.getOrDefault("search", "").toLowerCase();
                int key = List.of("latest", "popular", "rated").indexOf(q.getOrDefault("order", "latest"));
                return "{\"success\":\"1\",\"gifs\":" + gifs.stream().filter(g -> g[2].toLowerCase().contains(search))
                        .sorted(Comparator.comparing((String[] g) -> key == 0 ? g[5] : pad(g[key == 1 ? 3 : 4])).reversed())
                        .map(g -> "{\"id\":" + q(g[1]) + ",\"image\":" + q("images/g" + g[1] + ".gif") + ",\"tags\":" + q(g[2])
                                + ",\"views\":" + g[3] + ",\"rating\":" + g[4] + ",\"date\":" + q(g[5]) + "}")
                        .collect(Collectors.joining(",", "[", "]")) + "}";
            }
            default:
                return "{\"success\":\"0\",\"msg\":" + q("Unknown method: " + method) + "}";
        }
    }

    /** Wallpapers of the asked category, orientation and colour whose title or tags hold the search, newest or most viewed first. */
    private Stream<String[]> wallpapers(Map<String, String> q, String order) {
        String cat = q.getOrDefault("cat_id", ""), orientation = q.getOrDefault("orientation", ""),
                color = q.getOrDefault("color", ""), search = q.getOrDefault("search", "").toLowerCase();
        return wallpapers.stream()
                .filter(w -> cat.isEmpty() || w[3].equals(cat))
                .filter(w -> orientation.isEmpty() || w[4].equalsIgnoreCase(orientation))
                .filter(w -> color.isEmpty() || w[5].equalsIgnoreCase(color))
                .filter(w -> (w[2] + " " + w[6]).toLowerCase().contains(search))
                .sorted(Comparator.comparing((String[] w) -> order.equals("popular") ? pad(w[7]) : w[8]).reversed());
    }

    private static String wallpaperJson(Stream<String[]> list) {
        return list.map(w -> "{\"id\":" + q(w[1]) + ",\"title\":" + q(w[2]) + ",\"image\":" + q("images/w" + w[1] + ".png")
                + ",\"thumb\":" + q("images/w" + w[1] + "_thumb.png") + ",\"orientation\":" + q(w[4]) + ",\"color\":" + q(w[5])
                + ",\"views\":" + w[7] + ",\"date\":" + q(w[8]) + "}").collect(Collectors.joining(",", "[", "]"));
    }

    /** The categories that hold a wallpaper of the asked orientation, all for none. */
    private String categoryJson(Map<String, String> q) {
        Set<String> held = wallpapers(q, "latest").map(w -> w[3]).collect(Collectors.toSet());
        return categories.stream().filter(c -> held.contains(c[1]))
                .map(c -> "{\"id\":" + q(c[1]) + ",\"name\":" + q(c[2]) + ",\"image\":" + q("images/c" + c[1] + ".png") + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /** A picture of one colour: a wallpaper's own, else one derived from the name. */
    private byte[] image(String name, String format) throws IOException {
        boolean thumb = name.endsWith("_thumb");
        String id = name.replace("_thumb", "");
        Color color = Color.getHSBColor(id.hashCode() * 0.37f, 0.6f, 0.8f);
        for (String[] w : wallpapers) {
            if (id.equals("w" + w[1])) {
                color = Color.decode(w[5]);
            }
        }
        BufferedImage picture = new BufferedImage(thumb ? 90 : 360, thumb ? 160 : 640, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, format, out);
        return out.toByteArray();
    }

    /** A number as text that sorts as the number does. */
    private static String pad(String number) {
        return String.format("%015.3f", Double.parseDouble(number));
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
