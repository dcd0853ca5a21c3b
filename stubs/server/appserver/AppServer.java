/*
 * Stand-in for the maker's app server (an ad and cross-promotion service, not rebuilt here). It
 * answers the home page's requests from the data file appserver.xml beside this folder:
 *   POST /<app>/xs.android.php                       MoreGames, MoreGamesHP, CrossPromotion
 *   POST /notifications/xs.android.notif.php         NewsCount, News
 *   GET  .../viewImage.php, .../viewImage.notif.php  a small PNG for the game or news id
 *                                                    (404 for a game with no icon in the data)
 * Start: java stubs/server/appserver/AppServer.java [data file] [port]   (port 80 by default)
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppServer {

	private final Element data;
	private HttpServer http;

	public AppServer(File dataFile) throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
	}

	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/server/appserver.xml");
		new AppServer(file).start(args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("app server stand-in listening on port " + (args.length > 1 ? args[1] : "80"));
	}

	public AppServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			if (uri.getPath().endsWith("viewImage.php") && !hasIcon(uri.getQuery())) {
				exchange.sendResponseHeaders(404, -1);
			} else if (uri.getPath().contains("viewImage")) {
				reply(exchange, "image/png", image(uri.getQuery()));
			} else {
				Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
				String xml = answer(request.getDocumentElement());
				reply(exchange, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one request, with no blanks between elements: the parsers walk siblings. */
	String answer(Element request) {
		String action = text(request, "action");
		StringBuilder out = new StringBuilder();
		if (action.equals("MoreGames") || action.equals("MoreGamesHP")) {
			out.append("<moregames>");
			for (Element game : elements("moregame")) {
				if (action.equals("MoreGamesHP") && !"1".equals(game.getAttribute("hp"))) continue;
				out.append("<moregame id=\"").append(game.getAttribute("id")).append("\">")
						.append(game.hasAttribute("icon") ? tag("icon", game.getAttribute("icon")) : "").append(tag("description", game.getAttribute("description")))
						.append(tag("link", game.getAttribute("link"))).append(tag("price", game.getAttribute("price")))
						.append("</moregame>");
			}
			out.append("</moregames>");
		} else if (action.equals("CrossPromotion")) {
			List<String> answered = Arrays.asList(text(request, "cpcodes").split(","));
			out.append("<cross>");
			for (Element cross : elements("cross")) {
				if (answered.contains(cross.getAttribute("code"))) continue;
				out.append(tag("code", cross.getAttribute("code"))).append(tag("text", cross.getAttribute("text")))
						.append(tag("link", cross.getAttribute("link"))).append(tag("title", cross.getAttribute("title")));
				if (cross.hasAttribute("icon")) out.append(tag("icon", cross.getAttribute("icon")));
				break;
			}
			out.append("</cross>");
		} else if (action.equals("NewsCount")) {
			String since = text(request, "since");
			int count = 0;
			for (Element news : elements("news")) {
				if (news.getAttribute("date").compareTo(since) > 0) count++;
			}
			out.append("<news><count value=\"").append(count).append("\"/><versione value=\"")
					.append(escape(data.getAttribute("version"))).append("\"/><link value=\"")
					.append(escape(data.getAttribute("updateLink"))).append("\"/></news>");
		} else if (action.equals("News")) {
			out.append("<news>");
			for (Element news : elements("news")) {
				out.append("<new id=\"").append(news.getAttribute("id")).append("\">")
						.append(tag("titolo", news.getAttribute("title"))).append(tag("testo", news.getAttribute("text")))
						.append(tag("data", news.getAttribute("date"))).append(tag("link", news.getAttribute("link")))
						.append("</new>");
			}
			out.append("</news>");
		} else {
			out.append("<error/>");
		}
		return out.toString();
	}

	/** Whether the game the query asks for has an icon in the data; one without is Not Found. */
	private boolean hasIcon(String query) {
		for (Element game : elements("moregame")) {
			if (query != null && query.endsWith("idMoreGame=" + game.getAttribute("id"))) return game.hasAttribute("icon");
		}
		return false;
	}

	/** A square PNG in a colour taken from the requested id. */
	private static byte[] image(String query) throws IOException {
		int id = 0;
		for (String part : (query == null ? "" : query).split("&")) {
			if (part.startsWith("id")) id = Integer.parseInt(part.substring(part.indexOf('=') + 1));
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((id * 0.17f) % 1f, 0.7f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private List<Element> elements(String name) {
		List<Element> result = new ArrayList<>();
		NodeList list = data.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) result.add((Element) list.item(i));
		return result;
	}

	private static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + escape(value) + "</" + name + ">";
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
