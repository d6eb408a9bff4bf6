// Small working replacement of the shop's servers, written for this project (used by the tests and
// by the README's start command): one HTTP server on 127.0.0.1 that routes, on the path alone, every
// endpoint the app calls on its hosts (storefront /ccstoreui/v1/, "wt" /app/api/, /pedido/,
// /promoter/api/, installments /occ/api/, CEP /ws/) to the state in ShopData.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    private static final String LOJA = "/ccstoreui/v1/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final ShopData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ShopServer(int port) throws IOException {
        data = new ShopData();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::atender);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with a fresh state from the seed. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    private void atender(HttpExchange ex) throws IOException {
        ShopData.Reply r;
        try {
            r = rotear(ex);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | IllegalArgumentException e) {
            r = ShopData.erro(400, "Requisição inválida: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = ShopData.erro(500, "Erro interno: " + e);
        }
        try (OutputStream out = ex.getResponseBody()) {
            if (r.body == null) {
                ex.sendResponseHeaders(r.status, -1);
            } else {
                byte[] bytes = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                ex.sendResponseHeaders(r.status, bytes.length);
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parametros(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String par : raw.split("&")) {
                int i = par.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8);
                m.put(k, v);
            }
        }
        return m;
    }

    private static int inteiro(String s, int padrao) {
        return s == null || s.isEmpty() ? padrao : Integer.parseInt(s.trim());
    }

    private static String texto(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        JsonElement e = JsonParser.parseString(texto(ex));
        if (!e.isJsonObject()) {
            throw new JsonParseException("o corpo deve ser um objeto JSON");
        }
        return e.getAsJsonObject();
    }

    private static String segmento(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private ShopData.Reply rotear(HttpExchange ex) throws IOException {
        String metodo = ex.getRequestMethod();
        String caminho = ex.getRequestURI().getRawPath();
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        ShopData.Perfil perfil = data.autenticar(ex.getRequestHeaders().getFirst("Authorization"));
        boolean get = metodo.equals("GET");
        boolean post = metodo.equals("POST");

        if (caminho.startsWith(LOJA)) {
            String p = caminho.substring(LOJA.length());
            if (p.equals("login") && post) {
                return data.login(parametros(texto(ex)));
            }
            if (p.equals("profiles") && post) {
                return data.criarPerfil(json(ex));
            }
            if (p.equals("profiles/resetPassword") && post) {
                return data.recuperarSenha(json(ex));
            }
            if (p.equals("products") && get) {
                int offset = inteiro(q.get("offset"), 0);
                int limit = inteiro(q.get("limit"), 10);
                if (q.containsKey("q")) {
                    return data.buscar(q.get("q"), offset, limit);
                }
                return data.listar(q.get("categoryId"), offset, limit, "true".equalsIgnoreCase(q.get("includeChildren")));
            }
            if (p.equals("locations") && get) {
                return data.locais(q.get("q"));
            }
            boolean conhecido = p.equals("profiles/current") || p.equals("orders/current") || p.equals("shippingMethods")
                    || p.equals("orders") || p.startsWith("orders/") || p.equals("stockStatus");
            if (conhecido && perfil == null) {
                return ShopData.erro(401, "Sessão inválida ou expirada. Faça o login novamente");
            }
            if (p.equals("profiles/current") && get) {
                return data.perfil(perfil);
            }
            if (p.equals("profiles/current") && metodo.equals("PUT")) {
                return data.alterarPerfil(perfil, json(ex));
            }
            if (p.equals("orders/current")) {
                if (get) {
                    return data.carrinho(perfil);
                }
                if (post) {
                    return q.containsKey("includeShippingGroups") ? data.gravarCarrinho(perfil, json(ex)) : data.gravarFrete(perfil, json(ex));
                }
                if (metodo.equals("DELETE")) {
                    return data.apagarCarrinho(perfil);
                }
            }
            if (p.equals("shippingMethods") && post) {
                return data.metodosEntrega(perfil, json(ex));
            }
            if (p.equals("orders") && get) {
                return data.pedidos(perfil);
            }
            if (p.startsWith("orders/") && p.indexOf('/', 7) < 0 && get) {
                return data.pedido(perfil, segmento(p.substring(7)));
            }
            if (p.equals("stockStatus") && get) {
                return data.estoque(q.get("products"), q.get("locationIds"));
            }
        } else if (caminho.startsWith("/app/api/produto/categoria/") && get) {
            return data.banner(segmento(caminho.substring(27)), inteiro(q.get("offset"), 0));
        } else if (caminho.startsWith("/app/api/produto/") && get && caminho.indexOf('/', 17) < 0) {
            return data.produto(segmento(caminho.substring(17)));
        } else if (caminho.startsWith("/pedido/processa/") && post && caminho.indexOf('/', 17) < 0) {
            if (perfil == null) {
                return ShopData.erro(401, "Token não informado ou inválido");
            }
            return data.processar(perfil, segmento(caminho.substring(17)), json(ex));
        } else if (caminho.equals("/promoter/api/search") && get) {
            return data.vendedores(q.get("name"), q.get("code"), q.get("cidade"));
        } else if (caminho.equals("/occ/api/parcelasnc") && post) {
            if (perfil == null) {
                return ShopData.erro(401, "Token não informado ou inválido");
            }
            return data.parcelasPedido(json(ex));
        } else if (caminho.startsWith("/ws/") && caminho.endsWith("/json") && get) {
            return data.cep(segmento(caminho.substring(4, caminho.length() - 5)));
        }
        return ShopData.erro(404, "Caminho não encontrado: " + metodo + " " + caminho);
    }
}
