package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the conversion backend that api.ApiService calls (the real server cannot be had).
 * A plain JDK HTTP server on this machine: "token" hands out a login token; "upload" takes the multipart
 * file; "convert" really converts it with javax.imageio (format, resize percent, compression
 * percent as JPEG quality loss), every frame of a multi-frame image; "download/<id>" serves the
 * converted bytes, or a ZIP when there are several files. Upload and convert check the token and
 * the HMAC-SHA256 signature made with the same hex key setting as the app.
 *
 * Start: mvn -q compile, then java -cp target/classes backend.ConversionServer [strings.xml]; it
 * reads the port of conversion_api_url and the key conversion_api_key from the app's settings
 * (src/main/res/values/strings.xml by default).
 */
public final class ConversionServer {
    private final HttpServer server;
    private final byte[] key;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> uploadNames = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();

    public ConversionServer(int port, String hexKey) throws IOException {
        key = hex(hexKey);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app's conversion_api_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        File settings = new File(args.length > 0 ? args[0] : "src/main/res/values/strings.xml");
        ConversionServer server = new ConversionServer(URI.create(setting(settings, "conversion_api_url")).getPort(),
                setting(settings, "conversion_api_key"));
        System.out.println("Conversion stand-in server at " + server.url());
    }

    /** A string of the app's settings file (res/values/strings.xml). */
    public static String setting(File settings, String name) throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(settings)
                .getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if (string.getAttribute("name").equals(name)) {
                return string.getTextContent();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("token")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply(exchange, 200, "{\"token\":\"" + token + "\"}");
                return;
            }
            if (path.startsWith("download/")) {
                byte[] result = results.get(path.substring("download/".length()));
                reply(exchange, result == null ? 404 : 200, result == null ? new byte[0] : result);
                return;
            }
            Map<String, byte[]> parts = parts(exchange, body);
            if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
                reply(exchange, 401, "{\"error\":\"unknown token\"}");
                return;
            }
            Map<String, String> signed = new TreeMap<>();
            signed.put("auth_timestamp", exchange.getRequestHeaders().getFirst("Timestamp"));
            if (path.equals("upload")) {
                signed.put("filename", text(parts, "filename"));
            } else if (path.equals("convert")) {
                for (String name : new String[]{"compression", "format", "guid", "resize"}) {
                    signed.put(name, text(parts, name));
                }
            } else {
                reply(exchange, 404, "{}");
                return;
            }
            if (!signatureMatches(signed, exchange.getRequestHeaders().getFirst("Signature"))) {
                reply(exchange, 401, "{\"error\":\"bad signature\"}");
                return;
            }
            reply(exchange, 200, path.equals("upload") ? upload(parts) : convert(signed));
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private String upload(Map<String, byte[]> parts) throws IOException {
        byte[] file = parts.get("file");
        String guid = UUID.randomUUID().toString();
        boolean read = file != null && !frames(file).isEmpty();
        if (read) {
            uploads.put(guid, file);
            uploadNames.put(guid, text(parts, "filename"));
        }
        return "{\"uploadSuccess\":" + (file != null) + ",\"imageReadsuccess\":" + read + ",\"guid\":\"" + guid + "\"}";
    }

    private String convert(Map<String, String> request) throws IOException {
        byte[] file = uploads.get(request.get("guid"));
        String format = request.get("format").toLowerCase();
        String writerName = format.equals("jpg") ? "jpeg" : format;
        double resize = Double.parseDouble(request.get("resize"));
        float quality = 1f - (float) Double.parseDouble(request.get("compression")) / 100f;
        if (file == null || !ImageIO.getImageWritersByFormatName(writerName).hasNext()) {
            return "{\"success\":false}";
        }
        List<BufferedImage> frames = frames(file);
        List<byte[]> outputs = new ArrayList<>();
        for (BufferedImage frame : frames) {
            int width = Math.max(1, (int) Math.round(frame.getWidth() * resize / 100.0));
            int height = Math.max(1, (int) Math.round(frame.getHeight() * resize / 100.0));
            byte[] encoded = encode(frame, width, height, writerName, quality);
            if (encoded == null) {
                return "{\"success\":false}";
            }
            outputs.add(encoded);
        }
        byte[] result = outputs.get(0);
        if (outputs.size() > 1) {
            String base = uploadNames.get(request.get("guid")).replaceFirst("\\.[^.]*$", "");
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (int i = 0; i < outputs.size(); i++) {
                    out.putNextEntry(new ZipEntry(base + "_" + (i + 1) + "." + format));
                    out.write(outputs.get(i));
                    out.closeEntry();
                }
            }
            result = zip.toByteArray();
        }
        String id = UUID.randomUUID().toString();
        results.put(id, result);
        return "{\"success\":true,\"downloadUrl\":\"download/" + id + "\"}";
    }

    /** Every frame of the image, or none when no ImageIO reader knows the bytes. */
    private static List<BufferedImage> frames(byte[] file) throws IOException {
        List<BufferedImage> frames = new ArrayList<>();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (readers.hasNext()) {
            ImageReader reader = readers.next();
            reader.setInput(in);
            try {
                for (int i = 0; i < reader.getNumImages(true); i++) {
                    frames.add(reader.read(i));
                }
            } catch (IOException e) {
                frames.clear();
            } finally {
                reader.dispose();
            }
        }
        return frames;
    }

    private static byte[] encode(BufferedImage source, int width, int height, String format, float quality)
            throws IOException {
        boolean alpha = format.equals("png") || format.equals("gif") || format.equals("tiff");
        BufferedImage image = new BufferedImage(width, height,
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        if (!alpha) {
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, width, height);
        }
        graphics.drawImage(source, 0, 0, width, height, null);
        graphics.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (format.equals("jpeg")) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(Math.max(0f, Math.min(1f, quality)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } catch (IOException e) {
            return null;
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    /**
     * Rebuilds the app's signing string: sorted keys, then their values, each value with '\' and
     * ':' escaped, joined by ':'; HMAC-SHA256 with the key, Base64.
     */
    private boolean signatureMatches(Map<String, String> signed, String signature) {
        if (signature == null) {
            return false;
        }
        List<String> items = new ArrayList<>(signed.keySet());
        for (String value : signed.values()) {
            items.add(value == null ? "" : value.replace("\\", "\\\\").replace(":", "\\:"));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] expected = mac.doFinal(String.join(":", items).getBytes(StandardCharsets.UTF_8));
            return MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] part = parts.get(name);
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
